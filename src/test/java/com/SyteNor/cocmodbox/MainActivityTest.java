/*
 * Checks the General screen against the real file system. The tests check that launching it
 * creates the game's and the app's folders, fills the preference list and the four-row side menu,
 * and shows the update log. They also check that the csv preferences change folder modes, delete
 * modded files and restore the official patches. Each test starts from wiped folders and a fresh
 * activity, and because the file jobs finish apart from the UI thread, results are polled with
 * waitUntil rather than asserted at once.
 */
package com.SyteNor.cocmodbox;

import static com.SyteNor.cocmodbox.TestDevice.BOX;
import static com.SyteNor.cocmodbox.TestDevice.GAME;
import static com.SyteNor.cocmodbox.TestDevice.click;
import static com.SyteNor.cocmodbox.TestDevice.waitUntil;
import static com.SyteNor.cocmodbox.TestDevice.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	static final String CSV = GAME + "/update/csv";
	static final String LOGIC = GAME + "/update/logic";

	MainActivity activity;

	@Before
	public void start() throws Exception {
		TestDevice.reset();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void startMakesTheFoldersAndShowsGeneralSideMenuAndAbout() throws Exception {
		for (String dir : new String[] { CSV, LOGIC, BOX + "/repo", BOX + "/lib", BOX + "/modpacks" }) {
			waitUntil(dir, () -> new File(dir).isDirectory());
		}
		assertEquals("Enable csv mods", activity.findPreference("csvEN").getTitle());
		assertFalse(activity.findPreference("mscEN").isEnabled());

		ListView menu = (ListView) activity.findViewById(R.id.side_tab);
		assertEquals(4, menu.getCount());
		assertEquals("Help and support", menu.getItemAtPosition(3));

		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(about.isShowing());
		assertEquals(activity.getString(R.string.update_log), shadowOf(about).getMessage().toString());
	}

	@Test
	public void enableAndDisableSetTheModesOfTheCsvFolders() throws Exception {
		write(CSV + "/texts.csv", "x");
		click(activity, "csvEN");
		// Enabling opens both folders and the files inside them to everyone, rwxrwxrwx.
		waitUntil("csv enabled", () -> mode(CSV).equals("rwxrwxrwx") && mode(LOGIC).equals("rwxrwxrwx")
				&& mode(CSV + "/texts.csv").equals("rwxrwxrwx"));
		click(activity, "csvDS");
		// Disabling leaves only read and write for others, so the owner and group lose all access
		// to both folders.
		waitUntil("csv disabled", () -> mode(CSV).equals("------rw-") && mode(LOGIC).equals("------rw-"));
	}

	@Test
	public void clearAndRestoreRemoveTheModdedFiles() throws Exception {
		write(CSV + "/texts.csv", "x");
		write(LOGIC + "/characters.csv", "x");
		click(activity, "csvCL");
		waitUntil("csv cleared", () -> new File(CSV).list().length == 0 && new File(LOGIC).list().length == 0);

		write(CSV + "/texts.csv", "x");
		write(LOGIC + "/characters.csv", "x");
		// fingerprint.json lies one level above the two csv folders, so restoring reaches beyond
		// them.
		write(GAME + "/update/fingerprint.json", "{}");
		click(activity, "res_patch");
		waitUntil("official patches restored", () -> new File(CSV).list().length == 0
				&& new File(LOGIC).list().length == 0 && !new File(GAME + "/update/fingerprint.json").exists());
	}

	/**
	 * Renders a path's permissions as nine characters; read and write for the owner alone gives
	 * rw-------.
	 */
	static String mode(String path) throws Exception {
		return PosixFilePermissions.toString(Files.getPosixFilePermissions(new File(path).toPath()));
	}
}
