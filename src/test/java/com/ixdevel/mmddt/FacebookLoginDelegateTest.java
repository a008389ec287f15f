/*
 * Robolectric tests that drive the Facebook login, share and page calls through the JNI entry
 * points, answer each opened screen by hand and read the game's reply from the log. answer must
 * follow a call that opened a screen. It pops the next for-result intent, checks its action and
 * request code, and feeds the given result back into MMDDT.
 */
package com.ixdevel.mmddt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mellalix.flingboom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import mmddt.utils.ChannelJNIHelpr;

@RunWith(RobolectricTestRunner.class)
public class FacebookLoginDelegateTest {

	/** Answers the Facebook screen that the last call opened. */
	private static void answer(MMDDT mmddt, String action, int requestCode, int resultCode, Intent data) {
		ShadowActivity.IntentForResult screen = shadowOf(mmddt).getNextStartedActivityForResult();
		assertEquals(action, screen.intent.getAction());
		assertEquals(requestCode, screen.requestCode);
		shadowOf(mmddt).receiveResult(screen.intent, resultCode, data);
	}

	@Test
	public void loginReportsEachOutcomeAndKeepsTheTokenUntilLogout() {
		MMDDT mmddt = StartExample.start(true).get();
		// Logging out first makes the test begin with no kept token.
		ChannelJNIHelpr.receiveJNICallLogout();
		assertEquals("logoutResualt true", GameLog.last());

		JniHelperPT.loginWithType("1");
		answer(mmddt, "com.facebook.LOGIN", 64206, Activity.RESULT_OK,
				new Intent().putExtra("user_id", "u1").putExtra("access_token", "t1"));
		// An OK result with user_id and access_token yields code 50, then the id, the token and an
		// empty list.
		assertEquals("loginResualt 50 u1 t1 []", GameLog.last());

		JniHelperPT.loginWithType("1");
		// With the token kept, the second login opens no screen and repeats the same reply, so two
		// equal lines are expected.
		assertNull(shadowOf(mmddt).getNextStartedActivityForResult());
		assertEquals(2, GameLog.await("loginResualt 50 u1 t1 []", 2).size());

		ChannelJNIHelpr.receiveJNICallLogout();
		JniHelperPT.loginWithType("1");
		answer(mmddt, "com.facebook.LOGIN", 64206, Activity.RESULT_CANCELED, null);
		// After logout, a cancel gives 52 with an empty id and token. Single-space joining of
		// "52", "", "" and "[]" yields the three spaces before the brackets.
		assertEquals("loginResualt 52   []", GameLog.last());

		JniHelperPT.loginWithType("1");
		// An error extra turns even RESULT_OK into 51.
		answer(mmddt, "com.facebook.LOGIN", 64206, Activity.RESULT_OK, new Intent().putExtra("error", "denied"));
		assertEquals("loginResualt 51   []", GameLog.last());

		// Type "7" opens nothing and is answered with 52.
		JniHelperPT.loginWithType("7");
		assertNull(shadowOf(mmddt).getNextStartedActivityForResult());
		assertEquals("loginResualt 52   []", GameLog.last());
	}

	@Test
	public void loginStateAndSdkInitAreReported() {
		StartExample.start(true);
		ChannelJNIHelpr.receiveJNICallIsLogin();
		// Right after start, the game is told 12 for the login state and true for the SDK init.
		assertEquals("isLoginResualt 12", GameLog.last());
		ChannelJNIHelpr.receiveJNICallInitSDK();
		assertEquals("logoInitResualt true", GameLog.last());
	}

	@Test
	public void shareReports21OnSuccessAnd10OnCancelOrError() {
		MMDDT mmddt = StartExample.start(true).get();
		ChannelJNIHelpr.receiveJNICallSocialRequest("");
		// Share success gives 21. A cancel and an OK carrying an error both give 10, checked below
		// by counting two such lines.
		answer(mmddt, "com.facebook.SHARE", 64207, Activity.RESULT_OK, new Intent());
		assertEquals("socialStateResponse 21", GameLog.last());

		ChannelJNIHelpr.receiveJNICallSocialRequest("");
		answer(mmddt, "com.facebook.SHARE", 64207, Activity.RESULT_CANCELED, null);
		assertEquals("socialStateResponse 10", GameLog.last());

		ChannelJNIHelpr.receiveJNICallSocialRequest("");
		answer(mmddt, "com.facebook.SHARE", 64207, Activity.RESULT_OK, new Intent().putExtra("error", "failed"));
		assertEquals(2, GameLog.await("socialStateResponse 10", 2).size());
	}

	@Test
	public void facebookPageOpensInTheBrowser() {
		MMDDT mmddt = StartExample.start(true).get();
		// The page opens as a plain ACTION_VIEW intent, not a for-result one, whose data is the
		// fb_offical_websit string resource.
		JniHelperPT.gotoFBWebsit();
		Intent page = shadowOf(mmddt).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals(mmddt.getString(R.string.fb_offical_websit), page.getDataString());
	}
}
