/*
 * Loads banks and their loan products from the server into an expandable list where only one bank
 * is open at a time. onStart launches a background task whenever the list is empty. The task
 * builds an encrypted query and fetches the response off the UI thread. onPostExecute then parses
 * it into the shared groupList and subList and posts a success or failure message to lhandler. On
 * success the handler wraps those lists in a new adapter; on failure it first fills them with one
 * placeholder bank and product. In both cases it expands the first group. The adapter holds these
 * same list objects, so clearing them here also empties what it displays.
 */
package com.telsabex.base.app.office;

import com.telsabex.base.pub.EynbDefineHeader;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ExpandableListView;

import com.telsabex.base.BaseAcitivity;
import com.telsabex.base.R;
import com.telsabex.base.uitils.Encrypt;
import com.telsabex.base.uitils.ToolsBox;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoanMainActivity extends BaseAcitivity {

	private String Tag = "LoanMainActivity";
	private LoanExpendableListAdapter leAdpter;

	private List<LoanExpandableListGroupItemInfo> groupList;
	private List<List<LoanExpandableListGroupItemInfo>> subList;

	private ExpandableListView explist_loans;
	/**
	 * These are the only message codes lhandler acts on; any other code falls through to its
	 * default case.
	 */
	private final int MW_SUCCESS = 0X91000;
	private final int MW_FAIL = 0X91001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eynb_loan_main);
		setTitle(getIntent().getStringExtra("title"));
		explist_loans = (ExpandableListView) findViewById(R.id.explist_loans);
		groupList = new ArrayList<LoanExpandableListGroupItemInfo>();
		subList = new ArrayList<List<LoanExpandableListGroupItemInfo>>();
		explist_loans.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// 这里实现了：当打开一个列表项，关闭其他的列表项
				for (int i = 0; i < explist_loans.getAdapter().getCount(); i++) {
					if (groupPosition != i) {
						explist_loans.collapseGroup(i);
					}
				}
			}
		});
		// This fixed title replaces the one set from the title extra earlier in onCreate.
		setTitle("贷款办理");
	}

	@Override
	protected void onStart() {
		super.onStart();

		// The size check stops a refetch each time the activity restarts. The failure path always
		// leaves one placeholder group, so a failed load is not retried here either.
		if (groupList.size() < 1) {
			// The arguments fill the province, city, county and keyword fields of the query, in
			// that order.
			new getLoanList().execute("0", "0", "0", "");
		}
	}

	private class getLoanList extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			StringBuilder sb = new StringBuilder();
			sb.append("{\"province\"=\"").append(params[0]).append("\",");
			sb.append("\"city\"=\"").append(params[1]).append("\",");
			sb.append("\"county\"=\"").append(params[2]).append("\",");
			// pageNumber is fixed at 1, so only the first page of banks is requested.
			sb.append("\"pageNumber\"=\"").append("1").append("\",");
			sb.append("\"keyword\"=\"").append(params[3]).append("\"}");

			String para = Encrypt.encrypt(sb.toString(), "YOUR_KEY");
			String url = MessageFormat.format("{0}/eynb/ebs/loan/bank/interface/bankList?para={1}", EynbDefineHeader.SERVERURI, para);

			return ToolsBox.getRequest(url);
		}

		@Override
		protected void onPostExecute(String result) {
			// A null response skips parsing and goes straight to the failure message.
			if (result != null) {
				groupList.clear();
				subList.clear();
				try {
					JSONObject jsonobj = new JSONObject(result);
					// Each getString throws JSONException when its key is missing, which the outer
					// catch turns into failure. message is read only so that a response lacking it
					// also fails.
					String ret = jsonobj.getString("result");
					jsonobj.getString("message");
					String value = jsonobj.getString("value");
					String url = jsonobj.getString("url");
					// An empty url falls back to the server base URI, which prefixes every path.
					// For example, url "X" and V_BANK_PATH "/b.html" give the detail URL
					// "X/b.html".
					if (url == null || url.equals("")) {
						url = EynbDefineHeader.SERVERURI;
					}
					Log.d(Tag, result);
					// Only a result of "0" is parsed. Any other code shows the placeholder.
					if (ret.equals("0")) {
						try {
							JSONArray JAmain = new JSONArray(value);
							for (int i = 0; i < JAmain.length(); i++) {
								JSONObject jb = JAmain.getJSONObject(i);
								LoanExpandableListGroupItemInfo infomain = new LoanExpandableListGroupItemInfo();
								infomain.setItemId(jb.getString("I_BANK_ID"));
								infomain.setItemName(jb.getString("V_BANK_NAME"));
								infomain.setItemDetailURL(url + jb.getString("V_BANK_PATH"));
								// Banks get parent id "0", which makes the detail screen hide its
								// request button. Each product gets its bank's I_BANK_ID as
								// parent.
								infomain.setParentID("0");
								JSONArray jatmp = jb.getJSONArray("PRODUCTLIST");
								List<LoanExpandableListGroupItemInfo> tmp = new ArrayList<LoanExpandableListGroupItemInfo>();
								for (int j = 0; j < jatmp.length(); j++) {
									JSONObject jb2 = jatmp.getJSONObject(j);
									LoanExpandableListGroupItemInfo infosub = new LoanExpandableListGroupItemInfo();
									infosub.setItemId(jb2.getString("I_P_ID"));
									infosub.setItemName(jb2.getString("V_P_NAME"));
									infosub.setItemDetailURL(url + jb2.getString("V_P_PATH"));
									infosub.setParentID(jb.getString("I_BANK_ID"));

									tmp.add(infosub);
								}

								// Adding a bank and its product list together keeps the two lists
								// index-aligned, as the adapter requires.
								groupList.add(infomain);
								subList.add(tmp);
							}
							// A successful response with no banks is reported as failure, so the
							// placeholder row shows instead of an empty list.
							lhandler.sendEmptyMessage(groupList.isEmpty() ? MW_FAIL : MW_SUCCESS);
							Log.d(Tag, value);
						} catch (JSONException e1) {
							e1.printStackTrace();
							lhandler.sendEmptyMessage(MW_FAIL);
						}
					} else {
						lhandler.sendEmptyMessage(MW_FAIL);
					}

				} catch (JSONException e) {
					lhandler.sendEmptyMessage(MW_FAIL);
				}
			} else {
				lhandler.sendEmptyMessage(MW_FAIL);
			}
			super.onPostExecute(result);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing queued messages keeps the handler from touching views after the activity is
		// destroyed.
		if (lhandler != null) {
			lhandler.removeCallbacksAndMessages(null);
		}
	}

	private Handler lhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MW_SUCCESS:
				// groupList is non-empty here because an empty result is sent as failure, so
				// expanding group 0 has a group to open.
				leAdpter = new LoanExpendableListAdapter(LoanMainActivity.this, groupList, subList);
				explist_loans.setAdapter(leAdpter);
				explist_loans.expandGroup(0);

				break;

			case MW_FAIL:
				// The placeholder bank and product both use id "0", so their row views ignore taps
				// and no detail screen opens.
				groupList.clear();
				subList.clear();
				LoanExpandableListGroupItemInfo itemmain = new LoanExpandableListGroupItemInfo();
				itemmain.setItemId("0");
				itemmain.setItemName("没找到有效的银行信息");
				itemmain.setItemDetailURL("#");

				List<LoanExpandableListGroupItemInfo> tmp1 = new ArrayList<LoanExpandableListGroupItemInfo>();
				LoanExpandableListGroupItemInfo sub = new LoanExpandableListGroupItemInfo();
				sub.setItemId("0");
				sub.setItemName("没有找到该银行的贷款信息");
				sub.setItemDetailURL("#");
				sub.setParentID("0");
				tmp1.add(sub);
				groupList.add(itemmain);
				subList.add(tmp1);
				leAdpter = new LoanExpendableListAdapter(LoanMainActivity.this, groupList, subList);
				explist_loans.setAdapter(leAdpter);
				explist_loans.expandGroup(0);
				break;
			default:
				break;
			}
		}
	};
}
