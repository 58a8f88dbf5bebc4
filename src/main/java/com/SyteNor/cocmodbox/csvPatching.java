package com.SyteNor.cocmodbox;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.SyteNor.utils.UpdateLog;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class csvPatching extends PreferenceActivity implements android.widget.AdapterView.OnItemClickListener, Preference.OnPreferenceClickListener {

	ListView listView;
	SlidingMenu slidingMenu;
	final int REQUEST_CODE = 6384;
	String path = null;
	Shell shell = new Shell();

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.layout.csv_layout);

		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		slidingMenu.setShadowWidthRes(R.dimen.slidingmenu_shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.slidingmenu_shadow);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		slidingMenu.setMenu(R.layout.slidingmenu);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		listView = (ListView) findViewById(R.id.side_tab);
		listView.setOnItemClickListener(csvPatching.this);

		Preference csv_pkr = findPreference("csv_pkr");
		Preference csv_pth_btn = findPreference("csv_pth_btn");
		csv_pkr.setOnPreferenceClickListener(this);
		csv_pth_btn.setOnPreferenceClickListener(this);

		shell.sudo();

	}

	public void onBackPressed() {

		// Get sliding menu state
		boolean slidingMenuIsShowing = slidingMenu.isMenuShowing();

		// If sliding menu is showing
		if (slidingMenuIsShowing) {
			slidingMenu.toggle();
		}

		else {
			super.onBackPressed();
		}

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			slidingMenu.toggle();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		String tab_name = item.getTitle().toString();
		System.out.println("Selected : " + tab_name);

		return true;
	}

	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		String selectedItem = (String) parent.getItemAtPosition(position);

		if (selectedItem.equals("ModPacks")) {
			startActivity(new Intent(getApplicationContext(), ModPack.class));

		}

		else if (selectedItem.equals("About")) {
			UpdateLog ul = new UpdateLog(this);
			ul.show();

		}

		else if (selectedItem.equals("Help and support")) {

			popup("Help and support",
					"If you have any problems or question related to CoC-ModBox or Clash of Clans modding/exploiting you can send me a mail at : support@mail.example",
					"Ok");

		}

		else if (selectedItem.equals("General")) {
			startActivity(new Intent(getApplicationContext(), MainActivity.class));

		}

	}

	public boolean onPreferenceClick(Preference preference) {

		if (preference.getKey().equals("csv_pth_btn")) {
			csvPatch(path);
		}

		else if (preference.getKey().equals("csv_pkr")) {
			System.out.println("csv_pkr");
			Intent intent = new Intent(getBaseContext(), FileDialog.class);
			intent.putExtra("START_PATH", "/sdcard");

			// can user select directories or not
			intent.putExtra("CAN_SELECT_DIR", false);

			startActivityForResult(intent, REQUEST_CODE);

		}

		return true;
	}

	protected void onActivityResult(int requestcode, int resultcode, Intent data) {
		// switch start and call appropriate handler
		switch (requestcode) {
		case REQUEST_CODE:
			if (resultcode != RESULT_OK)
				break;
			path = data.getStringExtra("RESULT_PATH");

			Preference csv_path = findPreference("csvPath");
			csv_path.setTitle("Current path : " + path);

		}
	}

	public void csvPatch(String path) {
		if (path == null)
			return;
		String[] container = path.split("/");
		int block = container.length;
		String filename = container[block - 1];

		String[] logic_f = { "achievements.csv", "alliance_badges.csv", "alliance_portal.csv",
				"building_classes.csv", "buildings.csv", "characters.csv", "decos.csv", "effects.csv",
				"experience_levels.csv", "globals.csv", "heroes.csv", "leagues.csv", "locales.csv", "missions.csv",
				"npcs.csv", "obstacles.csv", "projectiles.csv", "resources.csv", "shields.csv", "spells.csv",
				"townhall_levels.csv", "traps.csv", "war.csv" };

		String[] csv_f = { "animations.csv", "billing_packages.csv", "credits.csv", "faq.csv", "hints.csv", "news.csv",
				"particle_emitters.csv", "resource_packs.csv", "texts.csv", "texts_patch.csv" };

		for (int i = 0; i < logic_f.length; i++) {

			if (filename.equals(logic_f[i])) {
				Toast.makeText(getApplicationContext(), path, Toast.LENGTH_SHORT).show();

				// single-quoted so the shell does not expand anything in the path
				String cmd = "cp '".concat(path.replace("'", "'\\''")).concat("' /data/data/com.supercell.clashofclans/update/logic/");
				System.out.println(cmd);

				ringProgress("Please wait ...", "Patching the csv file ...");

				shell.Exec(cmd);
				shell.Exec("chmod 777 -R /data/data/com.supercell.clashofclans/update/logic");

			}
		}

		for (int i = 0; i < csv_f.length; i++) {

			if (filename.equals(csv_f[i])) {
				Toast.makeText(getApplicationContext(), path, Toast.LENGTH_SHORT).show();

				String cmd = "cp '".concat(path.replace("'", "'\\''")).concat("' /data/data/com.supercell.clashofclans/update/csv/");
				System.out.println(cmd);

				ringProgress("Please wait ...", "Patching the csv file ...");

				shell.Exec(cmd);
				shell.Exec("chmod 777 -R /data/data/com.supercell.clashofclans/update/csv");

			}

		}

	}

	public void ringProgress(String title, String message) {
		final ProgressDialog ringProgressDialog = ProgressDialog.show(csvPatching.this, title, message, true);
		ringProgressDialog.setCancelable(false);

		new Thread(new Runnable() {
			public void run() {

				try {

					Thread.sleep(2000);

				}

				catch (Exception e) {

				}

				ringProgressDialog.dismiss();

			}
		}).start();

	}

	public void popup(String title, String message, String btntext) {

		AlertDialog alertDialog = new AlertDialog.Builder(csvPatching.this).create();

		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setButton(btntext, new DialogInterface.OnClickListener() {
			public void OnClick(DialogInterface dialog, int which) {

			}

			public void onClick(DialogInterface arg0, int arg1) {

			}

		});
		alertDialog.show();

	}

}
