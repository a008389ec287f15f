/*
 * Helpers over Robolectric's ShadowLog. The app logs what it sends to the game under the tag
 * "game", and tests read those lines in order. Replies may come from worker threads, so await
 * keeps running pending main-looper work and polling until a probe answers or the test fails.
 */
package com.ixdevel.mmddt;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Reads what the game stand-in logged, waiting for the app's worker threads where needed. */
public class GameLog {

	public interface Probe<T> {
		/** null while not there yet. */
		T get();
	}

	/** The messages logged under tag, in order. */
	public static List<String> lines(String tag) {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			lines.add(item.msg);
		}
		return lines;
	}

	public static String last() {
		List<String> lines = lines("game");
		return lines.isEmpty() ? null : lines.get(lines.size() - 1);
	}

	/** Idles the main looper, giving worker threads time between rounds, until probe answers. */
	public static <T> T await(Probe<T> probe) {
		// At most 500 rounds with 10 ms sleeps, about 5 s of sleeping, before the test fails and
		// prints the whole game log.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T answer = probe.get();
			if (answer != null) {
				return answer;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// fail throws, so the return below is never reached.
		fail("waited in vain; game log: " + lines("game"));
		return null;
	}

	/** The game's lines that start with prefix, once there are count of them. */
	public static List<String> await(final String prefix, final int count) {
		return await(new Probe<List<String>>() {
			@Override
			public List<String> get() {
				List<String> found = new ArrayList<String>();
				for (String line : lines("game")) {
					if (line.startsWith(prefix)) {
						found.add(line);
					}
				}
				// Matching lines are collected afresh each round: with count 2 and one match, the
				// probe answers null and the wait goes on.
				return found.size() >= count ? found : null;
			}
		});
	}
}
