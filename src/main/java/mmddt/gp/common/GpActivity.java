/*
 * Activity that runs Google Play in-app billing for the game through IabHelper and reports results
 * through ChannelJNIHelpr.onPurchaseFilish. A purchase request is split into an order id and a
 * sku. The order is saved in the activity's preferences under its sku, the purchase flow is
 * launched, and the purchase is consumed before its JSON and signature are reported. If a sku
 * already has a saved order, the inventory is checked first so that an earlier unconsumed purchase
 * is delivered instead. On first entry to the game hall, saved orders are recovered one at a time,
 * chained through clearOrderRecord.
 */
package mmddt.gp.common;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.mellalix.flingboom.R;

import java.util.Iterator;
import java.util.Map;

import mmddt.gp.utils.IabHelper;
import mmddt.gp.utils.IabResult;
import mmddt.gp.utils.Inventory;
import mmddt.gp.utils.Purchase;
import mmddt.utils.ChannelJNIHelpr;
import mmddt.utils.MMDDTBaseActivity;

public class GpActivity extends MMDDTBaseActivity implements GpJNIHelper.IGpJNI{
    public static final String TAG = "mmddt";
    /**
     * Sku and order id currently being resumed or recovered. The inventory listeners read them
     * after the async query returns, and clearOrderRecord removes the preference entry for
     * mSaveSku.
     */
    private String mSaveSku = "";
    private String mSaveOrder = "";
    /**
     * Set on the first onEnterGameHall and cleared by doLogout, so saved orders are recovered once
     * per login.
     */
    private boolean isLoggedIn = false;
    /**
     * True while a login-time recovery has consumed a purchase; clearOrderRecord then moves on to
     * the next saved order.
     */
    private boolean isNeedRecycle = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChannelJNIHelpr.initHelp(this, this);
        GpJNIHelper.init(this);
        if (mIabHelper != null) {
            mIabHelper.dispose();
            mIabHelper = null;
        }
        // The billing key comes from a string resource. Setup runs asynchronously, and its
        // listener nulls the helper if setup fails.
        mIabHelper = new IabHelper(this, getString(R.string.g_goolePayID));
        mIabHelper.enableDebugLogging(true);

        mIabHelper.startSetup(mStartSetupFinishedListener);


    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without a helper the result is dropped rather than passed to the base class.
        if (mIabHelper == null) return;

        // The helper gets the result first; only results it does not handle go to the base
        // activity.
        if (!mIabHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
        else {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "Destroying helper.");
        if (mIabHelper != null) {
            mIabHelper.dispose();
            mIabHelper = null;
        }
    }
    private IabHelper.OnIabSetupFinishedListener mStartSetupFinishedListener = new IabHelper.OnIabSetupFinishedListener() {
        @Override
        public void onIabSetupFinished(IabResult result) {
            Log.d(TAG, "Setup finished.");
            if (!result.isSuccess()) {
                Log.d(TAG, "Problem setting up in-app billing: " + result);
                // Nulling the helper makes later doPurshase calls report failure at once.
                mIabHelper = null;
                return;
            }
            if (mIabHelper == null) {
                return;
            }
            Log.d(TAG, "Setup successful.");
        }
    };
    /**
     * Runs when doPurshase finds a saved order for the requested sku. It decides between buying
     * again and delivering an earlier purchase that was never consumed.
     */
    private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inventory) {
            Log.d(TAG, "Query inventory before purchase finished.");
            if (mIabHelper == null) {
                ChannelJNIHelpr.onPurchaseFilish(false, "");
                return;

            }
            if (result.isFailure()) {
                Log.d(TAG, "Failed to query inventory: " + result);
                ChannelJNIHelpr.onPurchaseFilish(false, "");
                return;
            } else {
                Log.d(TAG, "Query inventory was successful.");
                // No pending purchase for the sku means the saved entry is stale, so it is
                // overwritten with the new order id and a fresh purchase starts.
                if (!inventory.hasPurchase(mSaveSku)) {
                    Log.d(TAG, "invalid order, consume continue");
                    saveOrder(mSaveSku, mSaveOrder);
                    mIabHelper.launchPurchaseFlow(GpActivity.this, mSaveSku, 1001, mPurchaseFinishedListener, mSaveOrder);
                    return;
                } else {
                    Log.d(TAG, "Tell google an order not handled");
                    // An owned, unconsumed purchase exists, so it is consumed and reported instead
                    // of buying again; the saved entry keeps the earlier order id.
                    mIabHelper.consumeAsync(inventory.getPurchase(mSaveSku), mConsumeFinishedListener);
                    return;
                }
            }
        }
    };
    /**
     * Handles one saved order during the login-time recovery started by doWithSavedOrder.
     */
    private IabHelper.QueryInventoryFinishedListener mQueryListenerOnLoggedIn = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inv) {
            Log.d(TAG, "Query inventory when logged in finished.");

            if (mIabHelper != null) {
                if (result.isFailure()) {
                    Log.d(TAG, "Failed to query inventory when logged in: " + result);
                    //fail in querying the google side, cann't fullfill the goods, clear it.
                    clearOrderSaved(mSaveSku);
                    doWithSavedOrder();
                    return;
                } else {
                    Purchase p = inv.getPurchase(mSaveSku);
                    if (p != null) {
                        // got the purchase
                        isNeedRecycle = true;
                        mIabHelper.consumeAsync(p, mConsumeFinishedListenerOnLoggedin);

                    } else {
                        clearOrderSaved(mSaveSku);
                        doWithSavedOrder();
                    }
                }
            }
        }
    };
    /**
     * If the consume fails, nothing is reported, so the saved entry and isNeedRecycle stay as they
     * are and recovery stops.
     */
    private IabHelper.OnConsumeFinishedListener mConsumeFinishedListenerOnLoggedin = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            if (mIabHelper != null) {
                if (result.isSuccess()) {
                    String token = purchase.getOriginalJson();
                    String sig = purchase.getSignature();

                    // Joins JSON and signature with a separator: JSON "J" and signature "S" give
                    // "J|javaToCoco|S".
                    String args = token + "|javaToCoco|" + sig;
                    //callback
                    ChannelJNIHelpr.onPurchaseFilish(true, args);

                }
            }
        }
    };

    /**
     * Shared by the normal purchase path and the inventory check; each branch calls
     * onPurchaseFilish exactly once.
     */
    private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            if (mIabHelper == null) {
                ChannelJNIHelpr.onPurchaseFilish(false, "");
                return;
            }

            if (result.isSuccess()) {
                Log.d(TAG, "Consumption successful. Provisioning.");
                //callback
                String token = purchase.getOriginalJson();
                String sig = purchase.getSignature();

                String args = token + "|javaToCoco|" + sig;

                ChannelJNIHelpr.onPurchaseFilish(true, args);

            } else {
                ChannelJNIHelpr.onPurchaseFilish(false, "");
                Log.d(TAG, "Error while consuming: " + result);

            }
            Log.d(TAG, "End consumption flow.");
        }
    };
    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener()
    {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase
                purchase)
        {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            // The helper was disposed or failed while the flow was open, so failure is reported.
            if (mIabHelper == null) {
                ChannelJNIHelpr.onPurchaseFilish(false, "");
                return;

            }

            if (result.isFailure()) {
                Log.d(TAG, "Error purchasing: " + result);
                //callback
                ChannelJNIHelpr.onPurchaseFilish(false, "");
                return;
            }
            Log.d(TAG, "Purchase successful.");
            // A successful purchase is consumed at once so the sku can be bought again; success is
            // reported by the consume listener.
            mIabHelper.consumeAsync(purchase, mConsumeFinishedListener);
        }
    };
    @Override
    public void doLogout() {
        isLoggedIn = false;
    }

    @Override
    public void doPurshase(float cost, String order) {
        Log.e("mmddt", "doPurshase java" + cost + "order:" + order);
        super.doPurshase(cost, order);
        String orderId = "";
        String itemId = "";
        // The order arrives as orderId|cocoToJava|itemId, so "A17|cocoToJava|gem_pack" gives order
        // A17 and sku gem_pack. Without the separator, args has one element and args[1] throws
        // ArrayIndexOutOfBoundsException.
        String[] args = order.split("\\|cocoToJava\\|");
        orderId = args[0];
        itemId = args[1];

        Log.d(TAG, "orderId = " + orderId + ", itemId = " + itemId);
        final String itemIdInner = itemId;
        final String orderIdInner = orderId;
        // Billing calls are made on the UI thread; the final copies let the Runnable use the
        // parsed values.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mIabHelper == null) {
                    Log.d(TAG, "start purchase fail, for the IabHelper is null");
                    ChannelJNIHelpr.onPurchaseFilish(false, "");
                    return;
                }
                // A saved order for this sku means an earlier purchase may not have been
                // delivered, so the inventory is checked first.
                if (getOrderId(itemIdInner) != null) {
                    Log.d(TAG, "there maybe an order not handled before");
                    mSaveSku = itemIdInner;
                    mSaveOrder = orderIdInner;
                    //check if the google order exist
                    mIabHelper.queryInventoryAsync(mGotInventoryListener);
                } else {
                    // The order is saved before the flow starts, so it is still on record if the
                    // purchase does not finish. 1001 is the request code handed to the helper, and
                    // the order id is passed as the last argument.
                    saveOrder(itemIdInner, orderIdInner);
                    mIabHelper.launchPurchaseFlow(GpActivity.this, itemIdInner, 1001, mPurchaseFinishedListener, orderIdInner);
                }
            }
        });
    }

    @Override
    public void doPayssionPurshase(float cost, String order, String mailAdress, String playerName, String paymentMode) {
        Log.e("mmddt", "doPurshase java" + cost + "order:" + order);
        // Only logs and defers to the base class; no billing happens here.
        super.doPayssionPurshase(cost, order, mailAdress, playerName, paymentMode);
    }

    /**
     * Keeps one entry per sku in the activity's private preferences, so a second order for the
     * same sku overwrites the first; commit writes synchronously.
     */
    private void saveOrder(String sku, String order) {
        SharedPreferences sp = this.getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        spe.putString(sku, order);
        spe.commit();

        Log.d(TAG, "save order, sku = " + sku);
    }

    private void clearOrderSaved(String sku) {
        SharedPreferences sp = this.getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        spe.remove(sku);
        spe.commit();

        Log.d(TAG, "clear order, sku = " + sku);
    }

    /**
     * Returns null when no order is saved for the sku.
     */
    private String getOrderId (String sku) {
        SharedPreferences sp = this.getPreferences(MODE_PRIVATE);
        return sp.getString(sku, null);

    }

    /**
     * Starts recovery of one saved order. It is called on login and again after each entry is
     * cleared, so entries are handled one by one.
     */
    private void doWithSavedOrder() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sp = GpActivity.this.getPreferences(MODE_PRIVATE);
                Map<String,?> map = sp.getAll();
                // The loop breaks after its first entry, taking whichever one the map iterator
                // yields first; with no entries it does nothing and recovery ends.
                for (Iterator<? extends Map.Entry<String, ?>> iterator = map.entrySet().iterator(); iterator.hasNext();) {
                    Map.Entry<String, ?> entry = iterator.next();

                    mSaveSku = entry.getKey();
                    mSaveOrder = (String) entry.getValue();
                    mIabHelper.queryInventoryAsync(mQueryListenerOnLoggedIn);
                    Log.d(TAG, "start to do with saved order : " + mSaveOrder);
                    //only handle the first one
                    break;
                }
            }
        });
    }

    @Override
    public String clearOrderRecord() {
        clearOrderSaved(mSaveSku);

        if (isNeedRecycle) {
            isNeedRecycle = false;
            doWithSavedOrder();
        }

        return "true";
    }

    @Override
    public void onEnterGameHall() {
        if (!isLoggedIn) {
            isLoggedIn = true;
            if (mIabHelper != null) {
                doWithSavedOrder();
            }
        }
    }

    // The helper object
    private IabHelper mIabHelper = null;
}
