/*
 * Robolectric tests of the Google Play purchase path, from the game's JNI purchase call to the
 * "purchaseFilish" line logged for the game. The game's request has the form
 * "payload|cocoToJava|sku". sBilling.pay turns a buy screen's intent into a paid answer, which is
 * handed back to MMDDT. Lines are awaited because inventory and consume work runs on worker
 * threads.
 */
package mmddt.gp.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixdevel.mmddt.GameLog;
import com.ixdevel.mmddt.MMDDT;
import com.ixdevel.mmddt.StartExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.HashSet;

import mmddt.utils.ChannelJNIHelpr;

@RunWith(RobolectricTestRunner.class)
public class GpActivityTest {

    /** The buy screen, once it shows; the purchase flow may ask the inventory first. */
    private static ShadowActivity.IntentForResult buyScreen(final MMDDT mmddt) {
        return GameLog.await(new GameLog.Probe<ShadowActivity.IntentForResult>() {
            @Override
            public ShadowActivity.IntentForResult get() {
                // Each call pops one started intent, so consecutive buys see consecutive screens.
                return shadowOf(mmddt).getNextStartedActivityForResult();
            }
        });
    }

    /** What the game gets for a paid purchase whose buy screen answered paid. */
    private static String delivered(Intent paid) {
        // The data and the signature joined by "|javaToCoco|", exactly as the buy screen returned
        // them.
        return "purchaseFilish true " + paid.getStringExtra("INAPP_PURCHASE_DATA") + "|javaToCoco|"
                + paid.getStringExtra("INAPP_DATA_SIGNATURE");
    }

    @Test
    public void paidPurchaseIsDeliveredAndTheSkuCanBeBoughtAgain() throws Exception {
        MMDDT mmddt = StartExample.start(true).get();
        ChannelJNIHelpr.receiveJNICallPurshase(0.99f, "A12|cocoToJava|gem");
        ShadowActivity.IntentForResult screen = buyScreen(mmddt);
        assertEquals(1001, screen.requestCode);
        Intent paid = StartExample.sBilling.pay(screen.intent);
        // The first field of the game's request, A12, becomes the purchase's developer payload.
        assertTrue(paid.getStringExtra("INAPP_PURCHASE_DATA").contains("\"developerPayload\":\"A12\""));
        shadowOf(mmddt).receiveResult(screen.intent, Activity.RESULT_OK, paid);
        assertEquals(delivered(paid), GameLog.await("purchaseFilish", 1).get(0));

        // A second purchase of the same sku must reach a buy screen and be delivered too; its line
        // is the second one.
        ChannelJNIHelpr.receiveJNICallPurshase(0.99f, "A13|cocoToJava|gem");
        screen = buyScreen(mmddt);
        paid = StartExample.sBilling.pay(screen.intent);
        shadowOf(mmddt).receiveResult(screen.intent, Activity.RESULT_OK, paid);
        assertEquals(delivered(paid), GameLog.await("purchaseFilish", 2).get(1));
    }

    @Test
    public void cancelledPurchaseFails() {
        MMDDT mmddt = StartExample.start(true).get();
        ChannelJNIHelpr.receiveJNICallPurshase(0.99f, "A12|cocoToJava|gem");
        shadowOf(mmddt).receiveResult(buyScreen(mmddt).intent, Activity.RESULT_CANCELED, null);
        // A failure carries nothing after the flag, which leaves a trailing space.
        assertEquals("purchaseFilish false ", GameLog.last());
    }

    @Test
    public void withoutBillingPurchaseFailsAtOnce() {
        StartExample.start(false);
        ChannelJNIHelpr.receiveJNICallPurshase(0.99f, "A12|cocoToJava|gem");
        // Without a bound service, the failure is logged during the call itself, so no await is
        // needed.
        assertEquals("purchaseFilish false ", GameLog.last());
    }

    @Test
    public void undeliveredOrdersAreDeliveredOneAfterAnother() throws Exception {
        MMDDT mmddt = StartExample.start(true).get();
        ChannelJNIHelpr.receiveJNICallPurshase(0.99f, "A1|cocoToJava|gem");
        // Both purchases are paid, but their results never reach MMDDT, so neither has been
        // delivered.
        Intent gem = StartExample.sBilling.pay(buyScreen(mmddt).intent);
        ChannelJNIHelpr.receiveJNICallPurshase(1.99f, "A2|cocoToJava|coin");
        Intent coin = StartExample.sBilling.pay(buyScreen(mmddt).intent);

        // Entering the hall leads to the owned purchases being delivered. clearOrderRecord runs
        // once the first has arrived and answers "true"; delivery order is not fixed, so the lines
        // are compared as sets.
        GpJNIHelper.onEnterGameHall();
        GameLog.await("purchaseFilish true", 1);
        assertEquals("true", GpJNIHelper.clearOrderRecord());
        assertEquals(new HashSet<String>(Arrays.asList(delivered(gem), delivered(coin))),
                new HashSet<String>(GameLog.await("purchaseFilish", 2)));
    }
}
