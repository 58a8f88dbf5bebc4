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

import com.SyteNor.utils.UpdateLog;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class MainActivity extends PreferenceActivity implements AdapterView.OnItemClickListener, Preference.OnPreferenceClickListener {
	SlidingMenu slidingMenu;  
	ListView listView;
	UpdateLog ul;
	String prefTitle;
	ListView prefs;
	
	Shell shell = new Shell();
	
	@Override  
	  protected void onCreate(Bundle savedInstanceState) {  
	      super.onCreate(savedInstanceState);  
	      shell.sudo();
	      addPreferencesFromResource(R.layout.activity_main);
	      
	      slidingMenu = new SlidingMenu(this);  
	      slidingMenu.setMode(SlidingMenu.LEFT);  
	      slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);  
	      slidingMenu.setShadowWidthRes(R.dimen.slidingmenu_shadow_width);  
	      slidingMenu.setShadowDrawable(R.drawable.slidingmenu_shadow);  
	      slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);  
	      slidingMenu.setFadeDegree(0.35f);  
	      slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);  
	      slidingMenu.setMenu(R.layout.slidingmenu);  
	      
	      shell.Exec("mkdir /data/data/com.supercell.clashofclans/update/csv");
	      shell.Exec("mkdir /data/data/com.supercell.clashofclans/update/logic");
	      shell.Exec("mkdir /sdcard/CoC-ModBox");
	      shell.Exec("mkdir /sdcard/CoC-ModBox/repo");
	      shell.Exec("mkdir /sdcard/CoC-ModBox/lib");
	      shell.Exec("mkdir /sdcard/CoC-ModBox/modpacks");
	      getActionBar().setDisplayHomeAsUpEnabled(true);
	      
	      listView = (ListView) findViewById(R.id.side_tab);
	      listView.setOnItemClickListener(this);
	      
	      
	      Preference csvEN = findPreference("csvEN");
	      Preference csvDS = findPreference("csvDS");
	      Preference csvCL = findPreference("csvCL");
	      Preference rpDW = findPreference("repoDWN");
	      
	      Preference mscEN = findPreference("mscEN");
	      Preference mscDS = findPreference("mscDS");
	      Preference mscCL = findPreference("mscCL");
	       
	      Preference csvPTH = findPreference("csvPTH");
	      Preference mscPTH = findPreference("mscPTH");
	      Preference lbgPTH = findPreference("lbgPTH");
	      
	      Preference res_patch = findPreference("res_patch");
	     
	      //For Cheats
	      csvEN.setOnPreferenceClickListener(this);
	      csvDS.setOnPreferenceClickListener(this);
	      csvCL.setOnPreferenceClickListener(this);
	      
	      mscEN.setOnPreferenceClickListener(this);
	      mscDS.setOnPreferenceClickListener(this);
	      mscCL.setOnPreferenceClickListener(this);
	      
	      //For Patches
	      csvPTH.setOnPreferenceClickListener(this);
	      mscPTH.setOnPreferenceClickListener(this);
	      lbgPTH.setOnPreferenceClickListener(this);
	      
	      //For Restore
	      res_patch.setOnPreferenceClickListener(this);
	      
	      //For RepoDownloader
	      rpDW.setOnPreferenceClickListener(this);
	      
	      ul = new UpdateLog(MainActivity.this);  
	      ul.show();
	      
	  }
	
	@Override  
    public boolean onPreferenceClick(Preference preference) {  
        if (preference.getKey().equals("csvEN")) {  
            enable_csv();  
        } else if (preference.getKey().equals("csvDS")) {  
            disable_csv();
        } else if (preference.getKey().equals("csvCL")) {  
        	clear_csv();
        } else if (preference.getKey().equals("mscEN")) {
        	//Not implemented
        } else if (preference.getKey().equals("mscDS")) {
        	//Not implemented
        } else if (preference.getKey().equals("mscCL")) {
        	//Not implemented
        } else if (preference.getKey().equals("csvPTH")) {
            startActivity(new Intent(getApplicationContext(),csvPatching.class));    
        } else if (preference.getKey().equals("mscPTH")) {
        	//Not implemented
        } else if (preference.getKey().equals("lbgPTH")) {
        	startActivity(new Intent(getApplicationContext(),libgPatching.class)); 
        } else if (preference.getKey().equals("res_patch")) {
        	res_patch();
        } else if (preference.getKey().equals("repoDWN")) {
        	startActivity(new Intent(getApplicationContext(),repoManager.class)); 
        }  
        return true;  
    }  
	
	@Override  
    public void onBackPressed() {  
        if (slidingMenu.isMenuShowing()) {  
            slidingMenu.toggle();  
            
        } else {  
            super.onBackPressed();  
        }  
    }  
	
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        if (keyCode == KeyEvent.KEYCODE_MENU) {  
            slidingMenu.toggle();  
            return true;  
        }  
        return super.onKeyDown(keyCode, event);  
    }  
  
    @Override  
      
    public boolean onOptionsItemSelected(MenuItem item) {  
        String title = item.getTitle().toString();  
        slidingMenu.toggle(); 
        return true; 
    }  
    
    
    //Selected item in side tab
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    String selectedItem = (String) parent.getItemAtPosition(position);
        if (selectedItem.equals("ModPacks")) {
        	startActivity(new Intent(getApplicationContext(),ModPack.class));
        } else if (selectedItem.equals("About")) {
        	ul = new UpdateLog(MainActivity.this);  
            ul.show();
        } else if (selectedItem.equals("Help and support")) {
        	popup("Help and support", "If you have any problems or question related to CoC-ModBox or Clash of Clans modding/exploiting you can send me a mail at : support@modbox.example", "Ok");
        	
        }
    }
    
    public void enable_csv() {
    	ringProgress("Please wait ...","Enabling csv mods ...");
    	shell.Exec("chmod 777 -R /data/data/com.supercell.clashofclans/update/csv");
    	shell.Exec("chmod 777 -R /data/data/com.supercell.clashofclans/update/logic");
    }
    
    public void disable_csv() {
    	ringProgress("Please wait ...","Disabling csv mods ...");
    	shell.Exec("chmod 006 -R /data/data/com.supercell.clashofclans/update/csv");
    	shell.Exec("chmod 006 -R /data/data/com.supercell.clashofclans/update/logic");
    }
    
    public void clear_csv() {
    	ringProgress("Please wait ...","Clearing all csv mods ...");
    	shell.Exec("rm /data/data/com.supercell.clashofclans/update/csv/*");
    	shell.Exec("rm /data/data/com.supercell.clashofclans/update/logic/*");
    }
    
    public void res_patch() {
    	ringProgress("Please wait ...","Restoring official patches ...");
    	shell.Exec("rm /data/data/com.supercell.clashofclans/update/csv/*");
    	shell.Exec("rm /data/data/com.supercell.clashofclans/update/logic/*");
    	shell.Exec("rm /data/data/com.supercell.clashofclans/update/fingerprint.json");
    }
    
    
    //Ring Progress Dialog
    public void ringProgress(String title,String message)
    {
       final ProgressDialog ringProgressDialog = ProgressDialog.show(MainActivity.this, title, message, true);
       ringProgressDialog.setCancelable(false);
       new Thread(new Runnable() {
           @Override
           public void run() {
               try {          
                   Thread.sleep(2000);
               } catch (Exception e) { }
               ringProgressDialog.dismiss();
           }
         }).start();
    }
    
    //Popup Alert Dialog
    public void popup(String txt, String msg, String btn)
    {
        AlertDialog ad = new AlertDialog.Builder(this).create();  
        ad.setTitle(txt);  
        ad.setMessage(msg);  
        ad.setButton(btn,  
            new DialogInterface.OnClickListener()
            {public void OnClick(DialogInterface dialog, int which){} 
            
            @Override
			public void onClick(DialogInterface arg0, int arg1) {
			} }); //No listener on button click
        ad.show();
    }
}
