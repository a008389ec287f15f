/*
 * Checks that starting MMDDT logs "initGame" to the game, sets FLAG_KEEP_SCREEN_ON on the window
 * and runs under AdJustApplication.
 */
package com.ixdevel.mmddt;

import static org.junit.Assert.assertTrue;

import android.view.WindowManager;

import com.ixdevel.tracking.AdJustApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startLoadsTheGameAndKeepsTheScreenOn() {
		MMDDT mmddt = StartExample.start(true).get();
		assertTrue(GameLog.lines("game").contains("initGame"));
		// The flags are a bit mask, so only this one bit is checked.
		assertTrue((mmddt.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertTrue(mmddt.getApplication() instanceof AdJustApplication);
	}
}
