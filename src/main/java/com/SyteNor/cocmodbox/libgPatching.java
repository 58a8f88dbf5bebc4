package com.SyteNor.cocmodbox;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.SyteNor.utils.ConfigFile;
import com.SyteNor.utils.UpdateLog;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class libgPatching extends PreferenceActivity implements android.widget.AdapterView.OnItemClickListener,
		Preference.OnPreferenceClickListener {

	ListView listView;
	SlidingMenu slidingMenu;
	Shell shell = new Shell();

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.layout.libg_layout);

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
		listView.setOnItemClickListener(libgPatching.this);

		shell.sudo();

		Preference noos_status = findPreference("noos_status");
		Preference noos_enable = findPreference("noos_enable");
		Preference noos_disable = findPreference("noos_disable");

		noos_status.setOnPreferenceClickListener(this);
		noos_enable.setOnPreferenceClickListener(this);
		noos_disable.setOnPreferenceClickListener(this);

		ConfigFile cfg = new ConfigFile("/sdcard/CoC-ModBox/lib/mod.version");
		cfg.storeConf();

		if (!cfg.configExist()) {
			noos_status.setTitle("Mod status : [NOT INSTALLED]");

		}

		else {

			noos_status.setTitle("Mod status : [VERSION : " + cfg.getValue("version") + "]");
		}

		info_popup();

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
		switch (item.getItemId()) {

		case android.R.id.home:
			slidingMenu.toggle();
			break;

		}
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

	@Override
	public boolean onPreferenceClick(Preference preference) {
		shell.Exec("chmod 755 /data/app-lib/com.supercell.clashofclans-1/libg.so");
		if (preference.getKey().equals("noos_unpack")) {

			ringProgress("Please wait ...", "Unpacking libs to /sdcard/CoC-ModBox/lib");

			shell.Exec("rm /sdcard/CoC-ModBox/lib/*");
			CopyAssets("lib", "/sdcard/CoC-ModBox/lib/");
		}

		else if (preference.getKey().equals("noos_enable")) {
			ringProgress2("Please wait ...", "Installing the mod");
			shell.Exec("cat /sdcard/CoC-ModBox/lib/mod.so > /data/data/com.supercell.clashofclans/lib/libg.so");
		}

		else if (preference.getKey().equals("noos_disable")) {
			ringProgress2("Please wait ...", "Disabling the mod");

			shell.Exec("cat /sdcard/CoC-ModBox/lib/stock.so > /data/data/com.supercell.clashofclans/lib/libg.so");

		}
		return true;
	}

	public void info_popup() {

		AlertDialog alertDialog = new AlertDialog.Builder(libgPatching.this).create();

		alertDialog.setTitle("!!! Important !!!");
		alertDialog.setMessage("If you dont have the mod files , go download them in the \"Download\" section");
		alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
			public void OnClick(DialogInterface dialog, int which) {

			}

			public void onClick(DialogInterface arg0, int arg1) {

			}

		});
		alertDialog.show();

	}

	public void ringProgress(String title, String message) {

		final ProgressDialog ringProgressDialog = ProgressDialog.show(libgPatching.this, title, message, true);
		ringProgressDialog.setCancelable(false);

		new Thread(new Runnable() {
			public void run() {

				try {

					Thread.sleep(3000);

				}

				catch (Exception e) {

				}

				ringProgressDialog.dismiss();
				refresh();

			}
		}).start();

	}

	public void ringProgress2(String title, String message) {

		final ProgressDialog ringProgressDialog = ProgressDialog.show(libgPatching.this, title, message, true);
		ringProgressDialog.setCancelable(false);

		new Thread(new Runnable() {
			public void run() {

				try {

					Thread.sleep(7500);

				}

				catch (Exception e) {

				}

				ringProgressDialog.dismiss();

			}
		}).start();

	}

	private void CopyAssets(String relativeAsset, String targetDir) {
		AssetManager assetManager = getAssets();

		String[] files = null;
		try {
			files = assetManager.list(relativeAsset);
		} catch (IOException e) {
			Log.e("tag", e.getMessage());
		}
		for (String filename : files) {

			System.out.println("File name => " + filename);

			try {
				InputStream in = assetManager.open(relativeAsset + "/" + filename);
				OutputStream out = new FileOutputStream(targetDir + filename);

				copyFile(in, out);
				in.close();
				out.flush();
				out.close();
			} catch (Exception e) {
				Log.e("tag", e.getMessage());
			}
		}
	}

	private void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	public void refresh() {
		Intent intent = getIntent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		finish();
		startActivity(intent);
	}

	public void popup(String title, String message, String btntext) {

		AlertDialog alertDialog = new AlertDialog.Builder(libgPatching.this).create();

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
