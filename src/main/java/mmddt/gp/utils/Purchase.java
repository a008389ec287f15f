/*
 * Keeps the purchase JSON and signature exactly as given and extracts the sku and token when
 * constructed. Malformed JSON throws JSONException before any field is set.
 */
package mmddt.gp.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One Google Play purchase, as the billing service gives it. The signature is not checked here:
 * the game's server gets it with the data.
 */
public class Purchase {
    private final String mOriginalJson;
    private final String mSignature;
    private final String mSku;
    private final String mToken;

    public Purchase(String originalJson, String signature) throws JSONException {
        JSONObject o = new JSONObject(originalJson);
        mOriginalJson = originalJson;
        mSignature = signature;
        // optString makes an absent productId or purchaseToken an empty string rather than an
        // exception.
        mSku = o.optString("productId");
        mToken = o.optString("purchaseToken");
    }

    public String getSku() {
        return mSku;
    }

    public String getToken() {
        return mToken;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }
}
