package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Facebook SDK's app events: it sends nothing and keeps nothing. */
public class AppEventsLogger {

    public static void activateApp(Context context) {
        Log.i("Facebook", "activateApp");
    }

    public static void deactivateApp(Context context) {
        Log.i("Facebook", "deactivateApp");
    }
}
