/*
 * Wraps the billing service's binder in callback-style calls. startSetup must run first: it binds
 * the service, and the other calls can work only once onServiceConnected has stored mService. A
 * purchase is split in two. launchPurchaseFlow starts the buy screen and remembers the request
 * code and listener; the hosting activity must then pass its onActivityResult to
 * handleActivityResult, which parses a Purchase. queryInventoryAsync and consumeAsync each start a
 * new thread for the blocking binder call, then post the listener call to the main looper through
 * mHandler.
 */
package mmddt.gp.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * Google Play's in-app billing service, API version 3: binds it, buys through its buy screen,
 * lists the owned purchases and consumes them. Querying and consuming run off the UI thread and
 * report on it.
 */
public class IabHelper {
    /**
     * Codes the billing service itself returns; 0 is the only success, as IabResult.isSuccess
     * shows.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    /**
     * The helper's own codes, negative, for failures on this side of the binder: a thrown
     * RemoteException, missing or unparsable purchase data, or a buy screen that could not start.
     */
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;

    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    private final Context mContext;
    /** Kept for the purchases' signatures, which the game's server checks, not the app. */
    private final String mBase64PublicKey;
    /**
     * Bound to the main looper, so the listeners of both async calls run on the main thread,
     * whatever thread started them.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mDebugLog = false;
    private ServiceConnection mServiceConn;
    private IInAppBillingService mService;
    /**
     * Set together with mPurchaseListener in launchPurchaseFlow, and only one purchase is tracked
     * at a time. Starting a second purchase overwrites both fields.
     */
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context ctx, String base64PublicKey) {
        // The application context keeps the helper from holding an activity, and it is the same
        // context for bindService and for unbindService in dispose.
        mContext = ctx.getApplicationContext();
        mBase64PublicKey = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    private void logDebug(String msg) {
        if (mDebugLog) {
            Log.d("mmddt", "IabHelper: " + msg);
        }
    }

    /** Binds the billing service and reports whether it sells in-app items. */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // A null binder still ends setup, reported as BILLING_UNAVAILABLE.
                mService = IInAppBillingService.Stub.asInterface(service);
                if (mService == null) {
                    listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                            "Billing service unavailable"));
                    return;
                }
                try {
                    // The service's code goes to the listener unchanged, so any nonzero answer,
                    // such as 3, makes the result a failure.
                    int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                    logDebug("isBillingSupported: " + response);
                    listener.onIabSetupFinished(new IabResult(response,
                            response == BILLING_RESPONSE_RESULT_OK ? "Setup successful" : "Billing not supported"));
                } catch (RemoteException e) {
                    listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Setup: " + e));
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Only mService is cleared; mServiceConn stays set, so dispose still unbinds it.
                mService = null;
            }
        };
        // The intent names both the action and the package, so only the com.android.vending app is
        // asked to bind.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        // A false return means the listener hears about the failure at once, on the calling
        // thread. A true return defers the answer to onServiceConnected.
        if (!mContext.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable"));
        }
    }

    public void dispose() {
        // unbindService is skipped when startSetup never ran. Clearing mPurchaseListener makes a
        // late buy-screen result return false from handleActivityResult.
        if (mServiceConn != null) {
            mContext.unbindService(mServiceConn);
        }
        mServiceConn = null;
        mService = null;
        mPurchaseListener = null;
    }

    /** Starts the buy screen for sku; its result comes back through handleActivityResult. */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        try {
            // extraData is passed as the developer payload of the buy intent.
            Bundle buy = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = responseCode(buy);
            // A refusal is reported straight away with the service's code and a null purchase; no
            // screen opens and no state is stored.
            if (response != BILLING_RESPONSE_RESULT_OK) {
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy " + sku), null);
                return;
            }
            PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
            // Stored before the screen starts, because handleActivityResult can match the result
            // only through these two fields.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            logDebug("Launching buy intent for " + sku + ", request code " + requestCode);
            act.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (RemoteException | IntentSender.SendIntentException e) {
            // Clearing the listener keeps a failed launch from also being reported through
            // handleActivityResult. A RemoteException here is reported as SEND_INTENT_FAILED, not
            // REMOTE_EXCEPTION.
            mPurchaseListener = null;
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Buy intent: " + e), null);
        }
    }

    /** Takes the buy screen's result; false when requestCode is not the purchase's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with another request code, or one arriving when no purchase is pending, is left
        // for the caller.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared before the listener runs, so each launch is reported once, and the listener may
        // start a new purchase from inside its callback.
        mPurchaseListener = null;
        // Any non-OK activity result counts as a user cancel, whatever the data carries.
        if (resultCode != Activity.RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled"), null);
            return true;
        }
        // Traced: RESULT_OK with no RESPONSE_CODE extra gives 0 from responseCode, and with both
        // strings present the Purchase parses and the listener gets Success. A null data gives
        // IABHELPER_BAD_RESPONSE and a null purchase.
        int response = data == null ? IABHELPER_BAD_RESPONSE : responseCode(data.getExtras());
        String purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data == null ? null : data.getStringExtra("INAPP_DATA_SIGNATURE");
        if (response != BILLING_RESPONSE_RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(response, "Problem purchasing item"), null);
        } else if (purchaseData == null || signature == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "No purchase data"), null);
        } else {
            try {
                Purchase purchase = new Purchase(purchaseData, signature);
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
            } catch (JSONException e) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Bad purchase data"), null);
            }
        }
        return true;
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        // The service is read once, on the calling thread, so the worker keeps the binder it had
        // at call time even if dispose clears mService meanwhile.
        final IInAppBillingService service = mService;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Inventory inv = new Inventory();
                IabResult result;
                try {
                    Bundle owned = service.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
                    int response = responseCode(owned);
                    if (response == BILLING_RESPONSE_RESULT_OK) {
                        // The two lists are paired by index: signature i belongs to purchase i.
                        ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                        ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                        for (int i = 0; i < data.size(); i++) {
                            // A JSONException on any entry abandons the rest, but the listener
                            // still gets the entries added before it. A non-OK response leaves the
                            // inventory empty.
                            inv.addPurchase(new Purchase(data.get(i), signatures.get(i)));
                        }
                    }
                    result = new IabResult(response, "Inventory query");
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Inventory query: " + e);
                } catch (JSONException e) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Inventory query: " + e);
                }
                final IabResult finalResult = result;
                // The worker no longer touches inv after posting, so the main thread reads it
                // alone.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onQueryInventoryFinished(finalResult, inv);
                    }
                });
            }
        }).start();
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        final IInAppBillingService service = mService;
        new Thread(new Runnable() {
            @Override
            public void run() {
                IabResult result;
                try {
                    // The service's answer is passed on unchanged, so the listener must check
                    // isSuccess. The same purchase object comes back with it.
                    int response = service.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
                    result = new IabResult(response, "Consume " + purchase.getSku());
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Consume " + purchase.getSku() + ": " + e);
                }
                final IabResult finalResult = result;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConsumeFinished(purchase, finalResult);
                    }
                });
            }
        }).start();
    }

    /** The service's RESPONSE_CODE, an Integer or a Long; absent means OK. */
    private static int responseCode(Bundle b) {
        // A null bundle and a missing key both count as OK. Going through Number accepts both
        // boxed types: a Long 7 and an Integer 7 both give 7.
        Object o = b == null ? null : b.get("RESPONSE_CODE");
        return o == null ? BILLING_RESPONSE_RESULT_OK : ((Number) o).intValue();
    }
}
