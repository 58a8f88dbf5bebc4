/*
 * Walks every screen that carries the side menu and checks that swipes, the menu key, back and the
 * home item open or close it. It also checks that the menu's four rows open the General and
 * ModPacks screens or the update-log and help alerts. Further tests cover the General screen's
 * links to the other screens and the full round trip of picking a csv file: csvPatching starts
 * FileDialog, FileDialog browses and returns a path, and csvPatching shows it. Helpers read an
 * adapter's rows, fetch the latest alert's message and fake a horizontal swipe.
 */
package com.SyteNor.cocmodbox;

import static com.SyteNor.cocmodbox.TestDevice.BOX;
import static com.SyteNor.cocmodbox.TestDevice.click;
import static com.SyteNor.cocmodbox.TestDevice.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The side menu on every screen, the General screen's links, and picking a csv file. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	static final List<Class<? extends Activity>> SCREENS = Arrays.asList(MainActivity.class, ModPack.class,
			csvPatching.class, libgPatching.class, repoManager.class);

	@Before
	public void startTheApp() throws Exception {
		TestDevice.reset();
		// MainActivity is launched first so its start-up work, such as making the folders, is
		// under way before other screens open.
		Robolectric.buildActivity(MainActivity.class).setup();
	}

	@Test
	public void sideMenuOpensAndClosesOnEveryScreen() {
		for (Class<? extends Activity> screen : SCREENS) {
			Activity activity = Robolectric.buildActivity(screen).setup().get();
			View menu = activity.findViewById(R.id.side_tab);
			assertFalse(screen.getSimpleName(), menu.isShown());

			// 300 pixels is far beyond the touch slop the menu needs before a move counts as a
			// swipe.
			swipe(activity, 300);
			assertTrue(screen.getSimpleName() + " swipe", menu.isShown());
			swipe(activity, -300);
			assertFalse(screen.getSimpleName() + " swipe back", menu.isShown());

			// repoManager handles neither the menu key nor back
			if (screen != repoManager.class) {
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
				assertTrue(screen.getSimpleName() + " menu key", menu.isShown());
				activity.onBackPressed();
				assertFalse(screen.getSimpleName() + " back", menu.isShown());
				// Back while the menu is open closes the menu instead of finishing the activity.
				assertFalse(activity.isFinishing());
			}
			// The home item is asserted to open the menu only on the three screens other than
			// csvPatching and repoManager.
			if (screen != csvPatching.class && screen != repoManager.class) {
				activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home).setTitle("CoC-ModBox"));
				assertTrue(screen.getSimpleName() + " home", menu.isShown());
			}
		}
	}

	@Test
	public void sideMenuItemsOpenScreensAndDialogsOnEveryScreen() {
		for (Class<? extends Activity> screen : SCREENS) {
			Activity activity = Robolectric.buildActivity(screen).setup().get();
			ListView menu = (ListView) activity.findViewById(R.id.side_tab);

			// Rows 2 and 3 open alerts, read back through the latest one: first the update log,
			// then the help text.
			shadowOf(menu).performItemClick(2);
			assertEquals(activity.getString(R.string.update_log), latestMessage());
			shadowOf(menu).performItemClick(3);
			assertTrue(screen.getSimpleName(), latestMessage().startsWith("If you have any problems"));

			ShadowActivity shadow = shadowOf(activity);
			// Clearing first makes getNextStartedActivity return the intent from the next click,
			// not one queued earlier; row 0 on MainActivity and row 1 on ModPack point at their
			// own screen, so nothing is asserted there.
			shadow.clearNextStartedActivities();
			shadowOf(menu).performItemClick(0);
			if (screen != MainActivity.class) {
				assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
			}
			shadowOf(menu).performItemClick(1);
			if (screen != ModPack.class) {
				assertEquals(ModPack.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
			}
		}
	}

	@Test
	public void generalScreenOpensTheOtherScreens() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		String[] keys = { "csvPTH", "lbgPTH", "repoDWN" };
		Class<?>[] screens = { csvPatching.class, libgPatching.class, repoManager.class };
		for (int i = 0; i < keys.length; i++) {
			// Each click queues one start that is consumed in the same pass, so key i always pairs
			// with screen i.
			click(activity, keys[i]);
			assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void pickACsvFileThroughFileDialog() throws Exception {
		csvPatching csv = Robolectric.buildActivity(csvPatching.class).setup().get();
		click(csv, "csv_pkr");
		Intent pick = shadowOf(csv).getNextStartedActivityForResult().intent;
		assertEquals(FileDialog.class.getName(), pick.getComponent().getClassName());
		// A cancel with no data is fed back first to show csvPatching accepts it.
		assertEquals("/sdcard", pick.getStringExtra("START_PATH"));
		shadowOf(csv).receiveResult(pick, Activity.RESULT_CANCELED, null);

		String dir = BOX + "/pick";
		write(dir + "/b.csv", "12345");
		write(dir + "/a/x.csv", "1");
		// Built directly with START_PATH so it lists the test folder, which holds folder a and
		// file b.csv.
		FileDialog dialog = Robolectric.buildActivity(FileDialog.class, new Intent().putExtra("START_PATH", dir)).setup().get();
		assertEquals("Current folder : " + dir, dialog.getTitle().toString());
		// Rows come as parent, folders, then files, so index 1 is folder a and index 2 is b.csv;
		// the size counts bytes, 5 for "12345".
		assertEquals(Arrays.asList(".. Parent folder", "a Folder", "b.csv Size : 5 bytes"), rows(dialog.getListView()));

		// Tapping folder a lists its contents; tapping row 0, its parent, returns to dir.
		shadowOf(dialog.getListView()).performItemClick(1);
		assertEquals(Arrays.asList(".. Parent folder", "x.csv Size : 1 bytes"), rows(dialog.getListView()));
		shadowOf(dialog.getListView()).performItemClick(0);
		assertEquals("Current folder : " + dir, dialog.getTitle().toString());

		shadowOf(dialog.getListView()).performItemClick(2);
		assertTrue(dialog.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
		Intent result = shadowOf(dialog).getResultIntent();
		assertEquals(new File(dir, "b.csv").getPath(), result.getStringExtra("RESULT_PATH"));

		// FileDialog's own result intent is passed back, so csvPatching shows exactly the path it
		// returned.
		shadowOf(csv).receiveResult(pick, Activity.RESULT_OK, result);
		assertEquals("Current path : " + dir + "/b.csv", csv.findPreference("csvPath").getTitle());
	}

	/**
	 * Builds each row's view through the adapter and joins its name and info texts with a space,
	 * giving e.g. "a Folder".
	 */
	static List<String> rows(ListView list) {
		String[] rows = new String[list.getAdapter().getCount()];
		for (int i = 0; i < rows.length; i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows[i] = ((TextView) row.findViewById(br.com.ralrorix.android.filechooser.R.id.TextView01)).getText() + " "
					+ ((TextView) row.findViewById(br.com.ralrorix.android.filechooser.R.id.TextView02)).getText();
		}
		return Arrays.asList(rows);
	}

	static String latestMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return shadowOf(dialog).getMessage().toString();
	}

	/** A horizontal swipe over the middle of the screen's content, dx pixels long. */
	static void swipe(Activity activity, float dx) {
		shadowOf(Looper.getMainLooper()).idle();
		View content = activity.findViewById(android.R.id.content);
		// Starting half the swipe before the centre keeps it centred; dx 300 on a 480-wide view
		// runs from 90 to 390.
		float x = content.getWidth() / 2f - dx / 2;
		float y = content.getHeight() / 2f;
		// Down, a midway move, the final move and up, 10 ms apart, all at the same height so the
		// move stays horizontal.
		long t = SystemClock.uptimeMillis();
		content.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		content.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0));
		content.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx, y, 0));
		content.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x + dx, y, 0));
		// Idling again lets the visibility and layout changes settle before isShown is checked.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
