/*
 * Static wrapper that starts AppsFlyer tracking and forwards game events to it. OnCreate must run
 * first: it stores the context, reads the dev key from resources, starts tracking on the
 * application and sets USD as the currency. Until then isOpen is false and trackEvent drops every
 * event. trackEvent sends names containing "recharge_" as purchases and sends anything else as a
 * custom event.
 */
package com.ixdevel.tracking;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.mellalix.flingboom.R;
import com.ixdevel.mmddt.MMDDT;

import java.util.HashMap;
import java.util.Map;

import mmddt.utils.MMDDTUtils;

public class AppsFlyerAgent {



    private static Context mContext;
    private static boolean isOpen = false;

    public static void OnCreate(Bundle savedInstanceState, Context lContext, MMDDT mddt) {
        isOpen = true;
        mContext = lContext;
        if (isOpen) {
            String devKey = mContext.getResources().getString(R.string.AppsflyerKey);
            AppsFlyerLib.getInstance().startTracking(mddt.getApplication(), devKey);

            AppsFlyerLib.getInstance().setCurrencyCode("USD");
            AppsFlyerLib.getInstance().setCollectAndroidID(true);
            AppsFlyerLib.getInstance().setCollectIMEI(true);
            AppsFlyerLib.getInstance().setCollectMACAddress(true);
        }
    }



    public static void trackEvent(String event, String value) {
        if (isOpen) {
            MMDDTUtils.LOGInfo("MMDDT", "receiveJNICallTrackEvent event:" + event + "value:" + value);
            /**
             * charge:recharge_number    value->revnue
             */
            Log.d("AppsFlyerAgent Tracker", "Event " + event + " value " + value);
            // Matches "recharge_" anywhere in the name: event "recharge_6" with value "0.99" is
            // sent as af_purchase with revenue "0.99", content type "recharge_6", a fixed content
            // id and currency USD.
            if (event.indexOf("recharge_") >= 0) {
                MMDDTUtils.LOGInfo("MMDDT", "charge event:" + event + ",value:" + value);
                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("af_revenue", value);
                eventValue.put("af_content_type", event);
                eventValue.put("af_content_id", "1234567");

                eventValue.put("af_currency", "USD");
                AppsFlyerLib.getInstance().trackEvent(mContext.getApplicationContext(), "af_purchase", eventValue);
            } else {
                Map<String, Object> eventValue = new HashMap<String, Object>();
                // Other events go out under their own name, with the value stored under that same
                // name as its key.
                eventValue.put(event, value);
                AppsFlyerLib.getInstance().trackEvent(mContext.getApplicationContext(), event, eventValue);
            }
        }
    }
}
