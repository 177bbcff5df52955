/*
 * Sends a push request with a push way and two mobile numbers, and reports the outcome to the
 * caller's Handler with what equal to MSG_WHAT. getValue starts restTask, which builds and
 * encrypts the parameters and sends a GET to PushActivity. onPostExecute then turns the reply into
 * one message: the value text on success, the server's message on other result codes, or a fixed
 * text when the reply is missing or cannot be parsed.
 */
package com.telsabex.base.task;

import com.telsabex.base.pub.EynbDefineHeader;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.telsabex.base.MainApplication;
import com.telsabex.base.uitils.Encrypt;
import com.telsabex.base.uitils.ToolsBox;

import java.text.MessageFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class SportPushTask {
	public static final int MSG_WHAT = 34952;
	private final int cacheTime = 60*60*24;//1*60*60*24
	private final String CACHE_TAG = "SportPushTask";
	private Handler thandler=null;
	
	public SportPushTask(Handler handler){
		this.thandler=handler;
	}
	
	public void getValue(String pushWay,String pushMobile,String baseMobile){
		// The order is pushWay, pushMobile, baseMobile; doInBackground reads params[2] for
		// baseMobile before params[1] for pushMobile.
		new restTask().execute(pushWay,pushMobile,baseMobile);
	}
	
	private class restTask extends AsyncTask<String, Integer, String>{
		@Override
		protected String doInBackground(String... params) {
			StringBuilder sb=new StringBuilder();
			sb.append("{\"pushWay\"=\"").append(params[0]).append("\",")
				.append("\"baseMobile\"=\"").append(params[2]).append("\",")
				.append("\"pushMobile\"=\"").append(params[1]).append("\",")
				.append("\"appuuid\"=\"").append(MainApplication.APPUID).append("\",")
				.append("\"token\"=\"").append(MainApplication.MY_TOKEN).append("\"}");
			String para=Encrypt.encrypt(sb.toString(), "YOUR_KEY");//加了密的参数
			String url=MessageFormat.format("{0}/PushActivity?para={1}", EynbDefineHeader.SERVERURI, para);
			// A null return here leads to the send-failed text below.
			String ret=ToolsBox.getRequest(url);
			return ret;
		}

		@Override
		protected void onPostExecute(String result) {
			Message msg = new Message();
			msg.what = MSG_WHAT;
			if(result!=null){
				try {
					JSONObject jsonobj = new JSONObject(result);
					String ret = jsonobj.getString("result");
					String errmsg = jsonobj.getString("message");
					// On success, message is read but only value is shown; value is required only
					// on this branch.
					if(ret.equals("0")){
						String value = jsonobj.getString("value");
						msg.obj=value;
					}else{
						msg.obj=errmsg;
					}
				} catch (JSONException e) {
					// Also reached when result or message is missing from an otherwise valid JSON
					// reply.
					msg.obj = "返回信息解析失败";
				}
			}else{
				msg.obj = "信息发送失败";
			}
			
			thandler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}
}
