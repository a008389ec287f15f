/*
 * Sends two tracked events through the JNI entry point and reads the last two lines logged under
 * "AppsFlyer".
 */
package com.ixdevel.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixdevel.mmddt.GameLog;
import com.ixdevel.mmddt.StartExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import mmddt.utils.ChannelJNIHelpr;

@RunWith(RobolectricTestRunner.class)
public class AppsFlyerAgentTest {

    @Test
    public void rechargeIsAPurchaseAndOtherEventsKeepTheirName() {
        StartExample.start(true);
        ChannelJNIHelpr.receiveJNICallTrackEvent("recharge_6", "0.99");
        ChannelJNIHelpr.receiveJNICallTrackEvent("tutorial", "1");
        List<String> sent = GameLog.lines("AppsFlyer");
        // The recharge line is second to last. Its map order is not fixed, so only the prefix and
        // its entries are checked, while the one-entry "tutorial" line is matched whole.
        String purchase = sent.get(sent.size() - 2);
        assertTrue(purchase, purchase.startsWith("trackEvent af_purchase {"));
        assertTrue(purchase, purchase.contains("af_revenue=0.99"));
        assertTrue(purchase, purchase.contains("af_currency=USD"));
        assertEquals("trackEvent tutorial {tutorial=1}", sent.get(sent.size() - 1));
    }
}
