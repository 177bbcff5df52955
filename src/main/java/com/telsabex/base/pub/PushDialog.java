/*
 * A dialog for recommending one typed number, or for opening PushActivity to pick from contacts.
 * OK requires the number to pass ToolsBox.isMobileNO and isCMCCMobileNO, then disables itself and
 * starts SportPushTask. The task's reply reaches handler, which re-enables OK, parses the JSON
 * array into one line per number the same way PushActivity does, and shows the lines in a
 * CommonDialog. Either button of that result dialog also closes this one. Back presses and outside
 * touches do not close it, so only its own buttons, the contacts link or the result dialog do.
 */
package com.telsabex.base.pub;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telsabex.base.R;
import com.telsabex.base.task.SportPushTask;
import com.telsabex.base.uitils.ToolsBox;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushDialog extends Dialog {
	private Button bt_dialog_ok;
	private Button bt_dialog_cancel;
	private TextView tv_dialog_message;
	private TextView tv_message_tittle;
	private EditText et_mobile;
	
	private TextView push_inlist_tv;
	Context contexts;
	public PushDialog(Context context) {
		super(context);
		contexts = context;
		//去除标题
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().requestFeature(-1);	
		
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);
		this.setContentView(R.layout.eynb_push_dialog);
		
		//标题
		tv_message_tittle = (TextView) findViewById(R.id.tv_message_tittle);
		//输入号码
		et_mobile=(EditText) findViewById(R.id.et_mobile);
		tv_message_tittle.setText("活动推荐");
		//内容
		tv_dialog_message=(TextView)findViewById(R.id.tv_dialog_message);
		//从手机通讯录中找朋友
		push_inlist_tv = (TextView) findViewById(R.id.push_inlist_tv);
		// Opens PushActivity with the Context passed to the constructor and closes this dialog.
		push_inlist_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(contexts, PushActivity.class);
				contexts.startActivity(intent);
				PushDialog.this.dismiss();
			}
		});
		
		//确定
		bt_dialog_ok=(Button)findViewById(R.id.bt_dialog_ok);
		bt_dialog_ok.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				String pushphone = et_mobile.getText().toString();
				if (pushphone!=""&&pushphone!=null) {
					// The number must pass both ToolsBox checks; each failing branch shows the
					// same toast.
					if (ToolsBox.isMobileNO(pushphone)) {
						if (ToolsBox.isCMCCMobileNO(pushphone)) {
							// Stays disabled until handler receives the task's reply.
							bt_dialog_ok.setEnabled(false);
							SportPushTask ser =new SportPushTask(handler);
							ser.getValue("1",pushphone,TelStateMethod.GetLineNumber());
						} else {
							Toast.makeText(getContext(), "号码有误！请输入有效的中国移动手机号码", Toast.LENGTH_SHORT).show();
						}
					}else {
						Toast.makeText(getContext(), "号码有误！请输入有效的中国移动手机号码", Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(getContext(), "号码有误！请输入有效的中国移动手机号码", Toast.LENGTH_SHORT).show();
				}
			}

		});
		
	
		
			
		//取消
		bt_dialog_cancel=(Button)findViewById(R.id.bt_dialog_cancel);
		bt_dialog_cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				PushDialog.this.dismiss();
			}
		});
	}
	public void setMessagTittle(String text){
		tv_message_tittle.setText(text);
	}
	public void setMessage(String text){
		tv_dialog_message.setText(text);
	}

	public void setOKButtonName(String text)
	{
		bt_dialog_ok.setText(text);
	}
	
	public void setCancelButtonName(String text){
		bt_dialog_cancel.setText(text);
	}
	
	/**
	 * Accumulates the result lines that handler shows in the result dialog.
	 */
	String resultText="";
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SportPushTask.MSG_WHAT:
				// Re-enables OK as soon as any reply arrives, so another number can be sent.
				bt_dialog_ok.setEnabled(true);
				String stateArr = "";
				String statestr;
				try {
					// A reply that is not a JSON array, or an element missing stateArr or
					// pushMobile, leads to the catch, which shows the raw reply instead.
					JSONArray valueobj = new JSONArray(msg.obj.toString());
					if (valueobj != null) {
						for (int i = 0; i < valueobj.length(); i++) {
							JSONObject it = valueobj.getJSONObject(i);
							stateArr = it.getString("stateArr");
							if (stateArr.equals("ALREADY_EXISTS")) {
								statestr = "推送失败，24小时之内只能对该用户推送一次";
							} else if (stateArr.equals("NOT_ALLOWED")) {
								statestr = "推送失败，该号码一天内推送以超过2次";
							} else if (stateArr.equals("SUCCESS")) {
								statestr = "推送成功";
							} else if (stateArr.equals("FAILED")) {
								statestr = "推送失败";
							} else if (stateArr.equals("EXISTS")) {
								statestr = "该号码已注册，换个号码试试吧。";
							} else {
								statestr = "推送失败，下发短信出现异常";
							}
							resultText = resultText + it.getString("pushMobile") + "  " + statestr + "\r\n";
						}
					}
				} catch (Exception e) {
					resultText = msg.obj.toString();
				}
				
				// Uses the Context given to the constructor, since the result dialog is built
				// outside this dialog's own window.
				final CommonDialog commonDialog = new CommonDialog(contexts);
				CommonDialog.ClickListener ccClickListener = new CommonDialog.ClickListener() {
					@Override
					public void onOkClickListener() {
						// Either button closes both the result dialog and this dialog.
						commonDialog.dismiss();
						PushDialog.this.dismiss();
					}
										@Override
					public void onCancelClickListener() {
						commonDialog.dismiss();
						PushDialog.this.dismiss();
					}
				};
				commonDialog.setButtonVisible(1);
				commonDialog.setMessage(resultText);
				commonDialog.setClickListener(ccClickListener);
				commonDialog.show();
				break;

			default:
				break;
			}

		}
	};
	
	/**
	 * 1 shows only OK, 2 only cancel, 3 both; any other value leaves visibility unchanged.
	 * INVISIBLE keeps each hidden button's layout space.
	 */
	public void  setButtonVisible(int visibleType){
		switch(visibleType){
		case 1:
			bt_dialog_ok.setVisibility(View.VISIBLE);
			bt_dialog_cancel.setVisibility(View.INVISIBLE);
			break;
		case 2:
			bt_dialog_ok.setVisibility(View.INVISIBLE);
			bt_dialog_cancel.setVisibility(View.VISIBLE);
			break;
		case 3:
			bt_dialog_ok.setVisibility(View.VISIBLE);
			bt_dialog_cancel.setVisibility(View.VISIBLE);
			break;
		}
	}

	
	@Override
	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		super.setOnDismissListener(listener);
	}
	
	
	
	public interface ClickListener
	{
		public abstract void onOkClickListener();
		public abstract void onCancelClickListener();
	}
	
}
