/*
 * Application subclass that adds nothing at startup; its static trackEvent accepts an event and a
 * value and ignores both.
 */
package com.ixdevel.tracking;

import android.app.Application;

public class AdJustApplication extends Application {

	private static boolean isOpen = false;

	public static void trackEvent(String event, String value) {
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
