/*
 * Fetches a string value for a tag, serving it from an ACache entry when one exists and otherwise
 * requesting it from the server's expertType endpoint on a background task. getValue is the entry
 * point. The task encrypts a key/value string built from the token, vid, type, app id and deep
 * into the request. onPostExecute caches a successful value under the same tag. Results reach the
 * caller's Handler as a MSG_WHAT message whose obj is the value or null.
 */
package com.telsabex.base.task;

import com.telsabex.base.pub.EynbDefineHeader;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.telsabex.base.MainApplication;
import com.telsabex.base.pub.TelStateMethod;
import com.telsabex.base.uitils.ACache;
import com.telsabex.base.uitils.Encrypt;
import com.telsabex.base.uitils.ToolsBox;

import java.text.MessageFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 对某些资源的缓存类
 */
public class VoiceTypeGetterTask {
	/**
	 * What code of every message passed to the Handler, for cache hits and network results alike.
	 */
	public static final int MSG_WHAT=0x8101;
	private String tag="";
	private Handler handler;
	private ACache cache;
	private final String CACHE_TAG="VoiceTypeGetterTask";
	private int CACHE_TIME;
	private String vid,type,deep;
	/**
	 * 
	 * @description 	对某些数据的缓存和网络请求
	 * @param handler
	 * @param tag		数据标志
	 */
	public VoiceTypeGetterTask(Handler handler,String tag,String vid,String type,String deep){
		this.handler=handler;
		this.tag=tag;
		cache=ACache.get(MainApplication.getInstance());
		this.vid=vid;
		this.type=type;
		this.deep=deep;
	}

	/**
	 * On a cache hit the message goes straight to handleMessage, so it runs on the calling thread;
	 * a network result is queued with sendMessage instead. With no cached value and no valid
	 * connection, the handler receives nothing.
	 */
	public void getValue() {
		String value=cache.getAsString(tag);
		if(value!=null){
			Message msg = new Message();
			msg.what = MSG_WHAT;
			msg.obj = value;
			handler.handleMessage(msg);	
		}else if(TelStateMethod.isVlaidConnected()){
			// Argument order matters: doInBackground reads vid, type and deep from positions 0, 2
			// and 3. The tag at position 1 is not read there, because onPostExecute uses the outer
			// tag field.
			new restTask().execute(vid,tag,type,deep);
		}
		
	}
	
	private class restTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Returns the raw response of a GET on the expertType URL, with the whole encrypted string
		 * passed as the para query parameter; a null response flows on to onPostExecute.
		 */
		@Override
		protected String doInBackground(String... params) {
			StringBuilder stringBuilder=new StringBuilder();
			stringBuilder.append("{")
			.append("\"").append("token").append("\"").append("=").append("\"").append(MainApplication.MY_TOKEN).append("\"").append(",")
			.append("\"").append("vid").append("\"").append("=").append("\"").append(params[0]).append("\"").append(",")
			.append("\"").append("type").append("\"").append("=").append("\"").append(params[2]).append("\"").append(",")
			.append("\"").append("appuuid").append("\"").append("=").append("\"").append(MainApplication.APPUID).append("\"").append(",")
			.append("\"").append("deep").append("\"").append("=").append("\"").append(params[3]).append("\"")
			.append("}");
			String para = Encrypt.encrypt(stringBuilder.toString(), "CHANGEME");
			String url=MessageFormat.format("{0}/expertType?para={1}", EynbDefineHeader.SERVERURI, para);
			String ret=ToolsBox.getRequest(url);
			return ret;
		}

		@Override
		protected void onPostExecute(String result) {
			// Any failure sends MSG_WHAT with a null obj: a null response, a missing result,
			// message or value key (getString throws JSONException), or a result other than "0".
			// Only a "0" result is cached.
			Message msg=new Message();
			
			msg.what=MSG_WHAT;
			if(result!=null){
				try {
					JSONObject jsonobj=new JSONObject(result);
					String ret=jsonobj.getString("result");
					// The value is unused, but the call still requires the response to contain a
					// message key.
					jsonobj.getString("message");
					String value=jsonobj.getString("value");
					if(ret.equals("0")){
						msg.obj=value;
						cache.put(tag, value,CACHE_TIME);
					}else{
						msg.obj=null;
					}
				} catch (JSONException e) {
					msg.obj=null;
				}
			}else{
				msg.obj=null;
			}
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
		
	}

	
}
