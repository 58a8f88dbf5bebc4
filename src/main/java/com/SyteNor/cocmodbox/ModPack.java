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

import com.SyteNor.utils.UpdateLog;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ModPack extends PreferenceActivity implements AdapterView.OnItemClickListener, Preference.OnPreferenceClickListener {
	SlidingMenu slidingMenu;  
	ListView listView;
	
	String prefTitle;
	ListView prefs;
	
	Shell shell = new Shell();
	
	@Override  
	  protected void onCreate(Bundle savedInstanceState) {  
	      super.onCreate(savedInstanceState);  
	      shell.sudo();
	      addPreferencesFromResource(R.layout.modpack_layout);
	      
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
	      
	      getActionBar().setDisplayHomeAsUpEnabled(true);
	     
	      listView = (ListView) findViewById(R.id.side_tab);
	      listView.setOnItemClickListener(this);
	      
	      Preference upk_mp = findPreference("upk_mp");
	     	     
	      upk_mp.setOnPreferenceClickListener(this);
	      
	  }
	
	@Override  
    public boolean onPreferenceClick(Preference preference) {  
        if (preference.getKey().equals("upk_mp")) {  
        	unpack();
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
        if (selectedItem.equals("General")) {
        	startActivity(new Intent(getApplicationContext(),MainActivity.class));
        } else if (selectedItem.equals("About")) {
        	UpdateLog ul = new UpdateLog(ModPack.this);  
            ul.show();
        } else if (selectedItem.equals("Help and support")) {
        	popup("Help and support", "If you have any problems or question related to CoC-ModBox or Clash of Clans modding/exploiting you can send me a mail at : support@modbox.example", "Ok");
        	
        }
    }
    
    //Ring Progress Dialog
    public void ringProgress(String title,String message)
    {
       final ProgressDialog ringProgressDialog = ProgressDialog.show(ModPack.this, title, message, true);
       ringProgressDialog.setCancelable(false);
       new Thread(new Runnable() {
           @Override
           public void run() {
               try {          
                   Thread.sleep(5000);
               } catch (Exception e) { }
               ringProgressDialog.dismiss();
           }
         }).start();
    }
    
    public void unpack() {
    	ringProgress("Please wait ...","Extracting modpack to /sdcard/CoC-ModBox/modpacks");
    	MyZip myZip = new MyZip();
    	shell.Exec("rm -r /sdcard/CoC-ModBox/modpacks/*");
    	CopyAssets("modpacks","/sdcard/CoC-ModBox/modpacks/");
    	final File zip = new File("/sdcard/CoC-ModBox/modpacks/ShadowArmy.zip");
    	final File modpackDir = new File ("/sdcard/CoC-ModBox/modpacks/");
    	try {
			myZip.unzip(zip,modpackDir);
		} catch (IOException e) {
			e.printStackTrace();
			popup("Error", "Could not extract the modpack : " + e.getMessage(), "Ok");
		}
    	zip.delete();
	}
    
    private void CopyAssets(String src, String dst) {
        AssetManager assetManager = getAssets();
        String[] files = null;
        try {
            files = assetManager.list(src);
        } catch (IOException e) {
            Log.e("tag", e.getMessage());
        }
        for(String filename : files) {
            System.out.println("File name => "+filename);
            try {
                InputStream in = assetManager.open(src + "/" + filename);
                OutputStream out = new FileOutputStream(dst + filename);
                copyFile(in, out);
                in.close();
                out.flush();
                out.close();
            } catch(Exception e) {
                Log.e("tag", e.getMessage());
            }
        }
    }

    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while((read = in.read(buffer)) != -1){
            out.write(buffer, 0, read);
        }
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
