/*
 * Shared setup for the Robolectric tests. start can create a PlayBillingStandIn and have the
 * shadow application connect it for IabHelper's bind intent. It then builds and sets up MMDDT and
 * drains the main looper. Tests reach the billing object through sBilling to answer buy screens.
 */
package com.ixdevel.mmddt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.PlayBillingStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Robolectric is Android here. This does the host's part only: it shows the log, has
 * the billing stand-in answer the billing service's bind intent, and launches MMDDT.
 * Run: mvn -B test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	/** The billing stand-in that start registered. */
	public static PlayBillingStandIn sBilling;

	public static ActivityController<MMDDT> start(boolean withBilling) {
		Application app = RuntimeEnvironment.getApplication();
		if (withBilling) {
			sBilling = new PlayBillingStandIn(app);
			// The intent repeats the action and package that IabHelper.startSetup binds with, so
			// that bindService there reaches sBilling.
			Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
					new ComponentName("com.android.vending", "PlayBillingStandIn"), sBilling);
		}
		ActivityController<MMDDT> controller = Robolectric.buildActivity(MMDDT.class).setup();
		// Idling runs work posted during setup, such as the service connection callback, before
		// the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	@Test
	public void start() {
		ShadowLog.stream = System.out;
		start(true);
	}
}
