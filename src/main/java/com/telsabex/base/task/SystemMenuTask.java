/*
 * Asks the server to sync the menu. syncMenu starts MenuTask with no arguments. The task encrypts
 * an empty log tag together with the token, app id and current user name, and sends a GET to menu.
 * The reply reaches onPostExecute and is discarded, so nothing is sent to any handler.
 */
package com.telsabex.base.task;

import com.telsabex.base.pub.EynbDefineHeader;
import android.os.AsyncTask;
import android.os.Handler;

import com.telsabex.base.MainApplication;
import com.telsabex.base.uitils.Encrypt;
import com.telsabex.base.uitils.ToolsBox;

import java.text.MessageFormat;

public class SystemMenuTask {
	private Handler oHandler;
	
	public SystemMenuTask(Handler handler){
		oHandler=handler;
	}
	
	/**
	 * 同步菜单
	 */
	public void syncMenu(){
		new MenuTask().execute();
	}

	/**
	 * Being a static nested class, the task reads only shared MainApplication state and none of
	 * the enclosing instance's fields.
	 */
	private static class MenuTask extends AsyncTask<String, Integer, String>{
		
		@Override
		protected String doInBackground(String... params) {
			// Before login there is no user info, so the user name is sent as "".
			String username=(MainApplication.userinfo==null)?"":MainApplication.userinfo.getUname();
			// syncMenu passes no arguments, so the tag may be absent
			String logTag=(params.length>0)?params[0]:"";
			StringBuilder sb=new StringBuilder();
			sb.append("{\"logTag\"=\"").append(logTag).append("\",")
				.append("\"token\"=\"").append(MainApplication.MY_TOKEN).append("\",")
				.append("\"appuuid\"=\"").append(MainApplication.APPUID).append("\",")
				.append("\"username\"=\"").append(username).append("\"}");
			String para=Encrypt.encrypt(sb.toString(), "YOUR_KEY");//加了密的参数
			String url=MessageFormat.format("{0}/menu?para={1}",EynbDefineHeader.SERVERURI, para);
			String ret=ToolsBox.getRequest(url);
			return ret;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
		
		
	}
}
