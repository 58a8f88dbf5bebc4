/*
 * Builds an "About Modbox" dialog that shows the update_log string resource. Its single button has
 * an empty click handler, so pressing it just closes the dialog. The show method then displays it.
 */
package com.SyteNor.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.SyteNor.cocmodbox.R;

public class UpdateLog {
	private AlertDialog ald;
	
	public UpdateLog(Context context){
		this.ald = new AlertDialog.Builder(context).create();
		this.ald.setTitle("About Modbox");
		this.ald.setMessage(context.getString(R.string.update_log));
		this.ald.setButton("Start using ModBox !", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
	}
	
	public void show(){
		this.ald.show();
	}
}
