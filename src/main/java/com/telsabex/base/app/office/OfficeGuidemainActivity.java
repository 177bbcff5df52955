/*
 * Shows a paged list of guide entries fetched from the server, where a pull down reloads page one
 * and a pull up loads the next page. The pull listener detects a finished pull, sets pageNumber
 * and starts a getDate task. onStart also starts one while the list is still empty. Each task
 * builds an encrypted JSON query, fetches it off the UI thread, then parses the entries into
 * listinfo on the UI thread. If a later page fails, pageNumber steps back so the next pull asks
 * for that page again.
 */
package com.telsabex.base.app.office;

import com.telsabex.base.pub.EynbDefineHeader;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telsabex.base.BaseAcitivity;
import com.telsabex.base.MainApplication;
import com.telsabex.base.R;
import com.telsabex.base.uitils.Encrypt;
import com.telsabex.base.uitils.ToolsBox;

import java.text.MessageFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfficeGuidemainActivity extends BaseAcitivity {

	private PullToRefreshListView guide_lv;
	private OfficeGuidemainAdapter myAdapter;
	private LayoutInflater myInflater;
	private ArrayList<OfficeGuidemainInfo> listinfo;
	/**
	 * One-based page that the next task will request. The listener writes it, and getDate reads it
	 * in both doInBackground and onPostExecute.
	 */
	private int pageNumber = 1;
	/**
	 * Previous pull state; a release is the change from RELEASE_TO_REFRESH to RESET.
	 */
	private State lastState;
	private PullToRefreshBase.OnPullEventListener<ListView> eventListener = new PullToRefreshBase.OnPullEventListener<ListView>() {

		@Override
		public void onPullEvent(PullToRefreshBase<ListView> refreshView,
				State state, Mode direction) {
			// 在“放开刷新”时松手才请求，拉过后退回再拉过只请求一次
			boolean released = state == State.RESET && lastState == State.RELEASE_TO_REFRESH;
			lastState = state;
			if (direction == Mode.PULL_FROM_END) {// 向上滑动
				if (state == PullToRefreshBase.State.PULL_TO_REFRESH) {// 显示加载更多
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
							"加载更多....");
				}
				if (released) {
					// 请求下一页
					pageNumber++;
					new getDate().execute();
				}
			} else if (direction == Mode.PULL_FROM_START) {// 向下滑动
				if (state == PullToRefreshBase.State.PULL_TO_REFRESH) {// 显示下拉
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
							"刷新列表....");
				}
				if (released) {// 放开刷新
					// 请求第一页，列表在新的一页到达后才清空
					pageNumber = 1;
					new getDate().execute();
				}
			}
		}
	};

	/**
	 * The adapter is built once, on the first successful parse. Later pages only notify it,
	 * because it holds this same listinfo.
	 */
	private boolean adapterSet = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eynb_guide_main);
		myInflater = LayoutInflater.from(this);
		listinfo = new ArrayList<OfficeGuidemainInfo>();
		guide_lv = (PullToRefreshListView) findViewById(R.id.guide_lv);
		guide_lv.setMode(Mode.BOTH);
		guide_lv.setOnPullEventListener(eventListener);
		setTitle("办事指南");
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart also runs when returning from the detail screen, so loading only while empty
		// keeps the pages already fetched.
		if (listinfo.size() < 1)
			new getDate().execute();

	}

	private class getDate extends AsyncTask<Void, Void, Void> {
		String strResult;

		private boolean hasData = true;

		@Override
		protected Void doInBackground(Void... params) {
			try {
				JSONObject httpPara = new JSONObject();
				// Starting at 1, after two pull-ups this sends pageNumber 3 with an empty keyword.
				httpPara.put("pageNumber",pageNumber);
				httpPara.put("keyword","");
				
				// MessageFormat puts the server base into {0} and the encrypted JSON query into
				// {1}, the para value.
				String url = MessageFormat
						.format("{0}/eynb/ebs/guide/policy/interface/policyList?para={1}",
				EynbDefineHeader.SERVERURI,Encrypt.encrypt(httpPara.toString(),"XXXXXXXX"));
				
				strResult = ToolsBox.getRequest(url);
				// A null response and any thrown exception both set hasData to false, which
				// onPostExecute reports as a fetch failure.
				if(strResult==null){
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
			if(hasData){
				try {
					JSONObject jsonobj = new JSONObject(strResult);
					int returnresult = jsonobj.getInt("result");
					String returnsuccess = jsonobj.getString("message");
					// Zero in result means success; any other value shows the server's message
					// instead.
					if (returnresult == 0) {
						String returnuri = jsonobj.getString("url");
						String returnData = jsonobj.getString("value");
						JSONArray jarray = new JSONArray(returnData);
						if (pageNumber == 1)
							listinfo.clear();
						// An empty page only shows the "no more" toast and keeps pageNumber. For
						// example, if page 3 is empty, the next pull-up asks for page 4.
						if(jarray.length()==0){
							Toast.makeText(OfficeGuidemainActivity.this,"没有更多了",Toast.LENGTH_SHORT).show();
						}
						for (int i = 0; i < jarray.length(); i++) {
							JSONObject value = jarray.getJSONObject(i);
							OfficeGuidemainInfo info =new OfficeGuidemainInfo();
							info.setOfficeGuideId(value.getString("I_PP_ID"));
							info.setOfficeGuideName(value.getString("V_PP_NAME"));
							// The main page URL is the response's url prefix plus V_PP_PATH, with
							// the app token and appuuid added as query parameters.
							info.setOfficeGuideWeb1(returnuri + value.getString("V_PP_PATH")+"?token="+MainApplication.MY_TOKEN+"&appuuid="+MainApplication.APPUID);
							
							String returnCHILDLIST = value.getString("CHILDLIST");
							JSONArray jarray2 = new JSONArray(returnCHILDLIST);
							// Children are placed by position: the first goes to Web2, the second
							// to Web3, and each later one to Web4, overwriting the one before.
							// With four children, Web4 holds the fourth; with one child, Web3 and
							// Web4 stay null.
							for (int j = 0; j < jarray2.length(); j++) {
								 JSONObject value2 = jarray2.getJSONObject(j);
								 if(j==0){
								 info.setOfficeGuideWeb2(returnuri + value2.getString("V_PR_HTML_PATH"));
								 }else if(j==1){
								 info.setOfficeGuideWeb3(returnuri + value2.getString("V_PR_HTML_PATH"));
								 }else{
								 info.setOfficeGuideWeb4(returnuri + value2.getString("V_PR_HTML_PATH")); 
								  }
							}
							listinfo.add(info);
						}
						if (!adapterSet) {
							adapterSet = true;
							myAdapter = new OfficeGuidemainAdapter(OfficeGuidemainActivity.this, listinfo, myInflater);
							guide_lv.setAdapter(myAdapter);
						}
						myAdapter.notifyDataSetChanged();
					}else {
						Toast.makeText(OfficeGuidemainActivity.this,returnsuccess, Toast.LENGTH_SHORT).show();
						// Undoes the increment from the pull-up. For example, a failed page 3 sets
						// pageNumber back to 2, so the next pull asks for 3 again. Page 1 never
						// goes below 1.
						if(pageNumber!=1)
							pageNumber--;
					}
				} catch (Exception e) {
					// Any missing key throws a JSONException from getString or getInt and lands
					// here.
					Toast.makeText(OfficeGuidemainActivity.this,"列表解析失败", Toast.LENGTH_SHORT).show();
					if(pageNumber!=1)
						pageNumber--;
				}
				
			}else{
				Toast.makeText(OfficeGuidemainActivity.this,"获取列表失败", Toast.LENGTH_SHORT).show();
				if(pageNumber!=1)
					pageNumber--;
			}
		}
	}

}
