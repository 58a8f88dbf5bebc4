/*
 * Exercises the jobs that change files from the ModPacks, csv patching and libg screens, each time
 * from wiped folders and only after MainActivity has made them again. Tests tap preferences and
 * feed pick results straight into onActivityResult, then poll the file system with waitUntil,
 * since the jobs finish apart from the UI thread. The libg status test instead builds the screen
 * anew to reread the mod's version file.
 */
package com.SyteNor.cocmodbox;

import static com.SyteNor.cocmodbox.TestDevice.BOX;
import static com.SyteNor.cocmodbox.TestDevice.GAME;
import static com.SyteNor.cocmodbox.TestDevice.click;
import static com.SyteNor.cocmodbox.TestDevice.read;
import static com.SyteNor.cocmodbox.TestDevice.waitUntil;
import static com.SyteNor.cocmodbox.TestDevice.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The jobs on the ModPacks, csv and libg screens, each run through Shell on the rooted phone. */
@RunWith(RobolectricTestRunner.class)
public class RootJobsTest {

	@Before
	public void startTheApp() throws Exception {
		TestDevice.reset();
		Robolectric.buildActivity(MainActivity.class).setup();
		// Waiting for both folders keeps every job from starting before the start-up work has
		// created them.
		waitUntil("app folders", () -> new File(BOX + "/modpacks").isDirectory() && new File(GAME + "/update/logic").isDirectory());
	}

	@Test
	public void unpackLeavesTheModpackAndNoZip() throws Exception {
		// This leftover must be gone afterwards, showing that unpacking clears the folder's old
		// contents.
		write(BOX + "/modpacks/old.csv", "old");
		ModPack activity = Robolectric.buildActivity(ModPack.class).setup().get();
		click(activity, "upk_mp");
		waitUntil("modpack unpacked", () -> new File(BOX + "/modpacks/ShadowArmy/characters.csv").isFile());
		assertFalse(new File(BOX + "/modpacks/ShadowArmy.zip").exists());
		assertFalse(new File(BOX + "/modpacks/old.csv").exists());
	}

	@Test
	public void patchCopiesLogicAndCsvNamesOnly() throws Exception {
		csvPatching activity = Robolectric.buildActivity(csvPatching.class).setup().get();
		// Each tap opens the picker, and each onActivityResult answers it with a file's path, as
		// FileDialog's result would.
		click(activity, "csv_pth_btn");
		for (String name : new String[] { "characters.csv", "texts.csv", "notes.csv" }) {
			write(BOX + "/mods/" + name, name);
			activity.onActivityResult(6384, Activity.RESULT_OK, new Intent().putExtra("RESULT_PATH", BOX + "/mods/" + name));
			click(activity, "csv_pth_btn");
		}
		// characters.csv lands in logic and texts.csv in csv, while notes.csv goes to neither; the
		// counts of one below confirm it.
		waitUntil("logic file patched", () -> "characters.csv".equals(read(GAME + "/update/logic/characters.csv")));
		waitUntil("csv file patched", () -> "texts.csv".equals(read(GAME + "/update/csv/texts.csv")));
		assertEquals(1, new File(GAME + "/update/logic").list().length);
		assertEquals(1, new File(GAME + "/update/csv").list().length);
	}

	@Test
	public void libgStatusReadsTheModVersion() throws Exception {
		libgPatching activity = Robolectric.buildActivity(libgPatching.class).setup().get();
		assertEquals("Mod status : [NOT INSTALLED]", activity.findPreference("noos_status").getTitle());

		write(BOX + "/lib/mod.version", "version = 7.1");
		// The status is read when the screen is built, so a new activity is needed; "version =
		// 7.1" shows as 7.1.
		activity = Robolectric.buildActivity(libgPatching.class).setup().get();
		assertEquals("Mod status : [VERSION : 7.1]", activity.findPreference("noos_status").getTitle());
	}

	@Test
	public void enableAndDisableSwapTheGameLib() throws Exception {
		write(BOX + "/lib/mod.so", "modded lib");
		write(BOX + "/lib/stock.so", "stock lib");
		libgPatching activity = Robolectric.buildActivity(libgPatching.class).setup().get();
		click(activity, "noos_enable");
		waitUntil("mod enabled", () -> "modded lib".equals(read(GAME + "/lib/libg.so")));
		click(activity, "noos_disable");
		waitUntil("mod disabled", () -> "stock lib".equals(read(GAME + "/lib/libg.so")));
		// After disabling, the game's lib is no longer writable by others.
		assertFalse(Files.getPosixFilePermissions(Paths.get(GAME + "/lib/libg.so")).contains(PosixFilePermission.OTHERS_WRITE));
	}
}
