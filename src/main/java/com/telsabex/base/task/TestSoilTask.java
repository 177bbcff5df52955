/*
 * Submits a soil-test query (variety, yield, mobile) and reports the outcome to the caller's
 * Handler with what equal to MSG_WHAT. getValue starts restTask, which encrypts the parameters
 * with the token and app id and sends a GET to SoilTesting. onPostExecute sends one message: the
 * content text on success, the server's message on other result codes, or a fixed failure text for
 * a bad or missing reply.
 */
package com.telsabex.base.task;

import com.telsabex.base.pub.EynbDefineHeader;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.telsabex.base.MainApplication;
import com.telsabex.base.uitils.Encrypt;
import com.telsabex.base.uitils.ToolsBox;

import java.text.MessageFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class TestSoilTask {
	public static final int MSG_WHAT = 257;
	private final String CACHE_TAG = "TestSoilTask";
	
	private Handler thandler=null;
	
	public TestSoilTask(Handler handler){
		this.thandler=handler;
	}
	
	public void getValue(String varieties,String yield,String mobile){
		// Arguments go by position and are read in doInBackground as params[0..2].
		new restTask().execute(varieties,yield,mobile);
	}
	
	private class restTask extends AsyncTask<String, Integer, String>{
		@Override
		protected String doInBackground(String... params) {
			StringBuilder sb=new StringBuilder();
			
			sb.append("{\"varieties\"=\"").append(params[0]).append("\",")
				.append("\"yield\"=\"").append(params[1]).append("\",")
				.append("\"token\"=\"").append(MainApplication.MY_TOKEN).append("\",")
				.append("\"appuuid\"=\"").append(MainApplication.APPUID).append("\",")
				.append("\"mobile\"=\"").append(params[2]).append("\"}");
			
			String para=Encrypt.encrypt(sb.toString(), "YOUR_KEY");//加了密的参数
			String url=MessageFormat.format("{0}/SoilTesting?para={1}", EynbDefineHeader.SERVERURI, para);
			// Logs the full request URL, including the encrypted parameter.
			Log.d(CACHE_TAG, url);
			String ret=ToolsBox.getRequest(url);
			return ret;
		}

		@Override
		protected void onPostExecute(String result) {
			Message msg = new Message();
			msg.what = MSG_WHAT;
			// An empty reply counts as a network failure, the same as a null one.
			if(result!=null && !result.equals("")){
				try {
					JSONObject jsonobj = new JSONObject(result);
					String ret = jsonobj.getString("result");
					String message = jsonobj.getString("message");
					if(ret.equals("0")){
						// The success text comes from the top-level content key, not from a nested
						// value object as in the other tasks.
						String content=jsonobj.getString("content");
						msg.obj=content;
					}else{
						msg.obj=message;
					}
				} catch (JSONException e) {
					// Also reached when result or message is missing, or when content is missing
					// on success.
					msg.obj = "数据格式错误，测土失败";
				}
			}else{
				msg.obj = "网络繁忙，测土失败";
			}
			
			thandler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}
	
	
}
