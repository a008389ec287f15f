package com.facebook;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Facebook SDK, a sign-in service that can't be had here. It keeps nothing. */
public class FacebookSdk {

    public static void sdkInitialize(Context context) {
        // This stub only logs; the Facebook SDK reads the app id and sets itself up here.
        Log.i("Facebook", "sdkInitialize");
    }
}
