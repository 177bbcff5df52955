/*
 * Shows a pull-to-refresh list of classification entries loaded from the server's BusinessType
 * endpoint, keeping the last good response in an ACache. onResume uses the cached JSON string when
 * there is one, and otherwise starts a QueryTask if the device is connected. QueryTask builds and
 * encrypts the query, sends a GET and posts message 0x1001 holding the returned value, or null, to
 * the handler. The handler rebuilds listItems from that string and installs a new adapter. Tapping
 * a row opens ClassificationHtmlActivity with that entry's name and codes.
 */
package com.telsabex.base.app.work;

import com.telsabex.base.pub.EynbDefineHeader;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telsabex.base.BaseAcitivity;
import com.telsabex.base.MainApplication;
import com.telsabex.base.R;
import com.telsabex.base.pub.TelStateMethod;
import com.telsabex.base.uitils.ACache;
import com.telsabex.base.uitils.Encrypt;
import com.telsabex.base.uitils.ToolsBox;

import java.text.MessageFormat;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassificationMain extends BaseAcitivity {
	private EditText ed_searchbar_context;
	private ImageView img_searchbar_ok;
	private PullToRefreshListView lv_class_main;
	private Handler handler;
	private LinkedList<ClassificationListItem> listItems;

	/**
	 * Lifetime handed to tcache.put along with each successful response. Once the entry expires,
	 * onResume finds no cached value and queries the server again.
	 */
	private final int CACHE_TIME = 	300;
	/**
	 * Used both as the log tag and as the cache key, so renaming it orphans the cached list.
	 */
	private String TAG = "ClassificationMain";
	
	private ACache tcache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.eynb_classification_main);
		init();
		this.setTitle("分类服务");
	}

	@SuppressLint("HandlerLeak")
	private void init() {
		tcache = ACache.get(getApplicationContext());
		ed_searchbar_context = (EditText) findViewById(R.id.ed_searchbar_context);
		img_searchbar_ok = (ImageView) findViewById(R.id.img_searchbar_ok);
		lv_class_main = (PullToRefreshListView) findViewById(R.id.lv_class_main);

		listItems = new LinkedList<ClassificationListItem>();

		// The Handler is created in init, called from onCreate on the main thread, so it uses that
		// thread's looper. Because of that, list and adapter changes made here happen on the UI
		// thread, whether the message comes from onResume or from QueryTask.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0x1001:
					// Each 0x1001 message replaces the whole list instead of appending to it.
					listItems.clear();
					// 如果返回空的话
					if (msg.obj == null) {
						ClassificationListItem item = new ClassificationListItem();
						item.setKid("0");
						item.setClass_name("农信通");
						item.setClass_obj("移动用户");
						item.setUrl_htmlpage("");
						item.setUrl_icon("");
						listItems.add(item);
					} else {
						try {
							JSONArray ja = new JSONArray(msg.obj.toString());
							if (ja != null) {
								for (int i = 0; i < ja.length(); i++) {
									JSONObject jb = ja.getJSONObject(i);
									ClassificationListItem item = new ClassificationListItem();
									item.setKid(jb.getString("T_B_ID"));
									item.setClass_name(jb.getString("T_B_NAME"));

									// org.json getString returns the text "null" for a JSON null,
									// so an entry with no T_B_PERSONS shows "无" instead of the
									// word null.
									if (jb.getString("T_B_PERSONS").equals("null")) {
										item.setClass_obj("无");
									} else {
										item.setClass_obj(jb.getString("T_B_PERSONS"));
									}
									item.setUrl_htmlpage(jb.getString("T_B_CODE"));
									// Thumbnail paths are relative to the server. For example,
									// "img/a.png" becomes SERVERURI + "/img/a.png".
									item.setUrl_icon(EynbDefineHeader.SERVERURI + "/" + jb.getString("V_HTML_THUMBNAIL"));
									listItems.add(item);
								}
							}

						} catch (JSONException e) {
							// A malformed element ends the loop. Entries parsed before it stay in
							// the list, and this placeholder, with page "#", is appended after
							// them.
							ClassificationListItem item = new ClassificationListItem();
							item.setKid("0");
							item.setClass_name("农信通");
							item.setClass_obj("移动用户");
							item.setUrl_htmlpage("#");
							item.setUrl_icon("");
							listItems.add(item);
						}

					}
					// A fresh adapter is set on every message. onRefreshComplete also runs on the
					// cache path, where no pull is in progress.
					lv_class_main.setAdapter(new ClassificationListAdatper(ClassificationMain.this,listItems));
					lv_class_main.onRefreshComplete();
					break;
				default:
					break;

				}
			}
		};

		img_searchbar_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Without a connection the tap does nothing, whereas pull-to-refresh starts the
				// task regardless.
				if (TelStateMethod.isVlaidConnected()) {
					new QueryTask().execute(ed_searchbar_context.getText().toString());
				}
			}
		});
		lv_class_main.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			public void onRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				QueryTask queryTask = new QueryTask();
				// Refresh sends an empty name, while the search button sends the typed text.
				queryTask.execute("");

			}
		});

		lv_class_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				ClassificationListItem item = (ClassificationListItem) parent.getItemAtPosition(position);
				Intent intent = new Intent(ClassificationMain.this,
						ClassificationHtmlActivity.class);
				intent.putExtra("title", item.getClass_name());
				intent.putExtra("detailUrl", item.getUrl_htmlpage2());
				// "code" carries T_B_CODE, which the handler stores through setUrl_htmlpage.
				intent.putExtra("code", item.getUrl_htmlpage());
				startActivity(intent);
			}
		});
	};

	@Override
	protected void onResume() {
		super.onResume();
		// A cache hit is fed through the same handler path as a network response, so both are
		// parsed by one piece of code.
		String value = tcache.getAsString(TAG);
		if (value == null) {
			boolean isconnection = TelStateMethod.isVlaidConnected();
			if (isconnection) {
				QueryTask queryTask = new QueryTask();
				queryTask.execute("");
			}
		} else {
			Message msg = new Message();
			msg.obj = value;
			msg.what = 0x1001;

			// The message is queued and parsed on a later loop pass, after onResume returns.
			handler.sendMessage(msg);
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Drops queued 0x1001 messages so the handler does not touch the list after the
			// activity is destroyed.
			handler.removeCallbacksAndMessages(null);
		}
	}

	private class QueryTask extends AsyncTask<String, Integer, String> {
		protected String doInBackground(String... params) {
			StringBuilder sb = new StringBuilder();
			// Builds the plaintext from the token, app id and name. For the name "abc" it reads
			// {"token"="…","appuuid"="…","name"="abc"}, using = between keys and values.
			sb.append("{\"token\"=\"").append(MainApplication.MY_TOKEN)
					.append("\"");
			sb.append(",\"appuuid\"=\"").append(MainApplication.APPUID)
					.append("\"");
			sb.append(",\"name\"=\"").append(params[0]).append("\"}");

			Log.d(TAG, "BusinessType query name=" + params[0]);
			
			// The encrypted text becomes the para query value of the GET URL built below.
			String para = Encrypt.encrypt(sb.toString(), "YOUR_KEY");
			// 拼接请求
			String url = MessageFormat.format("{0}/BusinessType?para={1}",
					EynbDefineHeader.SERVERURI, para);
			// 提交GET请求
			String ret = ToolsBox.getRequest(url);
			// Runs on a background thread, and the raw response string, possibly null, goes to
			// onPostExecute on the UI thread.
			return ret;
		}

		protected void onPostExecute(String result) {
			Message msg = new Message();
			msg.what = 0x1001;
			if (result != null) {
				try {
					JSONObject jsonobj = new JSONObject(result);
					String ret = jsonobj.getString("result");
					// The message value is discarded, but getString throws if the key is absent,
					// so a response without "message" is treated as a failure.
					jsonobj.getString("message");
					String value = jsonobj.getString("value");
					// Only result "0" counts as success. Only then is value cached, so failures
					// never overwrite a good cached list.
					if (ret.equals("0")) {
						msg.obj = value;
						tcache.put(TAG,value, CACHE_TIME);
					} else {
						msg.obj = null;
					}
				} catch (JSONException e) {
					msg.obj = null;
				}
			} else {
				msg.obj = null;
			}
			handler.sendMessage(msg);

			super.onPostExecute(result);
		}

	}
}
