/*
 * Robolectric tests of MMDDT's base behavior: the announcement web dialog, stored products and
 * game state, lifecycle and key events forwarded to the game, and the ArrayList helpers on
 * ChannelJNIHelpr. Dialogs are found through ShadowDialog's latest dialog, which must differ from
 * the one seen before.
 */
package mmddt.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.ixdevel.mmddt.GameLog;
import com.ixdevel.mmddt.MMDDT;
import com.ixdevel.mmddt.StartExample;
import com.mellalix.flingboom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MMDDTBaseActivityTest {

	/** The announcement dialog shown after previous, once the worker thread has posted it. */
	private static Dialog announcement(final Dialog previous) {
		return GameLog.await(new GameLog.Probe<Dialog>() {
			@Override
			public Dialog get() {
				Dialog latest = ShadowDialog.getLatestDialog();
				// An identity comparison with the previous dialog tells a new dialog from the one
				// already shown; with null, any dialog answers.
				return latest == previous ? null : latest;
			}
		});
	}

	private static String url(Dialog dialog) {
		return shadowOf((WebView) dialog.findViewById(R.id.announce_web)).getLastLoadedUrl();
	}

	@Test
	public void announcementShowsOneDialogAt75PercentAndBackClosesIt() {
		MMDDT mmddt = StartExample.start(true).get();
		ChannelJNIHelpr.showAnnounceWebView("https://example.com/a");
		Dialog first = announcement(null);
		assertEquals("https://example.com/a", url(first));
		DisplayMetrics dm = mmddt.getResources().getDisplayMetrics();
		// The size is 75 percent of the screen, truncated: a width of 1080 gives 810, and 1081
		// gives 810.75, truncated to 810.
		assertEquals((int) (dm.widthPixels * 0.75f), first.getWindow().getAttributes().width);
		assertEquals((int) (dm.heightPixels * 0.75f), first.getWindow().getAttributes().height);

		ChannelJNIHelpr.showAnnounceWebView("https://example.com/b");
		// A second URL opens a fresh dialog and hides the first, so only the latest is showing.
		Dialog second = announcement(first);
		assertNotSame(first, second);
		assertFalse(first.isShowing());
		assertTrue(second.isShowing());
		assertEquals("https://example.com/b", url(second));

		second.findViewById(R.id.btn_announce_back).performClick();
		assertFalse(second.isShowing());
	}

	@Test
	public void productsAndGameStateAreKept() {
		MMDDT mmddt = StartExample.start(true).get();
		mmddt.set_products(new String[] {"a", "b"});
		// 101 prefixes the products, which are joined by "|javaToCoco|".
		assertEquals("javaToCocosInfo 101 a|javaToCoco|b", GameLog.last());

		ChannelJNIHelpr.receiveJNICallGoToScene("3");
		assertEquals(3, mmddt._currentScene);
		// A scene that is not a number is kept as -1.
		ChannelJNIHelpr.receiveJNICallGoToScene("x");
		assertEquals(-1, mmddt._currentScene);
		ChannelJNIHelpr.receiveJNICallRegister("player");
		assertEquals("player", mmddt._userName);
		ChannelJNIHelpr.doInsertUserIDAndAreaToShGame("r1", "a1");
		assertEquals("r1", mmddt._userID);
		assertEquals("a1", mmddt._serverID);
	}

	@Test
	public void lifecycleBackKeyAndNotificationsReachTheGame() {
		ActivityController<MMDDT> controller = StartExample.start(true);
		controller.pause();
		assertEquals("onEnterBackground", GameLog.last());
		controller.resume();
		assertEquals("onEnterForeground", GameLog.last());

		ChannelJNIHelpr.receiveJNICallShowInfo();
		// After receiveJNICallShowInfo, a pause sends nothing to the game, so the last line stays
		// onEnterForeground.
		controller.pause();
		assertEquals("onEnterForeground", GameLog.last());

		// The back key is reported to the game as onReciveShouldBack.
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("onReciveShouldBack", GameLog.last());
		// The notification id passes through unchanged.
		ChannelJNIHelpr.onReceiveNotification(4);
		assertEquals("receiveNotification 4", GameLog.last());
	}

	@Test
	public void listHelpersReadOnlyArrayLists() {
		ArrayList<String> list = new ArrayList<String>(Arrays.asList("a", "b"));
		assertEquals(2, ChannelJNIHelpr.returnArrayCount(list));
		assertEquals("b", ChannelJNIHelpr.returnStringFromArray(list, 1));
		// An index past the end gives an empty string, not an exception.
		assertEquals("", ChannelJNIHelpr.returnStringFromArray(list, 2));
		// A list that is not a java.util.ArrayList, such as the one Arrays.asList returns, counts
		// as 0.
		assertEquals(0, ChannelJNIHelpr.returnArrayCount(Arrays.asList("a", "b")));
	}
}
