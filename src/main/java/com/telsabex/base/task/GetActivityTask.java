/*
 * Fetches activity data from the server in the background and hands the raw "value" string to the
 * caller's Handler under MSG_WHAT (2 * 65536 + 2 = 131074). The request carries the encrypted
 * token and app uuid, and hasData records whether a reply arrived. No message is sent when the
 * request fails, the reply is not JSON or its result is not 0, so the caller receives nothing in
 * those cases.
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

import org.json.JSONObject;

/**
 * 得到详情
 * 
 *
 */
public class GetActivityTask {
	private Handler thandler;
	public static final int MSG_WHAT = 2 * 65536 + 2;

	public GetActivityTask(Handler handler) {
		thandler = handler;
	}

	public void getValue() {
		new getActivity().execute();
	}

	private class getActivity extends AsyncTask<Void, Void, Void> {
		String strResult;
		private boolean hasData = true;

		@Override
		protected Void doInBackground(Void... params) {
			try {
				JSONObject object = new JSONObject();
				object.put("token", MainApplication.MY_TOKEN);
				object.put("appuuid", MainApplication.APPUID);
				String url = MessageFormat.format("{0}/activity?para={1}",
						EynbDefineHeader.SERVERURI, Encrypt.encrypt(object.toString(), "KEY_HERE"));
				strResult = ToolsBox.getRequest(url);
				if (strResult == null) {
					hasData = false;
				}
			} catch (Exception e) {
				hasData = false;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (hasData) {
				try {
					JSONObject jsonobj = new JSONObject(strResult);
					// getInt accepts either a JSON number or a numeric string such as "0".
					int returnresult = jsonobj.getInt("result");
					if (returnresult == 0) {
						String returnData = jsonobj.getString("value");
						Message msg = new Message();
						msg.what = MSG_WHAT;
						msg.obj = returnData;
						thandler.sendMessage(msg);
					}
				} catch (Exception e) {

				}
			}

		}
	}
}
