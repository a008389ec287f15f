/*
 * Robolectric tests of ChannelJNIHelpr's receiveJNICall entry points. Each test gets an MMDDT from
 * StartExample.start(true), makes one call, and checks what that call left behind: either the last
 * line of GameLog or the next activity the MMDDT started. The network test switches the shadowed
 * ConnectivityManager between a connected Wi-Fi network and none, and expects the logged status to
 * follow.
 */
package mmddt.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.ixdevel.mmddt.GameLog;
import com.ixdevel.mmddt.MMDDT;
import com.ixdevel.mmddt.StartExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class MMDDTUtilsTest {

	@Test
	public void networkStatusFollowsTheConnection() {
		MMDDT mmddt = StartExample.start(true).get();
		ConnectivityManager cm = (ConnectivityManager) mmddt.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		ChannelJNIHelpr.receiveJNICallCheckNetwork();
		assertEquals("networkStatus 1", GameLog.last());

		// A null active network means no connection at all, which must log status 0.
		shadowOf(cm).setActiveNetworkInfo(null);
		ChannelJNIHelpr.receiveJNICallCheckNetwork();
		assertEquals("networkStatus 0", GameLog.last());
	}

	@Test
	public void deviceInfoNamesTheModel() {
		StartExample.start(true);
		ChannelJNIHelpr.receiveJNICallCheckDeviceInfo();
		assertTrue(GameLog.last().startsWith("deviceInfo "));
		// Only the prefix and the model are checked, so any other fields on the line do not
		// matter.
		assertTrue(GameLog.last().contains(Build.MODEL));
	}

	@Test
	public void settingsAndUrlsOpenTheirScreens() {
		MMDDT mmddt = StartExample.start(true).get();
		ChannelJNIHelpr.receiveJNICallOpenWifiSetting();
		// getNextStartedActivity takes the intent off the shadow's queue, so each check sees the
		// next started intent in order.
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(mmddt).getNextStartedActivity().getAction());
		ChannelJNIHelpr.receiveJNICallOpenWirelessSetting();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(mmddt).getNextStartedActivity().getAction());

		ChannelJNIHelpr.receiveJNICallShowURL("https://example.com/news");
		assertEquals("https://example.com/news", shadowOf(mmddt).getNextStartedActivity().getDataString());
		// An empty URL must start nothing, so the queue, already emptied by the check above, stays
		// empty and gives null.
		ChannelJNIHelpr.receiveJNICallShowURL("");
		assertNull(shadowOf(mmddt).getNextStartedActivity());
	}
}
