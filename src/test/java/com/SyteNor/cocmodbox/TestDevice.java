/*
 * Static helpers shared by the tests: the game's and the app's folder paths, a wipe of both plus
 * the game's lib folder, a tap on a preference's row, polling for a condition, and plain UTF-8
 * text reads and writes. Tests call reset before building any activity so each one starts from
 * nothing.
 */
package com.SyteNor.cocmodbox;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceActivity;
import android.widget.ListView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/** What the tests do on the phone: wipe the app's and the game's folders, tap a preference, wait for a result. */
class TestDevice {

	static final String GAME = "/data/data/com.supercell.clashofclans";
	static final String BOX = "/sdcard/CoC-ModBox";

	static void reset() throws Exception {
		// waitFor blocks until rm exits, so the folders are gone before the next step runs.
		new ProcessBuilder("rm", "-rf", BOX, GAME, "/data/app-lib/com.supercell.clashofclans-1").inheritIO().start().waitFor();
	}

	/** Taps the preference's row in the activity's list, as a user does. */
	static void click(PreferenceActivity activity, String key) {
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = activity.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are matched by identity with the object findPreference returns, not by title.
			if (list.getAdapter().getItem(i) == activity.findPreference(key)) {
				shadowOf(list).performItemClick(i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no row for " + key);
	}

	/** Shell runs its commands apart from the Java code: waits up to 10 s for their result. */
	static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		// Polls every 50 ms; the last call after the loop reports the final state and fails with
		// what as its message.
		while (!condition.call() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertTrue(what, condition.call());
	}

	static void write(String path, String text) throws IOException {
		// Parent folders are made first, so deep paths such as pick/a/x.csv can be written into
		// wiped folders.
		new File(path).getParentFile().mkdirs();
		Files.write(new File(path).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	static String read(String path) throws IOException {
		File file = new File(path);
		// A missing file gives null, so tests call equals on the expected text, as in
		// "x".equals(read(path)).
		return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
	}
}
