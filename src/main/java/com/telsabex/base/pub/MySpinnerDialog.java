/*
 * Builds a filter dialog whose visible spinner rows and data sources depend on the integer fromAct
 * given to a constructor; only the first four spinners are ever filled and only their selections
 * are recorded. Construction runs init() to inflate the layout, wire listeners and create the
 * Handler, then setSpinner() fills lists from the local database through MainApplication.dh, from
 * fixed EynbDefineHeader arrays, or from the server. Server lists come back through an AsyncTask
 * or VoiceTypeGetterTask, are cached for a day in ACache, and reach the Handler, which parses JSON
 * into parallel name and id arrays and binds them. Each selection stores an id or text in arg1 to
 * arg4, and OK hands arg1 to arg6 to MySpinnerDialogListener before dismissing.
 */
package com.telsabex.base.pub;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.telsabex.base.MainApplication;
import com.telsabex.base.R;
import com.telsabex.base.task.VoiceTypeGetterTask;
import com.telsabex.base.uitils.ACache;
import com.telsabex.base.uitils.Encrypt;
import com.telsabex.base.uitils.ToolsBox;

import java.text.MessageFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类主要用于在SpinnerDialog中选择分类必须用的参数
 * 
 */
public class MySpinnerDialog extends Dialog implements View.OnClickListener,
		AdapterView.OnItemSelectedListener {
	/**
	 * All six get this dialog as listener, but sp5 and sp6 never receive an adapter here.
	 */
	private Spinner spinner_dialog_sp1, spinner_dialog_sp2,
			spinner_dialog_sp3, spinner_dialog_sp4, spinner_dialog_sp5,
			spinner_dialog_sp6;
	/**
	 * Captions above the first four spinners; each is hidden once its spinner reports a second
	 * selection.
	 */
	private TextView spinner_dialog_tv1, spinner_dialog_tv2,
			spinner_dialog_tv3, spinner_dialog_tv4;
	private RelativeLayout spinner_dialog_rl1, spinner_dialog_rl2,
			spinner_dialog_rl3, spinner_dialog_rl4, spinner_dialog_rl5,
			spinner_dialog_rl6;
	private Button spinner_dialog_btn_ok, spinner_dialog_btn_cancle;
	private Context context;
	/**
	 * Name and id arrays are parallel: the spinner item at position i shows name[i] and selects
	 * id[i].
	 */
	private String[] sp1name, sp2name, sp3name, sp4name, sp5name, sp6name;
	private String hospitalId;
	private String[] sp1id, sp2id, sp3id, sp4id, sp5id, sp6id;
	/**
	 * Values passed to the listener on OK; arg5 and arg6 are never assigned, so they always arrive
	 * as "".
	 */
	private String arg1 = "",
			arg2 = "",
			arg3 = "",
			arg4 = "",
			arg5 = "",
			arg6 = "";
	/**
	 * The first callback per spinner only sets its flag, so the caption stays until a later
	 * selection hides it.
	 */
	private boolean istrue1 = false, // 这是因为Spinner实例化时会自动执行一次选中监听器
			istrue2 = false, istrue3 = false, istrue4 = false;
	/**
	 * Holds server lists under "HospitalType"+hospitalId and "PriceType"+vid, each kept 86400
	 * seconds.
	 */
	private ACache tcache;

	/**
	 * Created in init() without an explicit Looper, so it runs on the thread that constructs the
	 * dialog.
	 */
	private Handler handler;
	private MySpinnerDialogListener dialogListener; // 接口回调
	/**
	 * Chooses the spinner set in setSpinner() and which arrays onItemSelected reads.
	 */
	private int fromAct; // 标签识别

	/**
	 * Scratch list reused by getarea(), gettype3008() and gettype3009(); each call overwrites it.
	 */
	List<CommonSpinnerItem> list1;

	/**
	 * Leaves hospitalId null, so it suits every mode except 30142, which builds its cache key and
	 * request from that id.
	 */
	public MySpinnerDialog(Context context, int fromAct,
			MySpinnerDialogListener dialogListener) {
		super(context);
		this.fromAct = fromAct;
		this.dialogListener = dialogListener;
		this.context = context;
		init();
		setSpinner();
	}

	public MySpinnerDialog(Context context, int fromAct,String hosid,
			MySpinnerDialogListener dialogListener) {
		super(context);
		this.fromAct = fromAct;
		this.dialogListener = dialogListener;
		this.context = context;
		this.hospitalId=hosid;
		init();
		setSpinner();
	}
	/*
	 * 1.初始化对话框 2. 控件实例化
	 */
	private void init() { // 初始化窗口,页面选择区域，以及控件实例化
		// requestWindowFeature must run before setContentView, or Android throws.
		tcache = ACache.get(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.eynb_spinner_dialog);
		WindowManager m = getWindow().getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// Dialog width is 95% of screen width, e.g. 1080 px gives 1026.
		p.width = (int) (d.getWidth() * 0.95);
		Window win = getWindow();
		win.setBackgroundDrawableResource(R.color.eynb_transparent);
		win.setAttributes(p);
		spinner_dialog_tv1 = (TextView) findViewById(R.id.spinner_dialog_tv1);
		spinner_dialog_tv2 = (TextView) findViewById(R.id.spinner_dialog_tv2);
		spinner_dialog_tv3 = (TextView) findViewById(R.id.spinner_dialog_tv3);
		spinner_dialog_tv4 = (TextView) findViewById(R.id.spinner_dialog_tv4);

		spinner_dialog_sp1 = (Spinner) findViewById(R.id.spinner_dialog_sp1);
		spinner_dialog_sp2 = (Spinner) findViewById(R.id.spinner_dialog_sp2);
		spinner_dialog_sp3 = (Spinner) findViewById(R.id.spinner_dialog_sp3);
		spinner_dialog_sp4 = (Spinner) findViewById(R.id.spinner_dialog_sp4);
		spinner_dialog_sp5 = (Spinner) findViewById(R.id.spinner_dialog_sp5);
		spinner_dialog_sp6 = (Spinner) findViewById(R.id.spinner_dialog_sp6);
		// One shared listener; onItemSelected tells the spinners apart by view id.
		spinner_dialog_sp1.setOnItemSelectedListener(this);
		spinner_dialog_sp2.setOnItemSelectedListener(this);
		spinner_dialog_sp3.setOnItemSelectedListener(this);
		spinner_dialog_sp4.setOnItemSelectedListener(this);
		spinner_dialog_sp5.setOnItemSelectedListener(this);
		spinner_dialog_sp6.setOnItemSelectedListener(this);

		spinner_dialog_rl1 = (RelativeLayout) findViewById(R.id.spinner_dialog_rl1);
		spinner_dialog_rl2 = (RelativeLayout) findViewById(R.id.spinner_dialog_rl2);
		spinner_dialog_rl3 = (RelativeLayout) findViewById(R.id.spinner_dialog_rl3);
		spinner_dialog_rl4 = (RelativeLayout) findViewById(R.id.spinner_dialog_rl4);
		spinner_dialog_rl5 = (RelativeLayout) findViewById(R.id.spinner_dialog_rl5);
		spinner_dialog_rl6 = (RelativeLayout) findViewById(R.id.spinner_dialog_rl6);

		spinner_dialog_btn_ok = (Button) findViewById(R.id.spinner_dialog_btn_ok);
		spinner_dialog_btn_cancle = (Button) findViewById(R.id.spinner_dialog_btn_cancle);
		spinner_dialog_btn_ok.setOnClickListener(this);
		spinner_dialog_btn_cancle.setOnClickListener(this);

		// Routes results by msg.what: VoiceTypeGetterTask.MSG_WHAT fills sp2, 196933 fills sp1
		// with departments, 33026 fills sp3. A null obj means the lookup failed and is ignored, so
		// the row keeps its prior state.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case VoiceTypeGetterTask.MSG_WHAT: // 机构分类
					if (msg.obj != null)
						getsuppytype1(msg.obj.toString());
					break;
				case 196933:// 门诊预约-》科室列表
					if (msg.obj != null)
						getHospitaltype(msg.obj.toString());
					break;
				case 33026: // 专家分类
					if (msg.obj != null)
						getsuppytype2(msg.obj.toString());
					break;
				default:
					break;
				}
			}
		};
	}
	
	/*
	 * 获取医院科室信息并缓存.
	 */
	private class GetHospitalType extends AsyncTask<Void, Void, Void> {
		/**
		 * Suffixed with hospitalId in doInBackground to form the cache key.
		 */
		private String atag = "HospitalType";
		String strResult;

		@Override
		protected Void doInBackground(Void... params) {
			// Built at run time so the key matches the lookup in getHospitalValue().
			atag = atag+hospitalId;
			try {
				JSONObject object = new JSONObject();
				object.put("T_M_H_ID",hospitalId);
				object.put("appuuid", MainApplication.APPUID);
				object.put("token", MainApplication.MY_TOKEN);
				// The request JSON is encrypted and sent as the para query parameter of a GET.
				String url = MessageFormat.format(
						"{0}/hospitalPart/RoomList?para={1}",
						EynbDefineHeader.SERVERURI,
						Encrypt.encrypt(object.toString(), "CHANGEME"));
				// An exception here leaves strResult null, which onPostExecute treats as failure.
				strResult = ToolsBox.getRequest(url);
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			String ret, value;
			Message msg = new Message();
			msg.what = 196933;
			// Success needs result "0"; the "list" string is then cached for 60*60*24 = 86400
			// seconds and sent on. Any other result, parse error or null response sends obj null.
			if (strResult != null) {
				try {
					JSONObject jsonobj = new JSONObject(strResult);
					ret = jsonobj.getString("result");
					value = jsonobj.getString("list");
					if (ret.equals("0")) {
						msg.obj = value;
						tcache.put(atag, value, 60 * 60 * 24);
					} else {
						msg.obj = null;
					}
				} catch (Exception e) {
					msg.obj = null;
				}
			} else {
				msg.obj = null;
			}
			// Queued, so the handler parses on its own thread after this method returns.
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}
	/*
	 * 获取医院科室列表（优先读取缓存）.
	 */
	public void getHospitalValue() {
		// A cache hit calls handleMessage directly, so sp1 is filled before this returns; a miss
		// with no connection leaves sp1 without data.
		String value = tcache.getAsString("HospitalType"+hospitalId);
		if (value != null) {
			Message msg = new Message();
			msg.what = 196933;
			msg.obj = value;
			handler.handleMessage(msg);
		} else {
			if (TelStateMethod.isVlaidConnected()) {
				new GetHospitalType().execute();
			}
		}
	}

	/*
	 * 获取商品价格类型.
	 */
	public void getValue() {
		// Keyed on arg2, the id picked in sp2, so each institution type has its own cached list.
		String value = tcache.getAsString("PriceType" + arg2);
		if (value != null) {
			Message msg = new Message();
			msg.what = 33026;
			msg.obj = value;
			handler.handleMessage(msg);
		} else {
			if (TelStateMethod.isVlaidConnected()) {
				// Params: vid, cache key, type, deep; restTask does not read the second entry and
				// rebuilds the key from the first.
				new restTask().execute(arg2, "PriceType" + arg2, "jghq", "two");
			}
		}
	}

	/*
	 * 执行得到专家分类（网络加载）
	 */
	private class restTask extends AsyncTask<String, Integer, String> {
		private String atag = "PriceType";

		@Override
		protected String doInBackground(String... params) {
			// params[0] is the vid; params[2] and params[3] supply type and deep.
			atag = "PriceType" + params[0];
			StringBuilder sb = new StringBuilder();
			// The token, vid, appuuid, type and deep values are concatenated into one string,
			// which is then encrypted into the para query parameter.
			sb.append("{\"token\"=\"").append(MainApplication.MY_TOKEN)
					.append("\",\"vid\"=\"")
					.append(params[0])
					.append("\",")
					.append("\"appuuid\"=\"")
					.append(MainApplication.APPUID)
					.append("\",")
					.append("\"type\"=\"")
					.append(params[2])
					.append("\",")
					.append("\"deep\"=\"")
					.append(params[3])
					.append("\"}");
			String para = Encrypt.encrypt(sb.toString(), "CHANGEME");
			String url = MessageFormat.format("{0}/expertType?para={1}",
					EynbDefineHeader.SERVERURI, para);
			return ToolsBox.getRequest(url);
		}

		@Override
		protected void onPostExecute(String result) {
			String ret;
			String value;
			Message msg = new Message();
			msg.what = 33026;
			// Unlike GetHospitalType, this response carries its list under "value"; result "0"
			// means success.
			if (result != null) {
				try {
					JSONObject jsonobj = new JSONObject(result);
					ret = jsonobj.getString("result");
					value = jsonobj.getString("value");
					if (ret.equals("0")) {
						msg.obj = value;
						tcache.put(atag, value, 60 * 60 * 24);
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

	/*
	 * 以下是spinner数据源数据配置
	 */
	public void setSpinner(Spinner pSpinner, String[] values) {
		// Closed spinner uses eynb_myspinner_bg2 and the open list eynb_myspinner_bg.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				R.layout.eynb_myspinner_bg2, values);
		adapter.setDropDownViewResource(R.layout.eynb_myspinner_bg);
		pSpinner.setAdapter(adapter);
	}

	/*
	 * 1.得到地区列表.（加载本地数据库的列表）
	 */
	private void getarea() {
		// Index 0 is "全部" with id "0", and database rows shift up one: 3 areas give 4 entries,
		// area k at index k+1.
		list1 = MainApplication.dh.getAreaList(MainApplication.sqldb, "8");
		sp1name = new String[list1.size() + 1];
		sp1id = new String[list1.size() + 1];
		for (int i = 0; i < list1.size() + 1; i++) {
			if (i == 0) {
				sp1name[i] = "全部";
				sp1id[i] = "0";
			} else {
				sp1name[i] = list1.get(i - 1).getNameKey();
				sp1id[i] = list1.get(i - 1).getValueKey();
			}
		}
		spinner_dialog_tv1.setVisibility(View.VISIBLE);
		spinner_dialog_tv1.setText("地区选择");
	}

	// NO3.美容分类列表
	private void gettype3008() {
		// The first type row's value key selects the dictionary entries, so the type query must
		// return at least one row.
		list1 = MainApplication.dh.getTypeList(MainApplication.sqldb, "3008");
		list1 = MainApplication.dh.getDictList(MainApplication.sqldb, list1
				.get(0).getValueKey());
		sp3name = new String[list1.size() + 1];
		sp3id = new String[list1.size() + 1];
		for (int i = 0; i < list1.size() + 1; i++) {
			if (i == 0) {
				sp3name[i] = "全部";
				sp3id[i] = "0";
			} else {
				sp3name[i] = list1.get(i - 1).getNameKey();
				sp3id[i] = list1.get(i - 1).getValueKey();
			}
		}
		spinner_dialog_tv3.setVisibility(View.VISIBLE);
		spinner_dialog_tv3.setText("类别选择");
	}

	/**
	 * Same build as gettype3008(), using the "3009" type list.
	 */
	private void gettype3009() {
		list1 = MainApplication.dh.getTypeList(MainApplication.sqldb, "3009");
		list1 = MainApplication.dh.getDictList(MainApplication.sqldb, list1
				.get(0).getValueKey());
		sp3name = new String[list1.size() + 1];
		sp3id = new String[list1.size() + 1];
		for (int i = 0; i < list1.size() + 1; i++) {
			if (i == 0) {
				sp3name[i] = "全部";
				sp3id[i] = "0";
			} else {
				sp3name[i] = list1.get(i - 1).getNameKey();
				sp3id[i] = list1.get(i - 1).getValueKey();
			}
		}
		spinner_dialog_tv3.setVisibility(View.VISIBLE);
		spinner_dialog_tv3.setText("类别选择");
	}

	/*
	 * 1.得到机构分类.----NO2
	 */
	private void getsuppytype1(String str) {
		// Expects a JSON array of objects with V_T_NAME and V_T_ID; there is no "全部" entry, so
		// position 0 is the first server item. An exception skips the binding of sp2.
		JSONArray valueobj;
		try {
			valueobj = new JSONArray(str);
			if (valueobj != null) {
				sp2name = new String[valueobj.length()];
				sp2id = new String[valueobj.length()];
				for (int i = 0; i < valueobj.length(); i++) {
					JSONObject it = valueobj.getJSONObject(i);
					sp2name[i] = it.getString("V_T_NAME");
					sp2id[i] = it.getString("V_T_ID");
				}
				spinner_dialog_rl2.setVisibility(View.VISIBLE);
				setSpinner(spinner_dialog_sp2, sp2name);
			}
		} catch (Exception e1) {
		}
	}

	/*
	 * 2.专家分类.----NO5
	 */
	private void getsuppytype2(String str) {
		// Same parse as getsuppytype1(), but replaces sp3's arrays, overwriting any set earlier.
		JSONArray valueobj;
		try {
			valueobj = new JSONArray(str);
			if (valueobj != null) {
				sp3name = new String[valueobj.length()];
				sp3id = new String[valueobj.length()];
				for (int i = 0; i < valueobj.length(); i++) {
					JSONObject it = valueobj.getJSONObject(i);
					sp3name[i] = it.getString("V_T_NAME");
					sp3id[i] = it.getString("V_T_ID");
				}
				spinner_dialog_rl3.setVisibility(View.VISIBLE);
				setSpinner(spinner_dialog_sp3, sp3name);
			}
		} catch (Exception e1) {
		}
	}

	/*
	 * 解析科室列表，首项为“全部”.
	 */
	private void getHospitaltype(String str) {
		// Position 0 "全部" has id "" (not "0" as in getarea()), so arg1 is empty when all
		// departments are chosen.
		JSONArray valueobj;
		try {
			valueobj = new JSONArray(str);
			if (valueobj != null) {
				sp1name = new String[valueobj.length() + 1];
				sp1id = new String[valueobj.length() + 1];
				sp1name[0] = "全部";
				sp1id[0] = "";
				for (int i = 1; i < valueobj.length()+1; i++) {
					JSONObject it = valueobj.getJSONObject(i-1);
					sp1name[i] = it.getString("T_M_H_R_NAME");
					sp1id[i] = it.getString("T_M_H_R_ID");
				}
				spinner_dialog_rl1.setVisibility(View.VISIBLE);
				setSpinner(spinner_dialog_sp1, sp1name);
			}
			spinner_dialog_tv1.setVisibility(View.VISIBLE);
			spinner_dialog_tv1.setText("科室选择");
		} catch (Exception e1) {
		}
	}

	/*
	 * 以下是为各个fromAct配置数据源
	 */

	private void setSpinner() {
		// Each case shows its rows and binds their data; any other fromAct leaves all rows hidden.
		// For 3010 and 30102, sp3 is filled only after an sp2 selection triggers getValue().
		switch (fromAct) {
		case 3008://获取商品分类
			getarea();
			spinner_dialog_rl1.setVisibility(View.VISIBLE);
			setSpinner(spinner_dialog_sp1, sp1name);

			spinner_dialog_rl2.setVisibility(View.VISIBLE);
			setSpinner(spinner_dialog_sp2, EynbDefineHeader.SUPPLY_TYPE_NAME);
			spinner_dialog_tv2.setVisibility(View.VISIBLE);
			spinner_dialog_tv2.setText("供求选择");

			gettype3008();
			spinner_dialog_rl3.setVisibility(View.VISIBLE);
			setSpinner(spinner_dialog_sp3, sp3name);

			spinner_dialog_rl4.setVisibility(View.VISIBLE);
			setSpinner(spinner_dialog_sp4, EynbDefineHeader.TIME_TYPE_NAME);
			spinner_dialog_tv4.setVisibility(View.VISIBLE);
			spinner_dialog_tv4.setText("时间选择");
			break;
		case 30082: //商品分类，不添加地区选择
			spinner_dialog_rl2.setVisibility(View.VISIBLE);
			setSpinner(spinner_dialog_sp2, EynbDefineHeader.SUPPLY_TYPE_NAME);
			spinner_dialog_tv2.setVisibility(View.VISIBLE);
			spinner_dialog_tv2.setText("供求选择");

			gettype3008();
			spinner_dialog_rl3.setVisibility(View.VISIBLE);
			setSpinner(spinner_dialog_sp3, sp3name);

			spinner_dialog_rl4.setVisibility(View.VISIBLE);
			setSpinner(spinner_dialog_sp4, EynbDefineHeader.TIME_TYPE_NAME);
			spinner_dialog_tv4.setVisibility(View.VISIBLE);
			spinner_dialog_tv4.setText("时间选择");
			break;
		case 3009: //男人坊分类
			getarea();
			spinner_dialog_rl1.setVisibility(View.VISIBLE);
			setSpinner(spinner_dialog_sp1, sp1name);

			gettype3009();
			spinner_dialog_rl3.setVisibility(View.VISIBLE);
			setSpinner(spinner_dialog_sp3, sp3name);

			spinner_dialog_rl4.setVisibility(View.VISIBLE);
			setSpinner(spinner_dialog_sp4, EynbDefineHeader.TIME_TYPE_NAME);
			spinner_dialog_tv4.setVisibility(View.VISIBLE);
			spinner_dialog_tv4.setText("时间选择");
			break;
		case 30092: //男人坊分类,不添加地区选择
			gettype3009();
			spinner_dialog_rl3.setVisibility(View.VISIBLE);
			setSpinner(spinner_dialog_sp3, sp3name);

			spinner_dialog_rl4.setVisibility(View.VISIBLE);
			setSpinner(spinner_dialog_sp4, EynbDefineHeader.TIME_TYPE_NAME);
			spinner_dialog_tv4.setVisibility(View.VISIBLE);
			spinner_dialog_tv4.setText("时间选择");
			break;
		case 3010: //获取机构分类(包括机构全部)
			getarea();
			spinner_dialog_rl1.setVisibility(View.VISIBLE);
			setSpinner(spinner_dialog_sp1, sp1name);
			// Its result reaches the handler under MSG_WHAT and fills sp2 through getsuppytype1().
			VoiceTypeGetterTask gettype = new VoiceTypeGetterTask(handler,
					"PriceType", "0", "jghq", "one");
			gettype.getValue();
			break;
		case 30102: //获取机构专家分类
			getarea();
			spinner_dialog_rl1.setVisibility(View.VISIBLE);
			setSpinner(spinner_dialog_sp1, sp1name);
			VoiceTypeGetterTask gettypes = new VoiceTypeGetterTask(handler,
					"PriceType", "0", "jghq", "one");
			gettypes.getValue();
			break;
		case 30142: //获取门诊排班
			// sp1 may be filled at once from the cache or later when the request returns.
			getHospitalValue();
			spinner_dialog_rl2.setVisibility(View.VISIBLE);
			// onItemSelected keeps the first ten characters of the chosen item as arg2.
			setSpinner(spinner_dialog_sp2, MySearchPub.GetWeekDays());
			spinner_dialog_tv2.setVisibility(View.VISIBLE);
			spinner_dialog_tv2.setText("日期选择");
			spinner_dialog_rl3.setVisibility(View.VISIBLE);
			setSpinner(spinner_dialog_sp3, EynbDefineHeader.TIME_TYPE2_NAME);
			spinner_dialog_tv3.setVisibility(View.VISIBLE);
			spinner_dialog_tv3.setText("时间选择");
			break;
		default:
			break;
		}
	}

	/*
	 * 设置各个点击事件.
	 */
	@Override
	public void onClick(View v) {
		// OK passes all six values before dismissing; cancel dismisses with no callback.
		switch (v.getId()) {
		case R.id.spinner_dialog_btn_ok:
			dialogListener.refreshActivity(arg1, arg2, arg3, arg4, arg5, arg6);
			dismiss();
			break;
		case R.id.spinner_dialog_btn_cancle:
			dismiss();
			break;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The automatic first callback also records position 0, so args hold index-0 values even
		// if the user never touches a spinner.
		switch (parent.getId()) {
		case R.id.spinner_dialog_sp1:
			// 30082 and 30092 have no area row, so arg1 stays "".
			if (fromAct == 3008
					|| fromAct == 3009
					||fromAct == 3010
					||fromAct == 30102
					||fromAct == 30142) {
	
				arg1 = sp1id[spinner_dialog_sp1.getSelectedItemPosition()];
			}
			if (istrue1) {
				spinner_dialog_tv1.setVisibility(View.GONE);
			}
			istrue1 = true;
			break;
		case R.id.spinner_dialog_sp2:
			if (fromAct == 3008 || fromAct == 30082) {
				
				arg2 = EynbDefineHeader.SUPPLY_TYPE_ID[spinner_dialog_sp2
						.getSelectedItemPosition()];
			} else if (fromAct == 3010
						||fromAct == 30102) {
				
				// Picking an institution type fetches that type's sub-list into sp3.
				arg2 = sp2id[spinner_dialog_sp2.getSelectedItemPosition()];
				getValue();
			} else if (fromAct == 30142) {
				// Position 0 gives an empty arg2; any other item keeps only its first ten
				// characters, so an item of 15 characters is cut to 10.
				if (spinner_dialog_sp2.getSelectedItemPosition()!=0) {
					arg2 = spinner_dialog_sp2.getSelectedItem().toString().substring(0, 10);
				}
				else {
					arg2="";
				}
			}
			if (istrue2) {
				spinner_dialog_tv2.setVisibility(View.GONE);
			}
			istrue2 = true;
			break;
		case R.id.spinner_dialog_sp3:
			if (fromAct == 3008 || fromAct == 3009 || fromAct == 30082
					|| fromAct == 30092||fromAct == 3010
					||fromAct == 30102 ) {
			
				arg3 = sp3id[spinner_dialog_sp3.getSelectedItemPosition()];
			} else if (fromAct == 30142) {
				// 30142 maps sp3 through TIME_TYPE2_ID instead of the per-mode id arrays.
				arg3 = EynbDefineHeader.TIME_TYPE2_ID[spinner_dialog_sp3.getSelectedItemPosition()];
			}
			if (istrue3) {
				spinner_dialog_tv3.setVisibility(View.GONE);
			}
			istrue3 = true;
			break;
		case R.id.spinner_dialog_sp4:
			// Modes 3008, 3009, 30082 and 30092 map sp4 through TIME_TYPE_ID at the same position;
			// other modes leave arg4 "".
			if (fromAct == 3008) {
				arg4 = EynbDefineHeader.TIME_TYPE_ID[spinner_dialog_sp4 .getSelectedItemPosition()];
			} else if (fromAct == 3009) {
				arg4 = EynbDefineHeader.TIME_TYPE_ID[spinner_dialog_sp4 .getSelectedItemPosition()];
			} if (fromAct == 30082) {
				arg4 = EynbDefineHeader.TIME_TYPE_ID[spinner_dialog_sp4 .getSelectedItemPosition()];
			} else if (fromAct == 30092) {
				arg4 = EynbDefineHeader.TIME_TYPE_ID[spinner_dialog_sp4 .getSelectedItemPosition()];
			}if (istrue4) {
				spinner_dialog_tv4.setVisibility(View.GONE);
			}
			istrue4 = true;
			break;
		// No value is stored for sp5 or sp6.
		case R.id.spinner_dialog_sp5:
			break;
		case R.id.spinner_dialog_sp6:
			break;
		}
	}

	/**
	 * Nothing changes, so the args keep their last values.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		/* 这里必须实现 */
	}

}
