/*
 * Shows a booking summary for confirmation and, on OK, leads to payment. Cancel only dismisses. OK
 * acts on formAct: 30143 opens PayActivity at once with the given Sid, while 30142 runs the
 * setDate task, which sends an encrypted request to SheetPay off the UI thread and opens
 * PayActivity with the sessionId it returns. Both branches first require a non-empty
 * MainApplication.MY_TOKEN.
 */
package com.telsabex.base.app.living;

import com.telsabex.base.pub.EynbDefineHeader;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.telsabex.base.MainApplication;
import com.telsabex.base.PayActivity;
import com.telsabex.base.R;
import com.telsabex.base.uitils.Encrypt;
import com.telsabex.base.uitils.ToolsBox;

import java.text.MessageFormat;

import org.json.JSONObject;

public class ConfirmDialog extends Dialog implements View.OnClickListener{
	private TextView tv_message_tittle,tv_dialog_message;
	private String Str = "",cardid;
	private Button bt_dialog_ok,bt_dialog_cancel;
	private Context context;
	private int formAct;
	private String Sid;
	public ConfirmDialog(Context context, String Str,String Sid,int formAct) {
		super(context);
		this.Str = Str;
		this.Sid = Sid;
		this.context = context;
		this.formAct = formAct;
		cardid = "221040000000000000";
		// Window features must be requested before setContentView, so these calls stay ahead of
		// it.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().requestFeature(-1);
		// Neither a touch outside nor the back key can close the dialog, so OK and Cancel are its
		// only exits.
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);
		this.setContentView(R.layout.eynb_common_dialog);
		init();
	}
	/**
	 * Identical to the other constructor except that the card id sent in the SheetPay request
	 * comes from the caller.
	 */
	public ConfirmDialog(Context context, String Str,String Sid,int formAct,String cardid) {
		super(context);
		this.Str = Str;
		this.Sid = Sid;
		this.context = context;
		this.formAct = formAct;
		this.cardid =cardid;
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().requestFeature(-1);
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);
		this.setContentView(R.layout.eynb_common_dialog);
		init();
	}
	
	private void init(){
		tv_message_tittle = (TextView) this.findViewById(R.id.tv_message_tittle);
		tv_message_tittle.setText("预约确认");
		tv_dialog_message = (TextView)this.findViewById(R.id.tv_dialog_message);
		// Str is rendered as HTML, so the <br> tags the adapter writes become line breaks.
		tv_dialog_message.setText(Html.fromHtml(Str));
		bt_dialog_ok = (Button)this.findViewById(R.id.bt_dialog_ok);
		bt_dialog_ok.setOnClickListener(this);
		bt_dialog_cancel = (Button)this.findViewById(R.id.bt_dialog_cancel);
		bt_dialog_cancel.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_dialog_ok:
			// Any formAct other than 30142 and 30143 makes OK do nothing.
			if(formAct==30142){
				if(MainApplication.MY_TOKEN==null||MainApplication.MY_TOKEN.equals("")){
					Toast.makeText(context, "您还未登陆，请先登录在提交预约...", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(context, "正在提交预约，请稍候...", Toast.LENGTH_SHORT).show();
					// OK stays disabled while the request runs so it cannot be submitted twice;
					// onPostExecute enables it again.
					bt_dialog_ok.setEnabled(false);
					new setDate().execute();
				}
			}else if(formAct==30143){
				if(MainApplication.MY_TOKEN==null||MainApplication.MY_TOKEN.equals("")){
					Toast.makeText(context, "您还未登陆，请先登录在提交预约...", Toast.LENGTH_SHORT).show();
				}else{
					Intent i = new Intent();
					i.setClass(context, PayActivity.class);
					i.putExtra("sessiond", Sid);
					context.startActivity(i);
					dismiss();
				}
			}
			break;
		case R.id.bt_dialog_cancel:
				dismiss();
			break;
		default:
			break;
		}
		
	}
	
	private class setDate extends AsyncTask<Void, Void, Void>{
		String strResult;
		/**
		 * Starts true and is cleared when the request returns null or when building, encrypting or
		 * sending throws; onPostExecute parses strResult only while it is true.
		 */
		private boolean isDatanull =true;
		@Override
		protected Void doInBackground(Void... params) {
			try{
				JSONObject object = new JSONObject();
				object.put("token", MainApplication.MY_TOKEN);
				object.put("appuuid", MainApplication.APPUID);
				object.put("sid", Sid);
				object.put("cardid", cardid);
				// The JSON holding token, appuuid, sid and cardid is encrypted and sent as the
				// single para query value of the SheetPay request.
				String para = Encrypt.encrypt(object.toString(), "CHANGEME");
				String url =MessageFormat.format("{0}/hospitalPart/SheetPay?para={1}", EynbDefineHeader.SERVERURI,para);
				strResult = ToolsBox.getRequest(url);
				if(strResult==null){
					isDatanull = false;
				}
			}catch(Exception e){
				isDatanull = false;
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
				bt_dialog_ok.setEnabled(true);
			if(isDatanull){
				try{
					    JSONObject jsonobj = new JSONObject(strResult);
					    int returnresult = jsonobj.getInt("result");
						// On result 0 the value field is parsed again as JSON and its sessionId
						// goes to PayActivity as the sessiond extra; any other result shows
						// value's value1 text, and a parse error at any step shows the
						// parse-failure toast.
						if(returnresult==0){
							String returnvalue =jsonobj.getString("value");
							JSONObject jsonvalue = new JSONObject(returnvalue);
							String sessionId = jsonvalue.getString("sessionId");
							try{
								Intent i = new Intent();
								i.setClass(context, PayActivity.class);
								i.putExtra("sessiond", sessionId);
								context.startActivity(i);
								dismiss();
							}catch(Exception e){
								e.printStackTrace();
							}
						}else{
							String returnvalue =jsonobj.getString("value");
							JSONObject jsonerror = new JSONObject(returnvalue);
							String sessionvalues = jsonerror.getString("value1");
							Toast.makeText(context, sessionvalues, Toast.LENGTH_SHORT).show();
						}
					}catch(Exception e){
						Toast.makeText(context, "预约信息解析失败", Toast.LENGTH_SHORT).show();
					}
			}else{
				Toast.makeText(context, "预约提交失败", Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	
}
