/*
 * Fetches notices from the server and sends the caller's Handler, under MSG_WHAT (17 * 256 + 1 =
 * 4353), a JSON string with two fields. noticeStr holds the notice titles joined by "|", and
 * noticeList holds a URL built from the server's "noticeList" path plus an encrypted token. As in
 * GetActivityTask, a failed request, a malformed reply or a non-zero result sends nothing.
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *获取相关
 * 
 */
public class GetMessageTask {
	private Handler thandler;
	public static final int MSG_WHAT = 17 * 256 + 1;
	private String noticeStr = "";

	public GetMessageTask(Handler handler) {
		thandler = handler;
	}

	public void getValue() {
		new getMessage().execute();
	}

	private class getMessage extends AsyncTask<Void, Void, Void> {
		String strResult;
		private boolean hasData = true;

		@Override
		protected Void doInBackground(Void... params) {
			try {
				JSONObject object = new JSONObject();
				object.put("token", MainApplication.MY_TOKEN);
				object.put("appuuid", MainApplication.APPUID);
				String url = MessageFormat.format("{0}/Notice?para={1}",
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
					int returnresult = jsonobj.getInt("result");
					// Read before result is checked, so a reply without "noticeList" is dropped
					// even when result is 0.
					String returnnoticeList = jsonobj.getString("noticeList");
					if (returnresult == 0) {
						String returnData = jsonobj.getString("value");
						JSONArray jarray = new JSONArray(returnData);
						// noticeStr belongs to the outer object, so it is reset here to keep
						// titles from an earlier getValue call on the same instance from piling
						// up.
						noticeStr = "";
						for (int i = 0; i < jarray.length(); i++) {
							JSONObject value = jarray.getJSONObject(i);
							// Titles reading as the text "null", which is how getString renders a
							// JSON null, are skipped. Each kept title gets a trailing "|", e.g.
							// titles A and B give "A|B|".
							if (!value.getString("N_TITLE").equals("null")) {
								noticeStr += value.getString("N_TITLE") + "|";
							}
						}
						JSONObject objects=new JSONObject();
						objects.put("token",MainApplication.MY_TOKEN);
						JSONObject object1=new JSONObject();
						object1.put("noticeStr", noticeStr);
						// Only the token is encrypted into this URL, whereas the request also
						// carried the app uuid.
						object1.put("noticeList",EynbDefineHeader.SERVERURI + "/" +returnnoticeList+"?para="+ Encrypt.encrypt(objects.toString(),"KEY_HERE"));
						Message msg = new Message();
						msg.what = MSG_WHAT;
						msg.obj = object1.toString();					
						thandler.sendMessage(msg);
					}
				} catch (Exception e) {

				}
			}

		}
	}
}
