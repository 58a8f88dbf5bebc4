package com.SyteNor.cocmodbox;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.SyteNor.utils.ConfigFile;
import com.SyteNor.utils.OkDialogWrapper;
import com.SyteNor.utils.RepoDownloader;
import com.SyteNor.utils.UpdateLog;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class repoManager extends PreferenceActivity implements android.widget.AdapterView.OnItemClickListener,
		Preference.OnPreferenceClickListener {

	ListView listView;
	SlidingMenu slidingMenu;
	Shell shell = new Shell();
	ConfigFile cfg;
	String repo_url;
	OkDialogWrapper ok;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.layout.repo_layout);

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
		listView.setOnItemClickListener(this);

		cfg = new ConfigFile("/sdcard/CoC-ModBox/config.cfg");

		if (!(cfg.configExist())) {
			cfg.writeDefaultConf();
			cfg.storeConf();
		}

		else {
			cfg.storeConf();

		}

		repo_url = cfg.getValue("server_ip");

		Preference repo_url_field = findPreference("repo_adr");
		repo_url_field.setTitle(repo_url_field.getTitle() + repo_url);

		Preference updatec = findPreference("update_check");
		updatec.setOnPreferenceClickListener(this);

		Preference info_get = findPreference("update_show");
		info_get.setOnPreferenceClickListener(this);

		Preference dwn_btn = findPreference("noos_download");
		dwn_btn.setOnPreferenceClickListener(this);

		shell.sudo();

	}

	@Override
	public boolean onPreferenceClick(Preference preference) {

		if (preference.getKey().equals("update_check")) {

			ProgressDialog pr = new ProgressDialog(this);
			pr.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pr.setCancelable(false);
			pr.setTitle("Checking for update ...");
			pr.setMax(100);
			pr.show();

			String[] url_list = { repo_url.concat("sources/package.list") };
			RepoDownloader rd = new RepoDownloader(url_list, pr);
			rd.setFolder("repo/");
			pr.setMessage("Downloading repo file ...");
			rd.execute();
		}

		if (preference.getKey().equals("update_show")) {

			final ConfigFile rfile = new ConfigFile("/sdcard/CoC-ModBox/repo/package.list");

			if (!(rfile.configExist())) {
				ok = new OkDialogWrapper(this, "Repo file not found ! Please click on \"Check for update\" button to download it\n");
				ok.show();
				return false;
			}

			rfile.storeConf();

			String p_info = "Repo info  \n\nMod for clash version : " + rfile.getValue("libg_version")
					+ "\nVersion modder : " + rfile.getValue("v_modder") + "\n";
			ok = new OkDialogWrapper(this, p_info);
			ok.show();

		}

		if (preference.getKey().equals("noos_download")) {

			final ConfigFile rfile = new ConfigFile("/sdcard/CoC-ModBox/repo/package.list");

			if (!rfile.configExist()) {
				ok = new OkDialogWrapper(this, "Repo file not found ! Please click on \"Check for update\" button to download it\n");
				ok.show();

			}

			else {

				rfile.storeConf();
				ProgressDialog pr = new ProgressDialog(this);
				pr.setCancelable(false);
				pr.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				pr.setMax(100);
				pr.setTitle("Downloading ...");
				pr.setMessage("Requesting files from server ...");
				pr.show();
				shell.Exec("rm /sdcard/CoC-ModBox/lib/*");

				String base_url = repo_url.concat(rfile.getValue("libg_path"));
				String[] url_list = { base_url.concat("outofsync.zip") };
				RepoDownloader rd = new RepoDownloader(url_list, pr);
				rd.setFolder("lib/");
				rd.setUnpackDest("/sdcard/CoC-ModBox/lib/outofsync.zip", "/sdcard/CoC-ModBox/lib/");
				rd.execute();

			}

		}
		return false;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		String selectedItem = (String) parent.getItemAtPosition(position);

		if (selectedItem.equals("ModPacks")) {
			startActivity(new Intent(getApplicationContext(), ModPack.class));
		}

		if (selectedItem.equals("General")) {
			startActivity(new Intent(getApplicationContext(), MainActivity.class));

		}

		else if (selectedItem.equals("About")) {
			UpdateLog ul = new UpdateLog(this);
			ul.show();

		}

		else if (selectedItem.equals("Help and support")) {
			ok = new OkDialogWrapper(this, "If you have any problems or question related to CoC-ModBox or Clash of Clans modding/exploiting you can send me a mail at : support@mail.example");
			ok.show();
		}

	}
}
