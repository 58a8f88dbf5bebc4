/*
 * Loads a text file of key/value lines into memory and looks values up by key. A missing file can
 * be created holding one default server_ip line. Callers set a path, check configExist, then call
 * writeDefaultConf or storeConf before getValue.
 */
package com.SyteNor.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class ConfigFile {
	/**
	 * Null after the no-argument constructor, so setPath must run before configExist, storeConf or
	 * writeDefaultConf.
	 */
	private File InternalFile;
	private ArrayList rawConf;
	private String separator;
	public ConfigFile(String path){
		this.InternalFile = new File(path);
		this.rawConf = new ArrayList();
		this.separator  = new String(" = ");
	}
	public ConfigFile(){
		this.InternalFile = null;
		this.rawConf = new ArrayList();
		this.separator  = new String(" = ");
	}
	public void setPath(String path){
		this.InternalFile = new File(path);
	}
	public void setSeparator(String ns){
		this.separator = new String(ns);
	}
	public boolean configExist(){
		return this.InternalFile.exists();
	}
	/**
	 * Appends lines without clearing rawConf, so a second call duplicates every entry; read errors
	 * are only printed.
	 */
	public void storeConf(){
		try{
			BufferedReader br = new BufferedReader(new FileReader(this.InternalFile));
			String temp_line;
			while((temp_line = br.readLine()) != null) this.rawConf.add(temp_line);
			br.close();
		}catch(IOException e){
			e.printStackTrace();
		}
	}
	/**
	 * Splits on the literal " = " rather than on separator; the first line whose left part equals
	 * key wins, otherwise "NONE".
	 */
	public String getValue(String key){
		for(int i = 0; i < this.rawConf.size(); i++){
			String[] brk_line = ((String)this.rawConf.get(i)).split(" = ");
			if(brk_line[0].equals(key))
				return brk_line[1];
		}
		return "NONE";
	}
	public void writeDefaultConf(){
		try{
			FileWriter fw = new FileWriter(this.InternalFile);
			System.out.println("Writting default conf !!!");
			fw.write("server_ip = http://repo-server.example/");
			fw.close();
		}catch(IOException e){
			e.printStackTrace();
		}
	}
}
