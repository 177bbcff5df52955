/*
 * Uploads one usage-statistics record without waiting for a result. upLog starts LogTask with
 * three tags. In the background, the task adds the current user name, time, app id and token,
 * encrypts the record and sends it as a GET to ulog. The reply is returned to onPostExecute and
 * then ignored, so the caller never learns whether the upload worked.
 */
package com.telsabex.base.task;

import com.telsabex.base.pub.EynbDefineHeader;
import android.os.AsyncTask;

import com.telsabex.base.MainApplication;
import com.telsabex.base.uitils.Encrypt;
import com.telsabex.base.uitils.ToolsBox;

import java.text.MessageFormat;
import java.util.Calendar;

public class LogTagTask {
	
	/**
	 * 使用统计上传数据
	 */
	public static void upLog(String logTag,String doTag,String calssTag){
		// Arguments go by position: logTag, doTag, then the class tag, which is sent under the key
		// clasTag.
		new LogTask().execute(logTag,doTag,calssTag);
	}

	private static class LogTask extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {
			// Before login there is no user info, so an empty user name is sent.
			String username=(MainApplication.userinfo==null)?"":MainApplication.userinfo.getUname();
			StringBuilder sb=new StringBuilder();
			sb.append("{\"logTag\"=\"").append(params[0]).append("\",")
				.append("\"doTag\"=\"").append(params[1]).append("\",")
				.append("\"clasTag\"=\"").append(params[2]).append("\",")
				.append("\"logDate\"=\"").append(Calendar.getInstance().getTime().toString()).append("\",")
				.append("\"appuuid\"=\"").append(MainApplication.APPUID).append("\",")
				.append("\"token\"=\"").append(MainApplication.MY_TOKEN).append("\",")
				.append("\"username\"=\"").append(username).append("\"}");
			String para=Encrypt.encrypt(sb.toString(), "YOUR_KEY");//加了密的参数
			String url=MessageFormat.format("{0}/ulog?para={1}",EynbDefineHeader.SERVERURI, para);
			String ret=ToolsBox.getRequest(url);
			return ret;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
		
		
	}
	
	
}
