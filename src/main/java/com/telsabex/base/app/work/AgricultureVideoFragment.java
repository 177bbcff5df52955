/*
 * Shows a paged, pull-to-refresh list of video entries fetched from the server. onCreateView
 * inflates the layout and creates the item list, so it must run before onActivityCreated, which
 * builds the adapter on that same list, registers the refresh and last-item listeners and starts
 * the first load. Each load runs GetListTask: it builds an encrypted request in the background,
 * parses the reply on the main thread and appends rows to the shared list. It always ends by
 * posting code 135169 to the handler, which stops the refresh indicator. A refresh clears the list
 * and restarts at page 1, and reaching the last row requests the next page.
 */
package com.telsabex.base.app.work;

import com.telsabex.base.pub.EynbDefineHeader;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telsabex.base.MainApplication;
import com.telsabex.base.R;
import com.telsabex.base.pub.TelStateMethod;
import com.telsabex.base.uitils.Encrypt;
import com.telsabex.base.uitils.ToolsBox;

import java.text.MessageFormat;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线视频界面
 */
public class AgricultureVideoFragment extends Fragment {
	private PullToRefreshListView lv_class_main;
	/**
	 * Shared with the adapter: GetListTask appends to it, and refresh clears it, so it must stay
	 * the same instance the adapter was built on.
	 */
	private LinkedList<AgricultrueCommonListItem> listItems;
	private AgricultureCommonListAdatper aadapter;
	/**
	 * Page number sent as the second request parameter; refresh resets it to 1 and each last-item
	 * event adds one, so two scrolls to the bottom after a refresh request page 3.
	 */
	private int pagernum = 1;
	private int currentListItemIndex = 1;
	/**
	 * Empty when no user info is held, otherwise the value from TelStateMethod.GetLineNumber;
	 * onResume re-reads it so later requests pick up a login made meanwhile.
	 */
	private String username = MainApplication.userinfo == null ? "" : TelStateMethod
			.GetLineNumber();
	ListView actualListView;
	private Handler handler;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.eynb_agriculture_common_list,
				null);
		lv_class_main = (PullToRefreshListView) mainView
				.findViewById(R.id.lv_class_main);
		listItems = new LinkedList<AgricultrueCommonListItem>();
		pagernum = 1;

		return mainView;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Built here on the main thread; GetListTask posts to it after every load, and only code
		// 135169 is acted on, ending the pull-to-refresh animation.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 135169:
					lv_class_main.onRefreshComplete();
					break;
				}
			}
		};

		lv_class_main
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(getActivity(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);
						// Old rows are removed and the adapter told before the reload, so the list
						// does not show stale items while page 1 loads.
						listItems.clear();
						aadapter.notifyDataSetChanged();
						pagernum = 1;
						// 保留第一次得位置
						currentListItemIndex = actualListView
								.getFirstVisiblePosition();
						// 开始刷新
						new GetListTask().execute(new String[] { "9",
								String.valueOf(pagernum), "", username,
								MainApplication.MY_TOKEN });
					}
				});

		lv_class_main
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						// Incremented before the request, so each last-item event asks for the
						// page after the one last requested.
						pagernum = pagernum + 1;
						new GetListTask().execute(new String[] { "9",
								String.valueOf(pagernum), "", username,
								MainApplication.MY_TOKEN });
					}
				});
		// Assigned after the listeners are registered; this is fine because the refresh listener
		// that reads it can only fire later.
		actualListView = lv_class_main.getRefreshableView();
		aadapter = new AgricultureCommonListAdatper(getActivity(), listItems);

		actualListView.setAdapter(aadapter);
		// onCreateView has just reset pagernum to 1, so this first-page load runs whenever the
		// view is created; the array order matches params[0..4] in doInBackground.
		if (pagernum == 1) {
			listItems.clear();
			new GetListTask().execute(new String[] { "9",
					String.valueOf(pagernum), "", username,
					MainApplication.MY_TOKEN });
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		username = (MainApplication.userinfo == null ? "" : TelStateMethod
				.GetLineNumber());
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	public void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Shows a non-cancelable spinner while loading; params are charge status, page, keyword,
	 * username and token, in that order.
	 */
	private class GetListTask extends AsyncTask<String, Integer, String> {
		ProgressDialog pd = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(getActivity());
			pd.setCancelable(false);
			pd.setMessage("正在加载请稍后...");
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String getJson = null;
			// Without the login flag, no request is made and null is returned, which onPostExecute
			// reports as a not-logged-in message.
			if (MainApplication.LOGIN_FLAG) {
				// Builds brace-wrapped key="value" pairs; c_aa_type is fixed to "1", and appuuid
				// comes from MainApplication rather than from params.
				StringBuilder sb = new StringBuilder();
				sb.append("{");
				sb.append("\"c_aa_charge_status\"=\"").append(params[0])
						.append("\",");
				sb.append("\"pageNumber\"=\"").append(params[1]).append("\",");
				sb.append("\"keyword\"=\"").append(params[2]).append("\",");
				sb.append("\"c_aa_type\"=\"").append("1").append("\",");
				sb.append("\"username\"=\"").append(params[3]).append("\",");
				sb.append("\"appuuid\"=\"").append(MainApplication.APPUID)
						.append("\",");
				sb.append("\"token\"=\"").append(params[4]).append("\"");
				sb.append("}");
				// The encrypted text becomes the para query value, and MessageFormat fills {0}
				// with the server base and {1} with it.
				String para = Encrypt.encrypt(sb.toString(), "CHANGEME");
				String url = MessageFormat.format(
						"{0}/eynb/SimpleProduction/audio/interface/audioList?para={1}",
						EynbDefineHeader.SERVERURI, para);
				getJson = ToolsBox.getRequest(url);
			}
			return getJson;
		}

		@Override
		protected void onPostExecute(String result) {
			// A message is filled in every branch below, so the refresh indicator is ended whether
			// the load succeeds, fails or cannot be parsed.
			Message msg = new Message();
			if (pd != null) {
				pd.dismiss();
			}
			if (result != null) {
				try {
					// All four keys must be present: getString throws JSONException for a missing
					// one, which lands in the outer catch.
					JSONObject jsonobj = new JSONObject(result);
					String ret = jsonobj.getString("result");
					String errmsg = jsonobj.getString("message");
					String value = jsonobj.getString("value");
					String baseusr = jsonobj.getString("url");
					// Only result "0" counts as success; value holds a JSON array in text form and
					// is parsed a second time.
					if (ret.equals("0")) {
						try {
							JSONArray ja = new JSONArray(value);
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jb = ja.getJSONObject(i);
								AgricultrueCommonListItem item = new AgricultrueCommonListItem();
								item.setAddDate(jb.getString(
										"V_ADD_DATE"));
								// The reply's url field is a prefix joined to each relative path;
								// for example, prefix "p/" with V_AA_LOGO "x.png" gives "p/x.png".
								item.setHtmlPageUrl(baseusr
										+ jb.getString("V_AA_PATH"));
								item.setImgIconUrl(baseusr
										+ jb.getString("V_AA_LOGO"));
								item.setKid(jb.getString("I_AA_ID"));
								item.setMaintitle(jb.getString("V_AA_NAME"));
								item.setRownum(jb.getString("ROWNUM_"));
								// Rows are appended, not replaced, so later pages extend the list;
								// only refresh empties it.
								listItems.add(item);
							}
							aadapter.notifyDataSetChanged();
							msg.what = 135169;
						} catch (JSONException e) {
							e.printStackTrace();
							msg.obj = "子数据格式错误";
							msg.what = 135169;
						}

					} else {
						msg.obj = errmsg;
						msg.what = 135169;
					}
				} catch (JSONException e) {
					msg.obj = "主数据格式错误";
					msg.what = 135169;
				}
			} else {
				// A null result is told apart by the login flag: when logged in, the request gave
				// nothing; otherwise no request was made.
				if (MainApplication.LOGIN_FLAG) {
					msg.obj = "网络繁忙，未获取到可用的数据信息";
				} else {
					msg.obj = "您还没有登陆不能浏览此部分信息，请登录后查看.";
				}
				msg.what = 135169;
			}
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
}
