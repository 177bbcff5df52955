/*
 * Shows a pull-to-refresh list of experts that can be filtered by search text and three cascading
 * category spinners. Category options are read from tcache, or fetched by ConditionTast from the
 * expertType endpoint, which caches the reply. ExpertQueryTask fetches one page of experts from
 * the UserLibrary endpoint. Both tasks post their results as messages to handler, which parses
 * them on the main thread and then rebuilds a spinner or appends rows to list_expert. The shared
 * state is queryConditionValue and pagernum: searching, refreshing and onStart reset pagernum to 1
 * and clear the list, while reaching the last row increments pagernum and appends the next page.
 */
package com.telsabex.base.app.work;

import com.telsabex.base.pub.EynbDefineHeader;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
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
import android.widget.Spinner;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telsabex.base.BaseAcitivity;
import com.telsabex.base.MainApplication;
import com.telsabex.base.R;
import com.telsabex.base.pub.CommonSpinnerAdapter;
import com.telsabex.base.pub.CommonSpinnerItem;
import com.telsabex.base.pub.TelStateMethod;
import com.telsabex.base.uitils.ACache;
import com.telsabex.base.uitils.Encrypt;
import com.telsabex.base.uitils.ToolsBox;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpertLibaryMain extends BaseAcitivity {
	private PullToRefreshListView lv_expert_main;

	/**
	 * Backing list shared with aadapter; handler appends to it and every page-1 query clears it
	 * first, so rows accumulate only across later pages.
	 */
	private LinkedList<ExpertInfoListItem> list_expert;
	private ExpertInfoListAdatper aadapter;

	private ImageView img_searchbar_ok;
	private EditText ed_searchbar_context;

	private Spinner sp_select_three_01;
	private Spinner sp_select_three_02;
	private Spinner sp_select_three_03;
	
	private ACache tcache;

	/**
	 * Each level list always starts with a "全部" entry whose value is "0", followed by the entries
	 * parsed from the server.
	 */
	private ArrayList<CommonSpinnerItem> list_level_01;
	private ArrayList<CommonSpinnerItem> list_level_02;
	private ArrayList<CommonSpinnerItem> list_level_03;

	private Handler handler;
	//正在显示的查询加载框，界面销毁时关闭；
	private ProgressDialog queryDialog;
	//进行中的条件查询数，大于0时网络请求有效；
	private static int querytaskRuning=0;
	
	//查询条件名：
	private String[] queryConditionName={"name","oneType","twoType","threeType"};
	//查询条件值
	private String[] queryConditionValue={"","","",""};
	

	/**
	 * 60 * 5 = 300, the lifetime passed to tcache.put for each category reply (five minutes, since
	 * ACache counts seconds).
	 */
	private final int CACHE_TIME=60*5;

	/**
	 * Also the prefix of cache keys, built as TAG + level + parent id; for example, the
	 * second-level list under first-level id 12 is stored as "ExpertLibaryMain112".
	 */
	private String TAG = "ExpertLibaryMain";

	ListView actualListView;
	// 当前页索引；
	private int pagernum=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eynb_expertlibary_main);
		setTitle("专家库");
		init();
	}

	/**
	 * Wires views, handler, listeners and adapters without issuing any request; onStart loads the
	 * expert list and onResume loads the first category level.
	 */
	@SuppressLint("HandlerLeak") private void init() {
		
		list_expert = new LinkedList<ExpertInfoListItem>();

		ed_searchbar_context = (EditText) findViewById(R.id.ed_searchbar_context);
		img_searchbar_ok = (ImageView) findViewById(R.id.img_searchbar_ok);

		sp_select_three_01 = (Spinner) findViewById(R.id.sp_select_three_01);
		sp_select_three_02 = (Spinner) findViewById(R.id.sp_select_three_02);
		sp_select_three_03 = (Spinner) findViewById(R.id.sp_select_three_03);
		tcache=ACache.get(getApplicationContext());
		list_level_01 = new ArrayList<CommonSpinnerItem>();
		list_level_02 = new ArrayList<CommonSpinnerItem>();
		list_level_03 = new ArrayList<CommonSpinnerItem>();

		lv_expert_main = (PullToRefreshListView) findViewById(R.id.lv_expert_main);
		// Runs on the main thread, so views are only touched here; codes 0x9101 to 0x9103 come
		// from ConditionTast levels "0" to "2", and 0x9104 comes from ExpertQueryTask.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0x9101:
					// A null obj means the request failed or the server result was not "0"; the
					// spinner then keeps its current entries.
					if(msg.obj!=null){
						initSpinnerOne(msg.obj.toString());
					}
					break;
				case 0x9102:
					if(msg.obj!=null){
						initSpinnerTwo(msg.obj.toString());
					}
					break;
				case 0x9103:
					if(msg.obj!=null){
						initSpinnerThree(msg.obj.toString());
					}
					
					break;
				case 0x9104:
					if(msg.obj!=null){
						try {
							// value is a JSON array of expert objects; V_E_PTITLE fills both level
							// and type.
							JSONArray ja=new JSONArray(msg.obj.toString());
							if(ja!=null){
								for(int i=0;i<ja.length();i++){
									JSONObject jb=ja.getJSONObject(i);
									ExpertInfoListItem item=new ExpertInfoListItem();
									item.setExpert_id(jb.getString("V_E_ID"));
									item.setExpert_level(jb.getString("V_E_PTITLE"));
									item.setExpert_name(jb.getString("V_E_NAME"));
									item.setExpert_tec(jb.getString("V_E_PGOOD"));
									item.setExpert_type(jb.getString("V_E_PTITLE"));
									item.setUrl_expert_icon(jb.getString("V_E_PHOTO"));
									// The click listener builds its own detail URL and never reads
									// this field.
									item.setUrl_htmlpage("#");
									list_expert.add(item);
								}
								
							}
						} catch (JSONException e) {
							//如果查询无效，则也以提示的形式给出；
							if(pagernum==1){
								// Only on page 1 is the list replaced by a single row with id "0"
								// saying no expert matched; on later pages a bad reply leaves the
								// loaded rows as they are.
								list_expert.clear();
								ExpertInfoListItem item=new ExpertInfoListItem();
								item.setExpert_id("0");
								item.setExpert_level("");
								item.setExpert_name("没有符合条件的专家");
								item.setExpert_tec("");
								item.setExpert_type("");
								item.setUrl_expert_icon("");
								item.setUrl_htmlpage("");
								list_expert.add(item);
							}
							
						}
					}else{
						// Same page-1 rule when the task delivered no value, for example a failed
						// request or a non-"0" result.
						if(pagernum==1){
							list_expert.clear();
							ExpertInfoListItem item=new ExpertInfoListItem();
							item.setExpert_id("0");
							item.setExpert_level("");
							item.setExpert_name("没有符合条件的专家");
							item.setExpert_tec("");
							item.setExpert_type("");
							item.setUrl_expert_icon("");
							item.setUrl_htmlpage("");
							list_expert.add(item);
						}
					}
					
					// Reached on every outcome, so the list redraws and the pull-to-refresh
					// indicator stops; the decrement pairs with the increment in
					// ExpertQueryTask.onPreExecute.
					aadapter.notifyDataSetChanged();
					lv_expert_main.onRefreshComplete();
					querytaskRuning--;
					break;

				default:
					break;
				}

			}

		};
		// 一级分类的选择监听器；
		spItemSelectedListener1 = new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				CommonSpinnerItem item = (CommonSpinnerItem) parent
						.getItemAtPosition(position);
				if (item != null) {
					//缓存中没有数据则执行网络请求；
					String jarray=tcache.getAsString(TAG+"1"+item.getValueKey());
					// The key matches what ConditionTast stores for level "1" and this parent id;
					// with no cache and no connection, the second spinner stays unchanged.
					if(jarray==null){
						if(TelStateMethod.isVlaidConnected()){
							// Parameter order is parent id, level, type "zjk", depth name; the
							// level selects both the handler code and the cache key.
							new ConditionTast().execute(item.getValueKey(),"1","zjk","two");
						}
					}else{
						// Choosing "全部" also loads children, using parent id "0".
						initSpinnerTwo(jarray);
					}
					
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		};

		sp_select_three_01.setOnItemSelectedListener(spItemSelectedListener1);

		spItemSelectedListener2 = new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				CommonSpinnerItem item = (CommonSpinnerItem) parent
						.getItemAtPosition(position);
				if (item != null) {
					// Level "2" key; the third spinner has no listener of its own, so the cascade
					// ends there.
					String jarray=tcache.getAsString(TAG+"2"+item.getValueKey());
					if(jarray==null){
						if(TelStateMethod.isVlaidConnected()){
							new ConditionTast().execute(item.getValueKey(),"2","zjk","three");
						}
					}else{
						initSpinnerThree(jarray);
					}
					
					
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		};
		sp_select_three_02.setOnItemSelectedListener(spItemSelectedListener2);

		// 设置列表项目的点击事件处理；
		AdapterView.OnItemClickListener itemclickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (parent.getItemAtPosition(position) != null) {
					ExpertInfoListItem item = (ExpertInfoListItem) parent
							.getItemAtPosition(position);
					
					// Id "0" marks the no-match row, which has no detail page.
					if(!item.getExpert_id().equals("0")){
						String username="";
						// An empty username is sent when no user info is loaded.
						if(MainApplication.userinfo==null){
							
						}else{
					  username=MainApplication.userinfo.getUname();
						}
						StringBuilder sb=new StringBuilder();
						// Fields are joined with "=" as written here; the whole text is encrypted
						// and sent as the para query value.
						sb.append("{\"expertId\"="+"\""+item.getExpert_id()+"\",")
						.append("\"username\"="+"\""+username+"\",")
						.append("\"appuuid\"="+"\""+MainApplication.APPUID+"\",")
						.append("\"token\"="+"\""+MainApplication.MY_TOKEN+"\"}");
						String para=Encrypt.encrypt(sb.toString(), "KEY_HERE");
						String url=MessageFormat.format("{0}/QADetail?para={1}",  EynbDefineHeader.SERVERURI,para);
						// The detail screen receives its title, the encrypted URL and the expert
						// id as extras.
						Intent i = new Intent(ExpertLibaryMain.this,
								CommonDetailHtmlActivity.class);
						i.putExtra("title", item.getExpert_name()+"简介");
						i.putExtra("detailUrl", url);
						i.putExtra("kid", item.getExpert_id());
						startActivity(i);
						Log.d("ExpertLibaryMain--url", url);
					}
					
				}

			}
		};
		lv_expert_main.setOnItemClickListener(itemclickListener);
		
		// One "全部" object is added to all three lists; the initSpinner methods later clear each
		// list and add a fresh one.
		CommonSpinnerItem item = new CommonSpinnerItem();
		item.setNameKey("全部");
		item.setValueKey("0");
		list_level_01.add(item);
		list_level_02.add(item);
		list_level_03.add(item);

		// Initial adapters; the initSpinner methods replace them with new adapters rather than
		// notifying these.
		CommonSpinnerAdapter adp = new CommonSpinnerAdapter(list_level_01, this);
		sp_select_three_01.setAdapter(adp);
		CommonSpinnerAdapter adp2 = new CommonSpinnerAdapter(list_level_02,
				this);
		sp_select_three_02.setAdapter(adp2);

		CommonSpinnerAdapter adp3 = new CommonSpinnerAdapter(list_level_03,
				this);
		sp_select_three_03.setAdapter(adp3);

		
		// 给列表视图添加提示刷新功能
		lv_expert_main
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 记录刷新显示的时间；
						String label = DateUtils.formatDateTime(
								ExpertLibaryMain.this,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);

						//清空列表中的数据，页索引重置为1；
						if(TelStateMethod.isVlaidConnected()){
							list_expert.clear();
							pagernum = 1;
							 new ExpertQueryTask().execute(queryConditionValue);
						}
					}
				});
		lv_expert_main.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				if(TelStateMethod.isVlaidConnected()){
					// Appends the next page under the current conditions; for example, after page
					// 1 is shown, reaching the bottom requests page 2.
					pagernum++;
					new ExpertQueryTask().execute(queryConditionValue);
				}
				
			}
		});
		actualListView = lv_expert_main.getRefreshableView();

		aadapter = new ExpertInfoListAdatper(ExpertLibaryMain.this, list_expert);
		actualListView.setAdapter(aadapter);
		img_searchbar_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Index 0 takes the search text and indexes 1 to 3 take the value keys of the
				// three spinners, with "" when a spinner has no selection.
				if(TelStateMethod.isVlaidConnected()){
					CommonSpinnerItem item = (CommonSpinnerItem) sp_select_three_01
							.getSelectedItem();

					queryConditionValue[0]=ed_searchbar_context.getText().toString();
					
					if(item==null){
						queryConditionValue[1]="";
					}else{
						queryConditionValue[1]=item.getValueKey();
					}
					item = (CommonSpinnerItem) sp_select_three_02
							.getSelectedItem();
					if(item==null){
						queryConditionValue[2]="";
					}else{
						queryConditionValue[2]=item.getValueKey();
					}
					item = (CommonSpinnerItem) sp_select_three_03
							.getSelectedItem();
					if(item==null){
						queryConditionValue[3]="";
					}else{
						queryConditionValue[3]=item.getValueKey();
					}
					if(TelStateMethod.isVlaidConnected()){
						// A new search always starts again at page 1 with an empty list.
						pagernum=1;
						list_expert.clear();
						new ExpertQueryTask().execute(queryConditionValue);
					}
				}
				
			}
		});
	}

	AdapterView.OnItemSelectedListener spItemSelectedListener1;
	AdapterView.OnItemSelectedListener spItemSelectedListener2;

	@Override
	protected void onStart() {
		// Runs each time the activity becomes visible, so filters are dropped and page 1 is
		// reloaded even if the user had searched before.
		super.onStart();
		//重置查询条件中的参数值，列表从第一页重新加载；
		queryConditionValue[0]="";
		queryConditionValue[1]="";
		queryConditionValue[2]="";
		queryConditionValue[3]="";
		pagernum=1;
		
		if(pagernum==1){
			if(TelStateMethod.isVlaidConnected()){
				list_expert.clear();
				 new ExpertQueryTask().execute(queryConditionValue);
			}
		}
		

	}

	@Override
	protected void onResume() {
		super.onResume();
		//一级分类数据优先从缓存读取，缓存中没有时再请求网络
		String value=tcache.getAsString(TAG+"0"+"0");
		// Key TAG+"0"+"0" matches what ConditionTast stores for level "0" and parent "0"; a cache
		// hit fills the spinner without any request.
		if(value==null){
			new ConditionTast().execute("0","0","zjk","one");
		}else{
			initSpinnerOne(value);
		}
	}
	
	

	/**
	 * If the whole string is not a JSON array, only "全部" remains; a single bad element is skipped
	 * and the rest are still added.
	 */
	private void initSpinnerOne(String  value){
		list_level_01.clear();
		CommonSpinnerItem item = new CommonSpinnerItem();
		item.setNameKey("全部");
		item.setValueKey("0");
		list_level_01.add(item);
		try {
			JSONArray valueobj = new JSONArray(value);

			if (valueobj != null) {

				for (int i = 0; i < valueobj.length(); i++) {
					JSONObject it;
					try {
						it = valueobj.getJSONObject(i);
						if (it != null) {
							CommonSpinnerItem  itm=new CommonSpinnerItem();
							itm.setNameKey(it.getString("V_T_NAME"));
							itm.setValueKey(it.getString("V_T_ID"));
							list_level_01.add(itm);
						}

					} catch (JSONException e) {

						e.printStackTrace();
					}

				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		CommonSpinnerAdapter adp = new CommonSpinnerAdapter(list_level_01, this);
		sp_select_three_01.setAdapter(adp);
	}
	
	/**
	 * Same parsing as initSpinnerOne, filling the second level from V_T_NAME and V_T_ID.
	 */
	private void initSpinnerTwo(String value){
		list_level_02.clear();
		CommonSpinnerItem item = new CommonSpinnerItem();
		item.setNameKey("全部");
		item.setValueKey("0");
		list_level_02.add(item);

		try {
			JSONArray valueobj = new JSONArray(value);

			if (valueobj != null) {

				for (int i = 0; i < valueobj.length(); i++) {
					JSONObject it;
					try {
						it = valueobj.getJSONObject(i);
						if (it != null) {
							CommonSpinnerItem  itm=new CommonSpinnerItem();
							itm.setNameKey(it.getString("V_T_NAME"));
							itm.setValueKey(it.getString("V_T_ID"));
							list_level_02.add(itm);
						}

					} catch (JSONException e) {

						e.printStackTrace();
					}

				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		CommonSpinnerAdapter adp2 = new CommonSpinnerAdapter(list_level_02,
				this);
		
		sp_select_three_02.setAdapter(adp2);
	}
	
	/**
	 * Same parsing, filling the last level, whose selection is read only when searching.
	 */
	private void initSpinnerThree(String value){
		list_level_03.clear();
		CommonSpinnerItem item = new CommonSpinnerItem();
		item.setNameKey("全部");
		item.setValueKey("0");
		list_level_03.add(item);
		try {
			JSONArray valueobj = new JSONArray(value);
			
			if (valueobj != null) {
				
				for (int i = 0; i < valueobj.length(); i++) {
					JSONObject it;
					try {
						it = valueobj.getJSONObject(i);
						if (it != null) {
							CommonSpinnerItem  itm=new CommonSpinnerItem();
							itm.setNameKey(it.getString("V_T_NAME"));
							itm.setValueKey(it.getString("V_T_ID"));
							list_level_03.add(itm);
						}
						
					} catch (JSONException e) {
						
						e.printStackTrace();
					}
					
				}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		CommonSpinnerAdapter adp3 = new CommonSpinnerAdapter(list_level_03,
				this);
		
		sp_select_three_03.setAdapter(adp3);
	}

	/**
	 * 用户条件查询的功能列表的数据；
	 */
	private class ConditionTast extends AsyncTask<String, Integer, String> {

		/**
		 * Set in doInBackground and read in onPostExecute to choose the message code and the cache
		 * key.
		 */
		private String queryLevel="0";
		private String pid="";
		
		@Override
		protected String doInBackground(String... params) {
			// params[0] is the parent id and params[1] the level; params[2] and params[3] go
			// straight into the request.
			queryLevel=params[1];
			pid=params[0];
			StringBuilder sb = new StringBuilder();
			sb.append("{\"token\"="+"\""+MainApplication.MY_TOKEN+"\",")
					.append("\"vid\"="+"\""+params[0]+"\",")
					.append("\"type\"="+"\""+params[2]+"\",")
					.append("\"appuuid\"="+"\""+MainApplication.APPUID+"\",")
					.append("\"deep\"="+"\""+params[3]+"\"}");
			String para = Encrypt.encrypt(sb.toString(),
					"KEY_HERE");
			String url = MessageFormat.format(
					"{0}/expertType?para={1}",
					EynbDefineHeader.SERVERURI, para);
			// A null return is handled in onPostExecute as a failed request.
			String ret = ToolsBox.getRequest(url);
			return ret;
		}

		@Override
		protected void onPostExecute(String result) {
			Message msg = new Message();
			// Level "0" gives 0x9101, "1" gives 0x9102 and "2" gives 0x9103; any other level
			// leaves what at 0, which the handler ignores.
			if (queryLevel.equals("0")) {
				msg.what =0x9101;
			}
			if (queryLevel.equals("1")) {
				msg.what =0x9102;
			}
			if (queryLevel.equals("2")) {
				msg.what =0x9103;
			}
			if (result != null) {
				try {
					JSONObject jsonobj = new JSONObject(result);
					String ret = jsonobj.getString("result");
					// The value is not used, but a reply without "message" throws here and is
					// treated as a failure.
					jsonobj.getString("message");
					String value = jsonobj.getString("value");
					if (ret.equals("0")) {
						msg.obj = value;
						// Only successful replies are cached, keyed by level and parent, for
						// example "ExpertLibaryMain" + "1" + "12".
						tcache.put(TAG+queryLevel+pid, value,CACHE_TIME);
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

	};

	/**
	 * 进行网络查询的功能；
	 *
	 */
		private class ExpertQueryTask extends AsyncTask<String, Integer, String> {
			ProgressDialog pd =null;
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				querytaskRuning++;
				// Also stored in queryDialog so that onDestroy can dismiss the most recent dialog.
				pd=queryDialog=new ProgressDialog(ExpertLibaryMain.this);
				pd.setMessage("正在加载请稍后..");
				// The dialog cannot be cancelled; it stays until onPostExecute dismisses it.
				pd.setCancelable(false);
				pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pd.show();
			}
			@Override
			protected String doInBackground(String... params) {
				// onPreExecute has already incremented the counter, so a request is built unless
				// the count has dropped to zero.
				if(querytaskRuning>0){
					StringBuilder sb=new StringBuilder();
					sb.append("{\"token\"="+"\""+MainApplication.MY_TOKEN+"\",")
					.append("\"appuuid\"="+"\""+MainApplication.APPUID+"\"");
					// 追加各查询条件；
					for(int i=0;i<queryConditionName.length;i++){
						// quote escapes the value and wraps it in quotes; for example, a"b becomes
						// "a\"b".
						sb.append(",\""+queryConditionName[i]+"\"="+JSONObject.quote(params[i]));
					}
					// pagernum is read when the background work runs, not when execute was called.
					sb.append(",\"pageNumber\"="+pagernum+"}");
					String para=Encrypt.encrypt(sb.toString(), "KEY_HERE");
					String url = MessageFormat.format("{0}/UserLibrary?para={1}",
							EynbDefineHeader.SERVERURI, para);
					return ToolsBox.getRequest(url);
				}
				return null;
			}
			@Override
			protected void onPostExecute(String result) {
				Message msg = new Message();
				msg.what = 0x9104;
				if(pd!=null){
					pd.dismiss();
				}
				if (result != null) {
					try {
						JSONObject jsonobj = new JSONObject(result);
						String ret = jsonobj.getString("result");
						jsonobj.getString("message");
						String value = jsonobj.getString("value");
						// Only result "0" carries the value; every other case sends a null obj,
						// which the handler turns into the no-match row on page 1.
						if (ret.equals("0")) {
							msg.obj = value;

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

		};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(handler!=null){
			// Drops pending messages so the handler does not touch views after destruction;
			// dismissing the dialog keeps it from outliving the window.
			handler.removeCallbacksAndMessages(null);
		}
		if(queryDialog!=null){
			queryDialog.dismiss();
		}
	}

	
}
