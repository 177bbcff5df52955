/*
 * Shows one paginated, pull-to-refresh list whose data source is picked by the integer fromAct
 * read from the constructor bundle. onActivityCreated starts one of six AsyncTask loaders and
 * wires the matching pull listener. Each loader encrypts a JSON request and fetches it off the
 * main thread. On the main thread it parses the reply into listinfo0, listinfo1 or listinfo2 and
 * refreshes an adapter. pageNumber, keyword and thisarg1..4 are request state shared by the
 * loaders: pull-up advances the page, while pull-down, the filter dialog and search reset it to 1
 * and clear the list before reloading.
 */
package com.telsabex.base.pub;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telsabex.base.MainApplication;
import com.telsabex.base.R;
import com.telsabex.base.app.living.BookingInformationAdapter;
import com.telsabex.base.app.living.DoctorListAdapter;
import com.telsabex.base.app.living.DoctorListInfo;
import com.telsabex.base.app.living.HospitalListAdapter;
import com.telsabex.base.app.living.HospitalListInfo;
import com.telsabex.base.app.work.PriceAdapter;
import com.telsabex.base.app.work.ReleaseHtmlActivity;
import com.telsabex.base.uitils.Encrypt;
import com.telsabex.base.uitils.ToolsBox;

import java.text.MessageFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The ValidFragment suppression covers the Bundle constructor. The no-arg constructor leaves
 * fromAct at 0, which matches no branch in onActivityCreated, so no loader starts and no pull
 * listener is set.
 */
@SuppressLint("ValidFragment")
public class TextListFragment extends Fragment implements OnClickListener {

	private PullToRefreshListView textlist_frame_mylist;
	private LayoutInflater myInflater;
	/**
	 * Rows for modes 3008, 3009 and 3010. This list is handed to the adapter, then cleared or
	 * appended in place and followed by notifyDataSetChanged.
	 */
	private ArrayList<TextListFragmentInfo> listinfo0;
	/**
	 * Rows for mode 3014 only. That mode loads once, so nothing ever clears this list.
	 */
	private ArrayList<HospitalListInfo> listinfo1;
	/**
	 * Rows for modes 30142 and 30143, both built as DoctorListInfo.
	 */
	private ArrayList<DoctorListInfo> listinfo2;
	/**
	 * Only the adapter for the current mode is created. myAdapter0 serves 3008 and 3009,
	 * myAdapter1 3010, myAdapter2 3014, myAdapter3 30142 and myAdapter4 30143.
	 */
	private TextListFragmentAdapter myAdapter0;
	private PriceAdapter myAdapter1;
	private HospitalListAdapter myAdapter2;
	private DoctorListAdapter myAdapter3;
	private BookingInformationAdapter myAdapter4;
	private Button frame_btn1, frame_btn2, frame_btn3;
	private LinearLayout frame_announcement_rl;
	/**
	 * Filter values reported by the spinner dialog, empty until it reports. Their request keys
	 * depend on the mode: 3008 sends t_s_areacode, t_s_type, d_l_id and t_s_valid. 3010 sends
	 * areaId, classOneId and classTwoId. 30142 sends rid, date and dateType.
	 */
	private String thisarg1 = "", thisarg2 = "", thisarg3 = "", thisarg4 = "";
	/**
	 * Search text, empty until the search listener fires. It is sent as keyword by 3008 and 3009
	 * and as pname by 30142.
	 */
	private String keyword = "";
	// 获取发布地址
	private String addurl = "";
	/**
	 * One-based page index read by every paging loader at run time. Changes to it must happen
	 * before execute() so that doInBackground sees them.
	 */
	private int pageNumber = 1;
	private View textlist_frame_View;

	public TextListFragment() {

	}

	/**
	 * Reads fromAct with a default of 0, and reads hospitalId only for 30142. For every other mode
	 * hospitalId stays null; only getDate30142 sends it.
	 */
	@SuppressLint("ValidFragment")
	public TextListFragment(Bundle bundle) {
		// 获取标记
		fromAct = bundle.getInt("fromAct", 0);
		if (fromAct == 30142) {
			hospitalId = bundle.getString("hospitalId");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root is kept in a field because onActivityCreated looks up all child views through
		// it, after this method has returned.
		textlist_frame_View = inflater.inflate(R.layout.eynb_textlist_frame,
				null);
		return textlist_frame_View;
	}

	/**
	 * The lists and myInflater are created before any loader runs, because each onPostExecute
	 * appends to a list and builds its adapter from myInflater.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		listinfo0 = new ArrayList<TextListFragmentInfo>();
		listinfo1 = new ArrayList<HospitalListInfo>();
		listinfo2 = new ArrayList<DoctorListInfo>();
		myInflater = LayoutInflater.from(getActivity());

		// 控件初始化
		textlist_frame_mylist = (PullToRefreshListView) textlist_frame_View
				.findViewById(R.id.textlist_frame_mylist);
		// BOTH lets the user pull from either end. The pull listeners treat a pull from the start
		// as a reload of page 1 and a pull from the end as the next page.
		textlist_frame_mylist.setMode(Mode.BOTH);
		frame_btn1 = (Button) textlist_frame_View.findViewById(R.id.frame_btn1);
		frame_btn2 = (Button) textlist_frame_View.findViewById(R.id.frame_btn2);
		frame_btn3 = (Button) textlist_frame_View.findViewById(R.id.frame_btn3);
		frame_announcement_rl = (LinearLayout) textlist_frame_View
				.findViewById(R.id.frame_announcement_rl);

		// 监听
		frame_btn1.setOnClickListener(this);
		frame_btn2.setOnClickListener(this);
		frame_btn3.setOnClickListener(this);

		// 相关初始化
		if (fromAct == 3008) {
			// 供求对接
			new getDate3008().execute();
			// Loading happens in the pull listener's REFRESHING case. The refresh listener
			// registered next has an empty body.
			textlist_frame_mylist.setOnPullEventListener(eventListener3008);
			textlist_frame_mylist.setOnRefreshListener(refreshListener);
		} else if (fromAct == 3009) {
			// 物品置换
			new getDate3009().execute();
			textlist_frame_mylist.setOnPullEventListener(eventListener3009);
			textlist_frame_mylist.setOnRefreshListener(refreshListener);
		} else if (fromAct == 3010) {
			// 物价中心
			new getDate3010().execute();
			// Only the filter button stays visible here; the publish and map buttons are hidden.
			frame_btn3.setVisibility(View.GONE);
			frame_btn2.setVisibility(View.GONE);
			textlist_frame_mylist.setOnPullEventListener(eventListener3010);
			textlist_frame_mylist.setOnRefreshListener(refreshListener);
		} else if (fromAct == 3014) {
			// 医院部分
			new getDate3014().execute();
			// Mode 3014 hides the whole button strip and sets no pull listener, so its list is
			// loaded exactly once.
			frame_announcement_rl.setVisibility(View.GONE);
		} else if (fromAct == 30142) {
			// 医院排班
			new getDate30142().execute();
			frame_btn2.setVisibility(View.GONE);
			frame_btn3.setVisibility(View.GONE);
			textlist_frame_mylist.setOnPullEventListener(eventListener30142);
			textlist_frame_mylist.setOnRefreshListener(refreshListener);
		} else if (fromAct == 30143) {
			// 已预约信息
			new getDate30143().execute();
			// Mode 30143 also hides the button strip but keeps paging through eventListener30143.
			frame_announcement_rl.setVisibility(View.GONE);
			textlist_frame_mylist.setOnPullEventListener(eventListener30143);
			textlist_frame_mylist.setOnRefreshListener(refreshListener);
		}
		// This assigns a static field, so whichever fragment ran onActivityCreated most recently
		// receives all later searches.
		MySearchPub.mySearchListener = searchListener;
	}

	// 显示消息提示
	private Handler handler = new Handler() {

		// Shows msg.obj as a short toast only when msg.what equals the single handled code; any
		// other code is ignored. A non-String obj throws ClassCastException, which is caught and
		// printed.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			try {
				String strRet = (String) msg.obj;
				switch (msg.what) {

				case 622890:
					Toast.makeText(getActivity(), strRet, Toast.LENGTH_SHORT)
							.show();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	// 获取列表数据：供求对接
	private class getDate3008 extends AsyncTask<Void, Void, Void> {

		/**
		 * Cleared when the request throws or returns null. onPostExecute then shows the
		 * fetch-failed toast and rolls the page back instead of parsing.
		 */
		private boolean hasData = true;
		ProgressDialog pd = null;
		String strResult;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is built from getActivity(), so the fragment must be attached when
			// execute() is called. It cannot be cancelled and closes only in onPostExecute.
			pd = new ProgressDialog(getActivity());
			pd.setCancelable(false);
			pd.setMessage("正在加载请稍后...");
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				JSONObject object = new JSONObject();
				object.put("t_s_areacode", thisarg1);
				object.put("t_s_type", thisarg2);
				object.put("d_l_id", thisarg3);
				object.put("t_s_valid", thisarg4);
				object.put("pageNumber", pageNumber);
				object.put("keyword", keyword);
				object.put("token", MainApplication.MY_TOKEN);
				object.put("appuuid", MainApplication.APPUID);
				// 发送加密对象
				String url = MessageFormat.format(
						"{0}/eynb/emm/buy/interface/buyList?para={1}",
						EynbDefineHeader.SERVERURI,
						Encrypt.encrypt(object.toString(), "KEY_HERE"));
				// The whole JSON object is encrypted and sent as the single para query parameter.
				// A null reply counts as a failed fetch, the same as an exception.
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
			// Called before any parsing so the pull header leaves REFRESHING even when parsing
			// fails. Until that happens, the list will not start another pull.
			textlist_frame_mylist.onRefreshComplete();

			if (pd != null) {
				pd.dismiss();
			}
			if (hasData) {
				try {
					JSONObject jsonobj = new JSONObject(strResult);
					int returnresult = jsonobj.getInt("result");
					String returnsuccess = jsonobj.getString("message");
					// A result of 0 means success. Any other value shows the server message
					// through showtost3, which also steps pageNumber back.
					if (returnresult == 0) {
						// 接口地址
						String returnuri = jsonobj.getString("url");
						// 列表数据
						String returnData = jsonobj.getString("jsonArray");
						// 发布功能地址
						String returnuri2 = jsonobj.getString("addUrl");
						// 发送加密对象
						JSONObject object = new JSONObject();
						object.put("token", MainApplication.MY_TOKEN);
						object.put("appuuid", MainApplication.APPUID);
						// Fills the publish address used by frame_btn2. For example, url "A/" and
						// addUrl "add" give "A/add?para=" followed by the encrypted token and
						// appuuid.
						addurl = returnuri + returnuri2 + "?para="
								+ Encrypt.encrypt(object.toString(),
										"KEY_HERE");

						JSONArray jarray = new JSONArray(returnData);
						// An empty page shows the no-more toast but leaves pageNumber as is. If
						// page 3 comes back empty, the next pull-up asks for page 4.
						if (jarray.length() == 0) {
							showtost4(1);
						}
						for (int i = 0; i < jarray.length(); i++) {
							JSONObject value = jarray.getJSONObject(i);
							TextListFragmentInfo info = new TextListFragmentInfo();
							// org.json's getString turns a JSON null into the text "null", so this
							// comparison catches missing addresses and substitutes 无.
							if (value.getString("T_S_ADDRESS").equals("null")) {
								info.setAddress("无");
							} else {
								info.setAddress(value.getString("T_S_ADDRESS"));
							}
							info.setName(value.getString("T_S_CONTACT_PERSON"));
							// The id is appended straight after V_HTML_PATH, and token and appuuid
							// follow with ampersands, not a question mark. Any query start must
							// therefore already be part of V_HTML_PATH.
							info.setWeburl(returnuri
									+ value.getString("V_HTML_PATH")
									+ value.getString("T_S_ID") + "&token="
									+ MainApplication.MY_TOKEN + "&appuuid="
									+ MainApplication.APPUID);
							info.setId(value.getString("T_S_ID"));
							if (value.getString("T_S_REMARK").equals("null")) {
								info.setContent("商品:"
										+ value.getString("T_S_COMMODITY_NAME")
										+ "    商品说明:无");
							} else {
								info.setContent("商品:"
										+ value.getString("T_S_COMMODITY_NAME")
										+ "    备注:"
										+ value.getString("T_S_REMARK"));
							}
							info.setTime(value.getString("V_S_PUBLISH_DATE"));
							listinfo0.add(info);
						}
						// The first successful load attaches the adapter and click listener. Later
						// pages and reloads reuse the same adapter and only notify it.
						if (!adapterSet) {
							adapterSet = true;
							myAdapter0 = new TextListFragmentAdapter(
									getActivity(), listinfo0, myInflater);
							textlist_frame_mylist.setAdapter(myAdapter0);
							textlist_frame_mylist
									.setOnItemClickListener(itemClickListener1);
						}
						myAdapter0.notifyDataSetChanged();
					} else {
						showtost3(returnsuccess);
					}
				} catch (Exception e) {
					// Any exception, including a missing key, shows the parse-failed toast and
					// rolls the page back. Rows appended before the exception stay in listinfo0
					// without a notify.
					showtost1();
				}
			} else {
				showtost2();
			}
		}
	}

	/**
	 * showtost1, showtost2 and showtost3 each toast only while attached, then step pageNumber back
	 * unless it is 1. Example: a pull-up moves the page from 2 to 3, the fetch fails, and
	 * pageNumber returns to 2, so the next pull-up retries page 3.
	 */
	private void showtost1() {
		if (getActivity() != null) {
			Toast.makeText(getActivity(), "列表解析失败", Toast.LENGTH_SHORT).show();
		}
		if (pageNumber != 1) {
			pageNumber--;
		}
	}

	/**
	 * Fetch-failure toast for a null or throwing request, with the same page rollback.
	 */
	private void showtost2() {
		if (getActivity() != null) {
			Toast.makeText(getActivity(), "获取列表失败", Toast.LENGTH_SHORT).show();
		}
		if (pageNumber != 1) {
			pageNumber--;
		}
	}

	/**
	 * Shows the server's own message for a non-zero result, with the same page rollback.
	 */
	private void showtost3(String message) {
		if (getActivity() != null) {
			Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
		}
		if (pageNumber != 1) {
			pageNumber--;
		}
	}

	/**
	 * Unlike the three above, this never touches pageNumber. Type 1 is used for empty pages and
	 * types 2 and 3 for mode 3014's failures; any other type shows nothing.
	 */
	private void showtost4(int type) {
		if (getActivity() != null) {
			switch (type) {
			case 1:
				Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(getActivity(), "列表解析失败", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(getActivity(), "获取列表失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	// 获取列表数据：物品置换
	private class getDate3009 extends AsyncTask<Void, Void, Void> {

		private boolean hasData = true;
		ProgressDialog pd = null;
		String strResult;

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
		protected Void doInBackground(Void... params) {
			try {

				// Same fields as the 3008 request except t_s_type, so thisarg2 has no effect in
				// this mode.
				JSONObject object = new JSONObject();
				object.put("t_s_areacode", thisarg1);
				object.put("d_l_id", thisarg3);
				object.put("t_s_valid", thisarg4);
				object.put("pageNumber", pageNumber);
				object.put("keyword", keyword);
				object.put("appuuid", MainApplication.APPUID);
				object.put("token", MainApplication.MY_TOKEN);
				// 发送加密对象
				String url = MessageFormat.format(
						"{0}/eynb/emm/replace/interface/replaceList?para={1}",
						EynbDefineHeader.SERVERURI,
						Encrypt.encrypt(object.toString(), "KEY_HERE"));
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
			textlist_frame_mylist.onRefreshComplete();

			if (pd != null) {
				pd.dismiss();
			}
			if (hasData) {
				try {
					JSONObject jsonobj = new JSONObject(strResult);
					int returnresult = jsonobj.getInt("result");
					String returnsuccess = jsonobj.getString("message");
					if (returnresult == 0) {
						// 接口地址
						String returnuri = jsonobj.getString("url");
						// 列表数据
						String returnData = jsonobj.getString("jsonArray");
						// 发布功能地址
						String returnuri2 = jsonobj.getString("addUrl");
						// 发送加密对象
						JSONObject object = new JSONObject();
						object.put("token", MainApplication.MY_TOKEN);
						object.put("appuuid", MainApplication.APPUID);
						addurl = returnuri + returnuri2 + "?para="
								+ Encrypt.encrypt(object.toString(),
										"KEY_HERE");

						JSONArray jarray = new JSONArray(returnData);
						if (jarray.length() == 0) {
							showtost4(1);
						}
						for (int i = 0; i < jarray.length(); i++) {
							JSONObject value = jarray.getJSONObject(i);
							TextListFragmentInfo info = new TextListFragmentInfo();
							// Here the address column is the area name, with the same "null"
							// substitution.
							if (value.getString("V_AREA_NAME").equals("null")) {
								info.setAddress("无");
							} else {
								info.setAddress(value.getString("V_AREA_NAME"));
							}
							// Contact person and mobile number are joined with two spaces into one
							// name line.
							info.setName(value
									.getString("T_G_CONTACT_PERSON")
									+ "  " + value.getString("T_G_CONTACT_MOBILE"));
							info.setWeburl(returnuri
									+ value.getString("V_HTML_PATH")
									+ value.getString("T_G_ID") + "&token="
									+ MainApplication.MY_TOKEN + "&appuuid="
									+ MainApplication.APPUID);
							info.setId(value.getString("T_G_ID"));
							if (value.getString("T_G_REMARK").equals("null")) {
								info.setContent("物品:无");
							} else {
								info.setContent("物品:"
										+ value.getString("T_G_REMARK"));
							}
							// The row time here is the effective date, not a publish date.
							info.setTime(value.getString("V_G_EFFECTIVE_DATE"));
							listinfo0.add(info);
						}
						if (!adapterSet) {
							adapterSet = true;
							myAdapter0 = new TextListFragmentAdapter(
									getActivity(), listinfo0, myInflater);
							textlist_frame_mylist.setAdapter(myAdapter0);
							textlist_frame_mylist
									.setOnItemClickListener(itemClickListener1);
						}
						myAdapter0.notifyDataSetChanged();
					} else {
						showtost3(returnsuccess);
					}
				} catch (Exception e) {
					showtost1();
				}
			} else {
				showtost2();
			}
		}
	}

	// 获取列表数据：物价中心
	private class getDate3010 extends AsyncTask<Void, Void, Void> {

		private boolean hasData = true;
		ProgressDialog pd = null;
		String strResult;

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
		protected Void doInBackground(Void... params) {
			try {

				JSONObject object = new JSONObject();
				// No keyword is sent, so searching has no effect on this mode's results.
				object.put("areaId", thisarg1);
				object.put("classOneId", thisarg2);
				object.put("classTwoId", thisarg3);
				object.put("pageNumber", pageNumber);
				object.put("token", MainApplication.MY_TOKEN);
				object.put("appuuid", MainApplication.APPUID);
				// 发送加密对象
				String url = MessageFormat
						.format("{0}/SimpleProduction/PriceQuotation/interface/PageList?para={1}",
								EynbDefineHeader.SERVERURI,
								Encrypt.encrypt(object.toString(),
										"KEY_HERE"));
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
			textlist_frame_mylist.onRefreshComplete();

			if (pd != null) {
				pd.dismiss();
			}
			if (hasData) {
				try {
					JSONObject jsonobj = new JSONObject(strResult);
					int returnresult = jsonobj.getInt("result");
					String returnsuccess = jsonobj.getString("message");
					if (returnresult == 0) {
						// 接口地址
						String returnuri = jsonobj.getString("ServerJspUrl");
						// 列表数据
						String returnData = jsonobj.getString("jsonArray");

						JSONArray jarray = new JSONArray(returnData);
						if (jarray.length() == 0) {
							showtost4(1);
						}
						for (int i = 0; i < jarray.length(); i++) {
							JSONObject value = jarray.getJSONObject(i);
							TextListFragmentInfo info = new TextListFragmentInfo();
							// No "null" substitution is done here, so a JSON null shows up as the
							// text "null".
							info.setAddress(value.getString("V_AREA_NAME"));
							info.setName(value.getString("TYPENAME"));
							// Every row gets the same weburl: SERVERURI, a slash, then
							// ServerJspUrl. No item click listener is set in this mode.
							info.setWeburl(EynbDefineHeader.SERVERURI + "/" + returnuri);
							info.setContent(value.getString("P_CONTENT"));
							info.setTime(value.getString("V_RELEASEDATE"));
							listinfo0.add(info);
						}
						if (!adapterSet) {
							adapterSet = true;
							// PriceAdapter is fed the same listinfo0 used by 3008 and 3009.
							myAdapter1 = new PriceAdapter(getActivity(),
									listinfo0, myInflater);
							textlist_frame_mylist.setAdapter(myAdapter1);
						}
						myAdapter1.notifyDataSetChanged();
					} else {
						showtost3(returnsuccess);
					}
				} catch (Exception e) {
					showtost1();
				}
			} else {
				showtost2();
			}
		}
	}

	// 获取列表数据：医院列表
	private class getDate3014 extends AsyncTask<Void, Void, Void> {

		/**
		 * No progress dialog and no onRefreshComplete here, since this mode has no pull listener.
		 */
		private boolean hasData = true;
		String strResult;

		@Override
		protected Void doInBackground(Void... params) {
			try {

				JSONObject object = new JSONObject();
				object.put("token", MainApplication.MY_TOKEN);
				object.put("appuuid", MainApplication.APPUID);
				// 发送加密对象
				String url = MessageFormat.format(
						"{0}/hospitalPart/hospitalList?para={1}",
						EynbDefineHeader.SERVERURI,
						Encrypt.encrypt(object.toString(), "KEY_HERE"));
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
					// No result code is checked: baseUrl and list are read directly, and a missing
					// key lands in the parse-failed branch.
					JSONObject jsonobj = new JSONObject(strResult);
					// 接口地址
					String returnuri = jsonobj.getString("baseUrl");
					// 列表数据
					String returnData = jsonobj.getString("list");

					JSONArray jarray = new JSONArray(returnData);
					if (jarray.length() == 0) {
						showtost4(1);
					}
					for (int i = 0; i < jarray.length(); i++) {
						JSONObject value = jarray.getJSONObject(i);
						HospitalListInfo info = new HospitalListInfo();
						// Image and page paths are relative, so both are prefixed with baseUrl.
						info.setImg(returnuri
								+ value.getString("T_M_H_PAGE_IMG"));
						info.setWeburl(returnuri
								+ value.getString("T_M_H_PAGE_URL"));
						info.setId(value.getString("T_M_H_ID"));
						info.setName(value.getString("T_M_H_TITLE"));
						info.setContent(value.getString("T_M_H_LOCATION"));
						listinfo1.add(info);
					}
					// A new adapter is created on each successful run. This mode runs only once,
					// so that means a single adapter.
					myAdapter2 = new HospitalListAdapter(getActivity(),
							listinfo1, myInflater);
					textlist_frame_mylist.setAdapter(myAdapter2);
					myAdapter2.notifyDataSetChanged();
				} catch (Exception e) {
					// Failures here use showtost4, which does not roll back pageNumber; this
					// request sends no page anyway.
					showtost4(2);
				}
			} else {
				showtost4(3);
			}
		}
	}

	// 获取列表数据：医院排班
	private class getDate30142 extends AsyncTask<Void, Void, Void> {

		/**
		 * Like 3014, this loader shows no progress dialog, though it does end the pull refresh.
		 */
		private boolean hasData = true;
		String strResult;

		@Override
		protected Void doInBackground(Void... params) {
			try {

				JSONObject object = new JSONObject();
				// hospitalId comes from the Bundle constructor and is null unless that constructor
				// received mode 30142.
				object.put("hid", hospitalId);
				object.put("rid", thisarg1);
				object.put("date", thisarg2);
				object.put("dateType", thisarg3);
				// The search keyword goes out under pname for this endpoint.
				object.put("pname", keyword);
				object.put("pageNumber", pageNumber);
				object.put("token", MainApplication.MY_TOKEN);
				object.put("appuuid", MainApplication.APPUID);
				// 发送加密对象
				String url = MessageFormat.format(
						"{0}/hospitalPart/SheetList?para={1}",
						EynbDefineHeader.SERVERURI,
						Encrypt.encrypt(object.toString(), "KEY_HERE"));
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
			textlist_frame_mylist.onRefreshComplete();

			if (hasData) {
				try {
					JSONObject jsonobj = new JSONObject(strResult);
					int returnresult = jsonobj.getInt("result");
					String returnsuccess = jsonobj.getString("message");
					if (returnresult == 0) {
						// 接口地址
						String returnuri = jsonobj.getString("baseUrl");
						// 列表数据
						String returnData = jsonobj.getString("list");

						JSONArray jarray = new JSONArray(returnData);
						if (jarray.length() == 0) {
							showtost4(1);
						}
						for (int i = 0; i < jarray.length(); i++) {
							JSONObject value = jarray.getJSONObject(i);
							DoctorListInfo info = new DoctorListInfo();
							info.setT_M_H_P_ID(value.getString("T_M_H_P_ID"));
							info.setT_M_H_P_NAME(value
									.getString("T_M_H_P_NAME"));
							// Image and page paths are prefixed with baseUrl, as in the hospital
							// list.
							info.setT_M_H_P_PAGE_IMG(returnuri
									+ value.getString("T_M_H_P_PAGE_IMG"));
							info.setT_M_H_P_PAGE_URL(returnuri
									+ value.getString("T_M_H_P_PAGE_URL"));
							info.setT_M_H_R_NAME(value.getString("T_M_H_R_NAME"));
							info.setT_M_H_S_COUNT(value
									.getString("T_M_H_S_COUNT"));
							info.setT_M_H_S_DATE(value.getString("T_M_H_S_DATE"));
							info.setT_M_H_S_ID(value.getString("T_M_H_S_ID"));
							info.setT_M_H_S_MONEY(value
									.getString("T_M_H_S_MONEY"));
							info.setT_M_H_S_TYPE(value.getString("T_M_H_S_TYPE"));
							listinfo2.add(info);
						}
						// adapterSet is shared by all loaders, but only one mode runs per
						// fragment, so here it guards myAdapter3.
						if (!adapterSet) {
							adapterSet = true;
							myAdapter3 = new DoctorListAdapter(getActivity(),
									listinfo2, myInflater);
							textlist_frame_mylist.setAdapter(myAdapter3);
						}
						myAdapter3.notifyDataSetChanged();
					} else {
						showtost3(returnsuccess);
					}
				} catch (Exception e) {
					showtost1();
				}
			} else {
				showtost2();
			}
		}
	}

	// 获取列表数据：已预约信息
	private class getDate30143 extends AsyncTask<Void, Void, Void> {

		private boolean hasData = true;
		String strResult;

		@Override
		protected Void doInBackground(Void... params) {
			try {

				JSONObject object = new JSONObject();
				object.put("token", MainApplication.MY_TOKEN);
				object.put("appuuid", MainApplication.APPUID);
				// Only the page number and credentials are sent; the filter and search state are
				// not used by this mode.
				object.put("pageNumber", pageNumber);
				// 发送加密对象
				String url = MessageFormat.format(
						"{0}/hospitalPart/SheetPayList?para={1}",
						EynbDefineHeader.SERVERURI,
						Encrypt.encrypt(object.toString(), "KEY_HERE"));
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
			textlist_frame_mylist.onRefreshComplete();

			if (hasData) {
				try {
					JSONObject jsonobj = new JSONObject(strResult);
					int returnresult = jsonobj.getInt("result");
					if (returnresult == 0) {
						// 列表数据
						String returnData = jsonobj.getString("list");

						JSONArray jarray = new JSONArray(returnData);
						if (jarray.length() == 0) {
							showtost4(1);
						}
						for (int i = 0; i < jarray.length(); i++) {
							JSONObject value = jarray.getJSONObject(i);
							DoctorListInfo info = new DoctorListInfo();
							// DoctorListInfo slots are reused for other keys here. T_O_S_STATUS
							// goes into the image slot, T_O_S_SESSIONID into the S_ID slot, and
							// T_M_H_TITLE into the S_COUNT slot.
							info.setT_M_H_P_PAGE_IMG(value
									.getString("T_O_S_STATUS"));
							info.setT_M_H_P_NAME(value.getString("T_M_H_P_NAME"));
							info.setT_M_H_R_NAME(value.getString("T_M_H_R_NAME"));
							info.setT_M_H_S_TYPE(value.getString("T_M_H_S_TYPE"));
							info.setT_M_H_S_ID(value.getString("T_O_S_SESSIONID"));
							info.setT_M_H_S_COUNT(value.getString("T_M_H_TITLE"));
							info.setT_M_H_S_DATE(value.getString("T_M_H_S_DATE"));
							info.setT_M_H_S_MONEY(value
									.getString("T_M_H_S_MONEY"));
							listinfo2.add(info);
						}
						// A fresh adapter is built and set on every successful page. listinfo2
						// still holds the earlier pages, so all rows loaded so far are shown.
						myAdapter4 = new BookingInformationAdapter(
								getActivity(), listinfo2, myInflater);
						textlist_frame_mylist.setAdapter(myAdapter4);
						myAdapter4.notifyDataSetChanged();
					} else {
						// On failure the message is nested: the value field holds a JSON string
						// whose value1 entry is what gets shown.
						String returnvalue = jsonobj.getString("value");
						JSONObject object = new JSONObject(returnvalue);
						String sessionvalues = object.getString("value1");
						showtost3(sessionvalues);
					}
				} catch (Exception e) {
					showtost1();
				}
			} else {
				showtost2();
			}
		}
	}

	// 松手后列表进入 REFRESHING，由下面的拉动监听加载一页；加载完成时 onRefreshComplete，在此之前不能再拉
	private OnRefreshListener<ListView> refreshListener = new OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		}
	};

	/**
	 * Handles list pull states; RESET does nothing and PULL_TO_REFRESH only sets the header label.
	 * On REFRESHING, a pull from the end increments pageNumber and appends the next page; a pull
	 * from the start clears listinfo0 and loads page 1. Example: from page 2, pull-up requests 3
	 * and pull-down requests 1 into an empty list.
	 */
	private OnPullEventListener<ListView> eventListener3008 = new OnPullEventListener<ListView>() {

		@Override
		public void onPullEvent(PullToRefreshBase<ListView> refreshView,
				State state, Mode direction) {
			// Here we handle the state handling from onPullEvent. We use a
			// switch statement to handle the different states.
			switch (state) {
			case RESET:
				break;

			case PULL_TO_REFRESH:
				// We use the the Mode to set different labels.
				if (direction == Mode.PULL_FROM_END) {
					// Pulling Up
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
							"加载更多....");
				} else if (direction == Mode.PULL_FROM_START) {
					// Pulling Down
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
							"刷新列表....");
				}
				break;

			case REFRESHING:
				if (direction == Mode.PULL_FROM_END) {
					// Pulling Up
					pageNumber++;
					new getDate3008().execute();
				} else if (direction == Mode.PULL_FROM_START) {
					// Pulling Down
					if (listinfo0 != null) {
						// Clearing comes first because onPostExecute appends rows rather than
						// replacing the list.
						listinfo0.clear();
					}
					pageNumber = 1;
					new getDate3008().execute();
				}
				break;
			}
		}
	};

	/**
	 * Same state handling as eventListener3008, reloading through getDate3009 and clearing
	 * listinfo0.
	 */
	private OnPullEventListener<ListView> eventListener3009 = new OnPullEventListener<ListView>() {

		@Override
		public void onPullEvent(PullToRefreshBase<ListView> refreshView,
				State state, Mode direction) {
			// Here we handle the state handling from onPullEvent. We use a
			// switch statement to handle the different states.
			switch (state) {
			case RESET:
				break;

			case PULL_TO_REFRESH:
				// We use the the Mode to set different labels.
				if (direction == Mode.PULL_FROM_END) {
					// Pulling Up
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
							"加载更多....");
				} else if (direction == Mode.PULL_FROM_START) {
					// Pulling Down
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
							"刷新列表....");
				}
				break;

			case REFRESHING:
				if (direction == Mode.PULL_FROM_END) {
					// Pulling Up
					pageNumber++;
					new getDate3009().execute();
				} else if (direction == Mode.PULL_FROM_START) {
					// Pulling Down
					if (listinfo0 != null) {
						listinfo0.clear();
					}
					pageNumber = 1;
					new getDate3009().execute();
				}
				break;
			}
		}
	};

	/**
	 * Same state handling as eventListener3008, reloading through getDate3010 and clearing
	 * listinfo0.
	 */
	private OnPullEventListener<ListView> eventListener3010 = new OnPullEventListener<ListView>() {

		@Override
		public void onPullEvent(PullToRefreshBase<ListView> refreshView,
				State state, Mode direction) {
			// Here we handle the state handling from onPullEvent. We use a
			// switch statement to handle the different states.
			switch (state) {
			case RESET:
				break;

			case PULL_TO_REFRESH:
				// We use the the Mode to set different labels.
				if (direction == Mode.PULL_FROM_END) {
					// Pulling Up
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
							"加载更多....");
				} else if (direction == Mode.PULL_FROM_START) {
					// Pulling Down
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
							"刷新列表....");
				}
				break;

			case REFRESHING:
				if (direction == Mode.PULL_FROM_END) {
					// Pulling Up
					pageNumber++;
					new getDate3010().execute();
				} else if (direction == Mode.PULL_FROM_START) {
					// Pulling Down
					if (listinfo0 != null) {
						listinfo0.clear();
					}
					pageNumber = 1;
					new getDate3010().execute();
				}
				break;
			}
		}
	};

	/**
	 * Same state handling as eventListener3008, but clearing listinfo2 and loading through
	 * getDate30142.
	 */
	private OnPullEventListener<ListView> eventListener30142 = new OnPullEventListener<ListView>() {

		@Override
		public void onPullEvent(PullToRefreshBase<ListView> refreshView,
				State state, Mode direction) {
			// Here we handle the state handling from onPullEvent. We use a
			// switch statement to handle the different states.
			switch (state) {
			case RESET:
				break;

			case PULL_TO_REFRESH:
				// We use the the Mode to set different labels.
				if (direction == Mode.PULL_FROM_END) {
					// Pulling Up
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
							"加载更多....");
				} else if (direction == Mode.PULL_FROM_START) {
					// Pulling Down
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
							"刷新列表....");
				}
				break;

			case REFRESHING:
				if (direction == Mode.PULL_FROM_END) {
					// Pulling Up
					pageNumber++;
					new getDate30142().execute();
				} else if (direction == Mode.PULL_FROM_START) {
					// Pulling Down
					if (listinfo2 != null) {
						listinfo2.clear();
					}
					pageNumber = 1;
					new getDate30142().execute();
				}
				break;
			}
		}
	};

	/**
	 * Same state handling as eventListener3008, but clearing listinfo2 and loading through
	 * getDate30143.
	 */
	private OnPullEventListener<ListView> eventListener30143 = new OnPullEventListener<ListView>() {

		@Override
		public void onPullEvent(PullToRefreshBase<ListView> refreshView,
				State state, Mode direction) {
			// Here we handle the state handling from onPullEvent. We use a
			// switch statement to handle the different states.
			switch (state) {
			case RESET:
				break;

			case PULL_TO_REFRESH:
				// We use the the Mode to set different labels.
				if (direction == Mode.PULL_FROM_END) {
					// Pulling Up
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
							"加载更多....");
				} else if (direction == Mode.PULL_FROM_START) {
					// Pulling Down
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
							"刷新列表....");
				}
				break;

			case REFRESHING:
				if (direction == Mode.PULL_FROM_END) {
					// Pulling Up
					pageNumber++;
					new getDate30143().execute();
				} else if (direction == Mode.PULL_FROM_START) {
					// Pulling Down
					if (listinfo2 != null) {
						listinfo2.clear();
					}
					pageNumber = 1;
					new getDate30143().execute();
				}
				break;
			}
		}
	};

	/**
	 * frame_btn1 opens the filter dialog, whose choices come back through myListener; mode 30142
	 * also passes its hospitalId. frame_btn2 opens the publish page at addurl. frame_btn3 opens
	 * MyMapActivity with the current mode.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.frame_btn1:
			// 条件筛选
			if (fromAct == 30142) {
				MySpinnerDialog msd = new MySpinnerDialog(getActivity(),
						fromAct, hospitalId, myListener);
				msd.show();
			} else {
				MySpinnerDialog msd = new MySpinnerDialog(getActivity(),
						fromAct, myListener);
				msd.show();
			}
			break;
		case R.id.frame_btn2:
			// 发布信息
			if (!addurl.equals("")) {
				// addurl is filled only by a successful getDate3008 or getDate3009 load. Before
				// that, and in every other mode, the retry toast is shown instead.
				Intent intent = new Intent(getActivity(),
						ReleaseHtmlActivity.class);
				intent.putExtra("detailUrl", addurl);
				intent.putExtra("title", "发布");
				startActivity(intent);
			} else {
				Toast.makeText(getActivity(), "未获取到发布地址，请稍后再试...",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.frame_btn3:
			// 地图查询
			Intent intent = new Intent(getActivity(), MyMapActivity.class);
			intent.putExtra("fromAct", fromAct);
			startActivity(intent);
			break;
		}
	}

	/**
	 * A field, so it is initialised before any method runs, despite its position. The first
	 * successful load of 3008, 3009, 3010 or 30142 sets it, and nothing resets it.
	 */
	private boolean adapterSet = false;
	// 筛选监听器
	private MySpinnerDialogListener myListener = new MySpinnerDialogListener() {

		// Each handled mode copies only the filter values it sends, resets pageNumber to 1, clears
		// its list and reloads. Mode 3009 ignores typeId, and value5 and value6 are ignored in all
		// modes. Modes 3014 and 30143 match no case and do nothing.
		@Override
		public void refreshActivity(String areaCode, String typeId,
				String classId, String validity, String value5, String value6) {

			switch (fromAct) {
			case 3008:
				pageNumber = 1;
				thisarg1 = areaCode;
				thisarg2 = typeId;
				thisarg3 = classId;
				thisarg4 = validity;
				listinfo0.clear();
				new getDate3008().execute();
				break;
			case 3009:
				pageNumber = 1;
				thisarg1 = areaCode;
				thisarg3 = classId;
				thisarg4 = validity;
				listinfo0.clear();
				new getDate3009().execute();
				break;
			case 30142:
				pageNumber = 1;
				thisarg1 = areaCode;
				thisarg2 = typeId;
				thisarg3 = classId;
				listinfo2.clear();
				new getDate30142().execute();
				break;
			case 3010:
				pageNumber = 1;
				thisarg1 = areaCode;
				thisarg2 = typeId;
				thisarg3 = classId;
				listinfo0.clear();
				new getDate3010().execute();
				break;
			}
		}
	};
	// 搜索接口
	private MySearchListener searchListener = new MySearchListener() {

		// The keyword and page reset happen before the switch, so they apply in every mode. Only
		// 3008, 3009 and 30142 clear and reload; elsewhere the new keyword waits for the next
		// load.
		@Override
		public void mySearchListener(String keywordText) {

			pageNumber = 1;
			keyword = keywordText;
			// 存入数据后刷新数据
			switch (fromAct) {
			case 3008:
				listinfo0.clear();
				new getDate3008().execute();
				break;
			case 3009:
				listinfo0.clear();
				new getDate3009().execute();
				break;
			case 30142:
				listinfo2.clear();
				new getDate30142().execute();
				break;
			}
		}
	};

	// 供求对接事件监听
	OnItemClickListener itemClickListener1 = new OnItemClickListener() {

		// The list puts a header row at position 0, so position minus one is the listinfo0 index;
		// the first data row at position 1 maps to index 0. This listener is set only for 3008 and
		// 3009, the two modes that get a title.
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			String url = listinfo0.get(position - 1).getWeburl();
			String title = "";
			switch (fromAct) {
			case 3008:
				title = "供求对接";
				break;
			case 3009:
				title = "物品置换";
				break;
			}
			Intent intent = new Intent(getActivity(), ReleaseHtmlActivity.class);
			intent.putExtra("detailUrl", url);
			intent.putExtra("title", title);
			startActivity(intent);
		}
	};
	// 获取标记
	private int fromAct;
	/**
	 * Set only when the Bundle constructor receives fromAct 30142; null otherwise.
	 */
	private String hospitalId;
}
