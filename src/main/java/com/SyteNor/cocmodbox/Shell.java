package com.SyteNor.cocmodbox;

import java.io.DataOutputStream;
import java.io.IOException;

public class Shell {
	Process su;
	int su_switch = 0;
	
	
	public void sudo (){
		try {  
			su = Runtime.getRuntime().exec("su");
			su_switch = 1;
		} catch (IOException e) {  
		   	e.printStackTrace();
		}
	}
	
	public void Exec(String cmd){
		 try{
			 if (su_switch == 1)
			 {
			 String finalcmd = cmd.concat("\n");
			 DataOutputStream outputStream = new DataOutputStream(su.getOutputStream());
			 outputStream.writeBytes(finalcmd);
			 outputStream.flush();
			 }
			 else
				 System.out.println("[LOG] Superuser access not given or device not rooted !!!");
			 }
		catch (IOException e)
		 {
		   e.printStackTrace();
		}
	}

}
