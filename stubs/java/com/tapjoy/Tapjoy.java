package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Hashtable;

/**
 * Stand-in for the Tapjoy ad SDK, which can't be had here. It serves no ads and reaches no
 * server: connect accepts any non-empty SDK key.
 */
public class Tapjoy {

    public static void connect(Context context, String sdkKey, Hashtable<String, Object> flags,
            TJConnectListener listener) {
        Log.i("Tapjoy", "connect " + sdkKey);
        // This answers at once here; Tapjoy's connect answers later, after reaching its server.
        if (sdkKey != null && sdkKey.length() > 0) {
            listener.onConnectSuccess();
        } else {
            listener.onConnectFailure();
        }
    }

    public static void onActivityStart(Activity activity) {
    }

    public static void onActivityStop(Activity activity) {
    }
}
