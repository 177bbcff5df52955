/*
 * Checks a mobile number and verification key against the server in the background and reports a
 * Boolean to the caller's Handler. getValue starts an AsyncTask. Its doInBackground builds a
 * parameter string from the number, the key and the app's token and uuid, encrypts it and issues a
 * GET. onPostExecute, on the UI thread, posts a message with what MSG_WHAT and obj true only when
 * the reply's "result" is "0".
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

/**
 * 用户受理关键字
 * 
 * 
 */
public class CheckConfirmKeyTask {
	/**
	 * Receives the outcome; messages come from onPostExecute, so they are sent on the UI thread.
	 */
	private Handler thandler;
	public static final int MSG_WHAT = 786;
	private final String CACHE_TAG = "CheckConfirmKeyTask";

	/**
	 * 根据手机号和验证码（key）查询用户是否存在
	 * 
	 * @param handler
	 *            Handler
	 *            在handleMessage方法中定义：case CheckConfirmKeyTask.MSG_WHAT:获取返回结果
	 *            ret. ret为true：验证成功；ret为false：验证失败
	 */
	public CheckConfirmKeyTask(Handler handler) {
		thandler = handler;
	}

	/**
	 * 
	 * @param mobile
	 *            手机号
	 * @param key
	 *            关键字
	 */
	public void getValue(String mobile, String key) {
		new restTask().execute(mobile, key);
	}

	private class restTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			StringBuilder sb = new StringBuilder();
			// Built by hand in a JSON-like form with = between each key and value, unlike
			// ConfirmKeyTask, which uses JSONObject.
			sb.append("{\"mobile\"=\"").append(params[0]).append("\",")
					.append("\"token\"=\"")
					.append(MainApplication.MY_TOKEN).append("\",")
					.append("\"appuuid\"=\"")
					.append(MainApplication.APPUID).append("\",")
					.append("\"key\"=\"").append(params[1]).append("\"}");
			String para = Encrypt.encrypt(sb.toString(), "KEY_HERE");
			// The encrypted string goes into the query as para exactly as returned; MessageFormat
			// does no URL encoding.
			String url = MessageFormat.format(
					"{0}/registerAppUser/checkKey?para={1}",
					EynbDefineHeader.SERVERURI, para);
			String ret = ToolsBox.getRequest(url);
			return ret;
		}

		@Override
		protected void onPostExecute(String result) {
			Message msg = new Message();
			msg.what = MSG_WHAT;
			// A null reply, a non-JSON reply, a missing "result" key or any result other than "0"
			// all report false.
			if (result != null) {
				try {
					JSONObject jsonobj = new JSONObject(result);
					if (jsonobj.getString("result").equals("0"))
						msg.obj = true;
					else
						msg.obj = false;
				} catch (JSONException e) {
					msg.obj = false;
				}
			} else {
				msg.obj = false;
			}
			thandler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}
}
