/*
 * Runs a two-step hospital registration screen: a notice page in a WebView, then a patient form
 * that is posted to the server. onCreate reads hsid from the starting intent's extras, loads the
 * notice and fills the area spinner. The OK button swaps the notice panel for the form panel, and
 * onBackPressed swaps back. The continue button validates the form, packs it into JSON and hands
 * it to PostReservation, which sends it encrypted on a background thread and, on success, shows
 * the server's message in a ConfirmDialog. cardid and bundle are fields because onClick and the
 * task's callback both read them.
 */
package com.telsabex.base.app.living;

import com.telsabex.base.pub.EynbDefineHeader;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.telsabex.base.BaseAcitivity;
import com.telsabex.base.MainApplication;
import com.telsabex.base.R;
import com.telsabex.base.pub.CommonSpinnerAdapter;
import com.telsabex.base.pub.CommonSpinnerItem;
import com.telsabex.base.pub.EynbCommonWebClient;
import com.telsabex.base.uitils.Encrypt;
import com.telsabex.base.uitils.ToolsBox;

import java.text.MessageFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 挂号预约——医院
 */
public class ReservationConfirm extends BaseAcitivity implements
		View.OnClickListener {
	/** 挂号预约确认框 */
	private Button bt_revseration_manual_ok, bt_revseration_manual_cancel,
			bt_revseration_manual_continue;
	/** 主要工作界面 */
	private RelativeLayout rl_reservation_manual_main,
			rl_reservation_manual_content;
	/** 源数据 */
	private String hsid, cardid;
	/**
	 * Area entries backing the spinner's adapter. The selected item's value key is what gets sent
	 * as area.
	 */
	private ArrayList<CommonSpinnerItem> list_spinner_01;
	/**注意事项HTML链接 */
	private String cation_html_url = "/hospitalPart/introduce";
	/** 预约信息输入 */
	private EditText et_reservation_name, et_reservation_telno,
			et_reservation_cardid;
	private RadioButton rd_sex01, rd_sex02;
	private Spinner sp_reservation_area;
	private WebView webv_reservaiton_html;
	/**
	 * Extras of the starting intent, kept so onPostExecute can read textid after the form is sent.
	 * onCreate reads hsid from it directly, so the intent must carry extras.
	 */
	private Bundle bundle=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eynb_reservation_main);
		setTitle("挂号预约");
		
		bundle=getIntent().getExtras();
		
		hsid = bundle.getString("hsid");
		bt_revseration_manual_ok = (Button) findViewById(R.id.bt_revseration_manual_ok);
		bt_revseration_manual_cancel = (Button) findViewById(R.id.bt_revseration_manual_cancel);
		bt_revseration_manual_continue = (Button) findViewById(R.id.bt_revseration_manual_continue);
		bt_revseration_manual_ok.setOnClickListener(this);
		bt_revseration_manual_cancel.setOnClickListener(this);
		bt_revseration_manual_continue.setOnClickListener(this);
		et_reservation_name = (EditText) findViewById(R.id.et_reservation_name);
		et_reservation_telno = (EditText) findViewById(R.id.et_reservation_telno);
		et_reservation_cardid = (EditText) findViewById(R.id.et_reservation_cardid);
		rd_sex01 = (RadioButton) findViewById(R.id.rd_sex01);
		rd_sex02 = (RadioButton) findViewById(R.id.rd_sex02);
		sp_reservation_area = (Spinner) findViewById(R.id.sp_reservation_area);
		rl_reservation_manual_main = (RelativeLayout) findViewById(R.id.rl_reservation_manual_main);
		rl_reservation_manual_content = (RelativeLayout) findViewById(R.id.rl_reservation_manual_content);
		// The activity opens on the notice panel; the form stays hidden until the OK button is
		// pressed.
		rl_reservation_manual_main.setVisibility(View.VISIBLE);
		rl_reservation_manual_content.setVisibility(View.GONE);
		// While the notice shows, this title replaces the one set just above. onClick sets it back
		// when the form opens.
		setTitle("挂号须知");
		webv_reservaiton_html = (WebView) findViewById(R.id.webv_reservaiton_html);
		// Caching is off, so the notice page is fetched again each time it is loaded.
		webv_reservaiton_html.getSettings().setCacheMode(
				WebSettings.LOAD_NO_CACHE);
		webv_reservaiton_html.setWebViewClient(new EynbCommonWebClient(this,EynbDefineHeader.SERVERURI + cation_html_url));
		webv_reservaiton_html.loadUrl(EynbDefineHeader.SERVERURI
				+ cation_html_url);
		list_spinner_01 = new ArrayList<CommonSpinnerItem>();
		
		list_spinner_01 = MainApplication.dh.getAreaList(MainApplication.sqldb,"8");
		
		CommonSpinnerAdapter adp1 = new CommonSpinnerAdapter(
				this.list_spinner_01, this);
		sp_reservation_area.setAdapter(adp1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_revseration_manual_ok:
			rl_reservation_manual_main.setVisibility(View.GONE);
			rl_reservation_manual_content.setVisibility(View.VISIBLE);
			setTitle("挂号预约");
			break;
		case R.id.bt_revseration_manual_cancel:
			finish();
			break;
		case R.id.bt_revseration_manual_continue:
			// Checks run in a fixed order and stop at the first failure, focusing that field: a
			// name of Chinese characters, a non-empty phone, a mobile number that isCMCCMobileNO
			// accepts, then an ID card that isValidIDCard accepts.
			String sex = "男";
			if (!ToolsBox.isValidChinaWord(et_reservation_name.getText()
					.toString())) {
				Toast.makeText(this, "请输入汉字的预约人的姓名",
						Toast.LENGTH_SHORT).show();
				et_reservation_name.requestFocus();
				return;
			}
			if (TextUtils.isEmpty(et_reservation_telno.getText().toString())) {
				Toast.makeText(this, "请输入预约人的联系电话",
						Toast.LENGTH_SHORT).show();
				et_reservation_telno.requestFocus();
				return;
			}
			if (!ToolsBox.isCMCCMobileNO(et_reservation_telno.getText()
					.toString())) {
				Toast.makeText(this, "请输入有效的中国移动手机号码",
						Toast.LENGTH_SHORT).show();
				et_reservation_telno.requestFocus();
				return;
			}
			// Stored in the field because onPostExecute later passes it to ConfirmDialog.
			cardid = et_reservation_cardid.getText().toString();
			if (!ToolsBox.isValidIDCard(cardid)) {
				Toast.makeText(this, "请输入预约人的有效18位身份证号码",
						Toast.LENGTH_SHORT).show();
				et_reservation_cardid.requestFocus();
				return;
			}
			// Stays 男 when neither button is checked; if both were checked, the later test makes
			// it 女.
			if (rd_sex01.isChecked()) {
				sex = "男";
			}
			if (rd_sex02.isChecked()) {
				sex = "女";
			}
			// getSelectedItem returns null when the area list is empty, so in that case no request
			// is built.
			if (sp_reservation_area.getSelectedItem() == null) {
				Toast.makeText(this, "请选择一个地区", Toast.LENGTH_SHORT).show();
				sp_reservation_area.requestFocus();
				return;
			}
			JSONObject object = new JSONObject();
			try {
				object.put("area", ((CommonSpinnerItem) sp_reservation_area
						.getSelectedItem()).getValueKey());
				object.put("sex", sex);
				object.put("pname", et_reservation_name.getText().toString());
				object.put("telno", et_reservation_telno.getText().toString());
				object.put("cardid", cardid);
				object.put("token",MainApplication.MY_TOKEN);
				object.put("hsid", hsid);
				// When no user is logged in, a fixed literal is sent as uname.
				object.put("uname", MainApplication.userinfo==null?"13800000000":MainApplication.userinfo.getUname());
				new PostReservation().execute(new String[] { object.toString() });
			} catch (JSONException e) {
				Log.d("ReservationConfirm-error", e.toString());
				Toast.makeText(this, "预约信息有误，请确认后再提交！",
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back on the form returns to the notice panel instead of leaving; back on the notice
		// closes the activity.
		if (rl_reservation_manual_main.getVisibility() == View.VISIBLE) {
			finish();
		} else {
			rl_reservation_manual_main.setVisibility(View.VISIBLE);
			rl_reservation_manual_content.setVisibility(View.GONE);
		}
	}

	private class PostReservation extends AsyncTask<String, Integer, String> {
		ProgressDialog pd = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (pd == null) {
				pd = new ProgressDialog(ReservationConfirm.this);
				pd.setMessage("正在给您预约，请稍后...");
				pd.setCancelable(false);
				pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pd.show();
			}
		}

		@Override
		protected String doInBackground(String... values) {
			String strResult;
			try {
				// The JSON string is encrypted and carried in the para query parameter of the
				// request made by ToolsBox.getRequest. A null reply or any exception becomes the
				// marker "E".
				String tempurl=MessageFormat.format("{0}/hospitalPart/patient?para={1}", EynbDefineHeader.SERVERURI,Encrypt.encrypt(values[0], "CHANGEME"));
				strResult = ToolsBox.getRequest(tempurl);
				if (strResult == null) {
					strResult = "E";
				}
			} catch (Exception e) {
				e.printStackTrace();
				strResult = "E";
			}
			return strResult;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if ((pd != null) && (pd.isShowing())) {
				pd.dismiss();
			}
			try {
				// The marker "E" is not valid JSON, so a failed request ends in the JSONException
				// branch and its toast, not in the result check below.
				JSONObject jsonobj = new JSONObject(result);
				int returnresult = jsonobj.getInt("result");
				// Only result 0 counts as success. Its value.resultValue text is shown in a
				// ConfirmDialog together with hsid, the textid extra and the submitted card id.
				if (returnresult == 0) {
					JSONObject value = jsonobj.getJSONObject("value");
					if (value != null) {
						String msg = value.getString("resultValue");
						ConfirmDialog cd = new ConfirmDialog(
								ReservationConfirm.this, msg, hsid,bundle.getInt("textid"),cardid);
						cd.show();
					}
				} else {
					Toast.makeText(ReservationConfirm.this, "系统或网络繁忙，预约信息提交失败，请稍后重试",
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				Log.d("ReservationConfirm-PostReservation", e.toString());
				Toast.makeText(ReservationConfirm.this, "非法的参数返回！",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
