/*
 * Builds an alert with the given message and one Ok button whose listener does nothing, so a tap
 * only closes the dialog; show() displays it.
 */
package com.SyteNor.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class OkDialogWrapper {
	private AlertDialog ald;
	
	public OkDialogWrapper(Context context, String message){
		this.ald = new AlertDialog.Builder(context).create();
		this.ald.setMessage(message);
		this.ald.setButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
	}
	
	public void show(){
		this.ald.show();
	}
}
