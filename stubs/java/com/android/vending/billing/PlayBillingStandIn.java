package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Google Play's billing service: an in-memory store that takes no payment. Its buy
 * screen is never paid unless a test's own call, pay, answers it; only then is the sku owned.
 */
public class PlayBillingStandIn extends IInAppBillingService.Stub {

    private final Context mContext;
    /** Purchase data of each owned sku. */
    private final Map<String, String> mOwned = new LinkedHashMap<String, String>();
    /** Sku of each owned purchase token. */
    private final Map<String, String> mTokens = new HashMap<String, String>();
    private int mOrders = 0;

    public PlayBillingStandIn(Context context) {
        mContext = context;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // Only version 3 "inapp" gives 0 here; Google Play also answers 0 for "subs" where
        // subscriptions are supported.
        return apiVersion == 3 && "inapp".equals(type) ? 0 : 3;
    }

    /** The buy screen for sku, or 7 when the sku is owned already. */
    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) {
        Bundle answer = new Bundle();
        if (mOwned.containsKey(sku)) {
            answer.putInt("RESPONSE_CODE", 7);
            return answer;
        }
        Intent screen = new Intent("com.android.vending.billing.PURCHASE")
                .putExtra("sku", sku)
                .putExtra("payload", developerPayload);
        answer.putInt("RESPONSE_CODE", 0);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, 0, screen,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        // type and continuationToken are ignored: all owned skus come in one answer with no
        // continuation token, whereas Google Play filters by type and may page the list.
        ArrayList<String> data = new ArrayList<String>(mOwned.values());
        ArrayList<String> signatures = new ArrayList<String>();
        for (String purchase : data) {
            signatures.add(sign(purchase));
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>(mOwned.keySet()));
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return answer;
    }

    /** 0 when the token was owned, 8 otherwise. */
    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        String sku = mTokens.remove(purchaseToken);
        if (sku == null) {
            return 8;
        }
        mOwned.remove(sku);
        return 0;
    }

    /**
     * Pays the purchase that purchaseScreen (a buy screen of this service) offers: its sku becomes
     * owned. Returns the screen's result data.
     */
    public Intent pay(Intent purchaseScreen) throws JSONException {
        String sku = purchaseScreen.getStringExtra("sku");
        mOrders++;
        String token = "token." + mOrders + "." + sku;
        String purchase = new JSONObject()
                .put("orderId", "GPA." + mOrders)
                .put("productId", sku)
                .put("purchaseToken", token)
                .put("developerPayload", purchaseScreen.getStringExtra("payload"))
                .toString();
        mOwned.put(sku, purchase);
        mTokens.put(token, sku);
        return new Intent()
                .putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", purchase)
                .putExtra("INAPP_DATA_SIGNATURE", sign(purchase));
    }

    /** A signature derived from the data alone; the stand-in holds no key. */
    private static String sign(String data) {
        // Google Play signs with its RSA key in Base64; this hex hash won't pass a check against
        // that key.
        return Integer.toHexString(data.hashCode());
    }
}
