package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Libraries.CBLogging;

/**
 * Stand-in for the Chartboost ad SDK, which can't be had here. It shows no ads: it only notes its
 * start, and never takes the back key.
 */
public class Chartboost {

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        Log.i("Chartboost", "startWithAppId " + appId);
    }

    public static void setLoggingLevel(CBLogging.Level level) {
    }

    public static void setDelegate(ChartboostDelegate delegate) {
    }

    /**
     * These lifecycle hooks do nothing here, whereas Chartboost's SDK follows the activity through
     * them.
     */
    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    /** No ad is ever shown, so there is none to close. */
    public static boolean onBackPressed() {
        return false;
    }
}
