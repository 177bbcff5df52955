/*
 * Requests the remaining data-traffic text for one mobile number and posts it to the caller's
 * Handler with what equal to MSG_WHAT. When the user is logged in, getValue looks in ACache under
 * the tag plus the number. On a miss it starts restTask, which sends an encrypted GET to
 * userGprsInfo, builds a "流量余额：…MB" text from the reply, caches it and sends it. Logged-out
 * requests, cache hits and every failure also send a single message holding a display string.
 */
package com.telsabex.base.task;

import com.telsabex.base.pub.EynbDefineHeader;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.telsabex.base.MainApplication;
import com.telsabex.base.uitils.ACache;
import com.telsabex.base.uitils.Encrypt;
import com.telsabex.base.uitils.ToolsBox;

import java.text.MessageFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoGprsTask {
	/** 
	 * 消息号
	 */ 
	public static final int MSG_WHAT = 2;
	private static boolean getFlag=true;
	
	private Handler thandler=null;
	private Context tcontext=null;
	private String tmobile="";

	private final int cacheTime = 3600;
	/**
	 * The cache key is this tag followed by the mobile number, so entries never collide with the
	 * balance cache's keys.
	 */
	private final String CACHE_TAG = "InfoGprsTask";
	protected ACache acache = null;
	
	
	public InfoGprsTask(String mobile,Handler handler,Context context){
		this.thandler=handler;
		this.tmobile=mobile;
		this.tcontext=context;
		acache = ACache.get(MainApplication.getInstance());
	}

	
	public void getValue(){
		
		// Not logged in: no cache read or request; a fixed text is sent at once.
		if(MainApplication.LOGIN_FLAG){
			
			String balance = acache.getAsString(CACHE_TAG+tmobile);
			if (balance == null || balance.equals("")) { //表示本地缓存中没有,需要从服务器中去读取
				new restTask().execute(tmobile);
			}else{
				Message msg = new Message();
				msg.what = MSG_WHAT;
				msg.obj = balance;
				thandler.sendMessage(msg);
			}
		}else{
			Message msg = new Message();
			msg.what = MSG_WHAT;
			msg.obj = "流量余额：尚未登陆";
			thandler.sendMessage(msg);
		}
		
	}
	
	
	private class restTask extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {
			// Any exception while building or sending leaves ret null, which becomes the
			// query-failed text.
			String ret=null;
			try {
				JSONObject object = new JSONObject();
				object.put("token", MainApplication.MY_TOKEN);
				object.put("appuuid", MainApplication.APPUID);
				object.put("mobile", params[0]);
				String para=Encrypt.encrypt(object.toString(), "YOUR_KEY");//加了密的参数
				String url=MessageFormat.format("{0}/userGprsInfo?para={1}",EynbDefineHeader.SERVERURI, para);
				ret=ToolsBox.getRequest(url);
			} catch (Exception e) {
			}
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
					String message = jsonobj.getString("message");
					String value = jsonobj.getString("value");
					// Only result "0" reads the nested value object; other codes are shown as a
					// failure without reading value.
					if(ret.equals("0")){
						try {
							JSONObject valueobj = new JSONObject(value);
							// The figure is not checked before use, so an empty userGprsInfo gives
							// "流量余额：MB", and that text is cached for the full lifetime as well.
							String balance=valueobj.getString("userGprsInfo");
							String banlance="流量余额："+balance+"MB";
							acache.put(CACHE_TAG+tmobile, banlance, cacheTime);
							msg.obj=banlance;
						} catch (JSONException e1) {
							e1.printStackTrace();
							msg.obj = "流量余额：数据错误";
							Log.d(CACHE_TAG, e1.toString());
						}
					}else{
						msg.obj = "流量余额：查询失败";
					}
				} catch (JSONException e) {
					msg.obj = "流量余额：查询失败";
				}
			}else{
				msg.obj = "流量余额：查询失败";
			}
			
			// One message per fetch, sent on the UI thread after parsing.
			thandler.sendMessage(msg);
			super.onPostExecute(result);
		}
		
		
	}
	
}
