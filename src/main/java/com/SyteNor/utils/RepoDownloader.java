/*
 * Downloads each URL given at construction to a file under /sdcard/CoC-ModBox/ on a background
 * thread, reporting percent progress to the shared ProgressDialog. If setUnpackDest was called
 * before execute, the configured zip is extracted after every download and then deleted. The
 * dialog is dismissed once all URLs are handled.
 */
package com.SyteNor.utils;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.SyteNor.cocmodbox.MyZip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class RepoDownloader extends AsyncTask<String,Integer,String> {
	private String u_file;
	private String u_dest;
	private String o_folder;
	private String[] repo_url;
	private String n_filename;
	private ProgressDialog pr;
	private int status;
	private File repoFile;
	
	public RepoDownloader(String url[],ProgressDialog old_pr){
		this.pr = old_pr;
		this.repo_url = url;
		this.status = 0;
	}
	
	public void setUnpackDest(String file,String folder){
		u_file = file;
		u_dest = folder;
		this.status = 1; 
	}
	
	public void setFolder(String folder){
		this.o_folder = folder;
	}
	
	@Override
	protected void onPreExecute() {
		this.pr.setMessage("Requesting files ...");
	}
	
	@Override
	protected String doInBackground(String... params) {
		for(int i = 0; i < this.repo_url.length; i++){
		try {
			URL f_url = new URL(this.repo_url[i]);
			System.out.println("Url : " + f_url.getPath());
			String[] url_parts = this.repo_url[i].split("/");
			
			URLConnection u_conn = f_url.openConnection();
			
			InputStream in = f_url.openStream();
			this.n_filename = url_parts[url_parts.length -1];
			// Save under the target folder using the last URL segment as file name
			this.repoFile = new File("/sdcard/CoC-ModBox/".concat(this.o_folder).concat(url_parts[url_parts.length - 1]));
			OutputStream out = new FileOutputStream(this.repoFile);
			
			int length = u_conn.getContentLength();
			byte[] buffer = new byte[8192];
			long written = 0;
			int progress = 0;
			int newProgress = 0;
			int n;
			// A negative content length means the size is unknown: full buffers are read until
			// read returns -1, and no progress is published.
			while(length < 0 || written < length) {
				int toRead = length < 0 ? buffer.length : (int)Math.min(buffer.length, length - written);
				n = in.read(buffer, 0, toRead);
				if(n == -1) break;
				out.write(buffer, 0, n);
				written += n;
				if(length > 0){
					// Only rising percentages are published: with length 20000, 8192 bytes gives
					// 40 and 16384 gives 81.
					newProgress = (int)(written*100/length);
					if(newProgress > progress){
						progress = newProgress;
						this.publishProgress(progress);
					}
				}
			}
			in.close();
			out.close();
			if(this.status == 1){
				this.unzip(this.u_file, this.u_dest);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		}	
		this.pr.dismiss();
		return null;
	}
	
	public void unzip(String file, String folder){
		MyZip myZip = new MyZip();
		File zip = new File(file);
		File destDir = new File(folder);
		try {
			myZip.unzip(zip, destDir);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The archive is deleted even when extraction threw.
		zip.delete();
	}
	
	@Override
	protected void onProgressUpdate(Integer... progress){
        super.onProgressUpdate(progress);
		this.pr.setProgress(progress[0]);
		this.pr.setMessage("Downloading file : " + this.n_filename);
    }
}
