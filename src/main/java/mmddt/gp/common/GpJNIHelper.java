/*
 * Static bridge from native game calls to whichever IGpJNI was last passed to init. Until init
 * runs, each call logs and does nothing, and clearOrderRecord answers the string "false".
 */
package mmddt.gp.common;

import android.util.Log;

/**
 * Google Play order entry points that the native game calls. They hand on to the IGpJNI that
 * GpActivity registers in onCreate.
 */
public class GpJNIHelper {

    public interface IGpJNI {
        String clearOrderRecord();

        void onEnterGameHall();
    }

    /**
     * Only one receiver is held at a time, so a later init replaces the earlier one.
     */
    private static IGpJNI sGpJNI = null;

    public static void init(IGpJNI p) {
        sGpJNI = p;
    }

    /** Called by the game once an order is delivered. */
    public static String clearOrderRecord() {
        if (sGpJNI == null) {
            Log.d("mmddt", "clearOrderRecord error:GpJNIHelper not registed");
            return "false";
        }
        return sGpJNI.clearOrderRecord();
    }

    public static void onEnterGameHall() {
        if (sGpJNI == null) {
            Log.d("mmddt", "onEnterGameHall error:GpJNIHelper not registed");
            return;
        }
        sGpJNI.onEnterGameHall();
    }
}
