/*
 * Drives the app's first screen headlessly and dumps its state to standard output: the action bar
 * title, the preference tree with disabled and summary markers, the side menu's rows and whether
 * it is open, and any alert still showing.
 */
package com.SyteNor.cocmodbox;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: builds MainActivity through Robolectric (the host here) to visible, as the launcher
 * does, and prints what the screen shows. Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Idling runs the tasks queued on the main thread during setup before anything is read.
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("== " + activity.getActionBar().getTitle() + " ==");
		print(activity.getPreferenceScreen(), "");

		ListView menu = (ListView) activity.findViewById(R.id.side_tab);
		System.out.println("\nSide menu (" + (activity.slidingMenu.isMenuShowing() ? "open" : "closed") + "):");
		for (int i = 0; i < menu.getCount(); i++) {
			System.out.println("  " + menu.getItemAtPosition(i));
		}

		// Only the most recent alert is reported, and only while it is still showing.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("\nDialog on top: " + shadowOf(dialog).getTitle());
			System.out.println(shadowOf(dialog).getMessage());
			System.out.println("[ " + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + " ]");
		}
	}

	/**
	 * Recurses into groups, adding two spaces of indent per level; a plain preference prints as
	 * its title, then " (disabled)" when disabled, then " - " and its summary when it has one.
	 */
	private static void print(PreferenceGroup group, String indent) {
		for (int i = 0; i < group.getPreferenceCount(); i++) {
			Preference p = group.getPreference(i);
			if (p instanceof PreferenceGroup) {
				System.out.println(indent + "[" + p.getTitle() + "]");
				print((PreferenceGroup) p, indent + "  ");
			} else {
				String state = p.isEnabled() ? "" : " (disabled)";
				System.out.println(indent + p.getTitle() + state + (p.getSummary() == null ? "" : " - " + p.getSummary()));
			}
		}
	}
}
