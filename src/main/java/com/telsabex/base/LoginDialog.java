/*
 * Shows the login screen. It pre-fills the username, password and "remember me" box from the app's
 * shared preferences. On a click it checks connectivity and non-empty input, then hands the
 * credentials to LoginTask together with myHandler. The handler shows the reply text, always saves
 * the username, and only on the exact success text closes the screen and saves or clears the
 * password according to the box.
 */
package com.telsabex.base;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telsabex.base.app.RegisterUser;
import com.telsabex.base.pub.TelStateMethod;
import com.telsabex.base.task.LoginTask;

/**
 * 用户登陆界面
 * 
 * 任务分为网络请求的登陆、返回信息的处理。
 */
public class LoginDialog extends Activity implements View.OnClickListener {
	//==============UI界面
	private EditText et_login_username; //用户名
	private EditText et_login_userpass; //密码
	private TextView tv_go_register; //注册
	private TextView tv_forget_pass; //忘记密码
	private Button bt_login_enter; //登陆
	private CheckBox cb_remenber_me; //记住我
		//======其他
	private Handler  myHandler;//=====用户接收登陆信息
	
	 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//=====界面设置=====
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		//===========
		setContentView(R.layout.eynb_login);
		et_login_username=(EditText)findViewById(R.id.et_login_username);
		et_login_userpass=(EditText)findViewById(R.id.et_login_userpass);
		cb_remenber_me=(CheckBox)findViewById(R.id.cb_remenber_me);
		// Writes the autologin flag as soon as the box is toggled, so the preference changes even
		// if no login follows.
		cb_remenber_me.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			   SharedPreferences sp_edit=MainApplication.getEynbPreferences();
			   sp_edit.edit().putBoolean("autologin", isChecked).commit();
			}
		});
		
		// The listener is already registered, so if the saved value is true, setChecked(true)
		// fires it and writes true back.
		boolean autologin=MainApplication.getEynbPreferences().getBoolean("autologin",false);
		cb_remenber_me.setChecked(autologin);
		
		tv_go_register=(TextView)findViewById(R.id.tv_go_register);
		tv_forget_pass=(TextView)findViewById(R.id.tv_forget_pass);
		bt_login_enter=(Button)findViewById(R.id.bt_login_enter);
		tv_go_register.setOnClickListener(this);
		bt_login_enter.setOnClickListener(this);
		tv_forget_pass.setOnClickListener(this);
		//===============数据处理=============
		et_login_username.setText(MainApplication.getEynbPreferences().getString("username", ""));
		et_login_userpass.setText(MainApplication.getEynbPreferences().getString("userpass",""));
		
		
		//============Handler=============
		myHandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				//登录处理
				case LoginTask.MSG_WHAT:
					if(msg.obj!= null){
						Toast.makeText(LoginDialog.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
						// All edits are queued on one editor and written together by the commit
						// below.
						SharedPreferences.Editor editer=MainApplication.getEynbPreferences().edit();
						//保存用户名
						editer.putString("username", et_login_username.getText().toString());
						//保存信息
						if(msg.obj.equals("请求成功！")){
							//保存登陆狀態
							LoginDialog.this.finish();
							// With the box checked the typed password is stored for the next
							// launch; unchecked, an empty string replaces any stored one.
							if(cb_remenber_me.isChecked()){
								editer.putBoolean("autologin", true);
								editer.putString("userpass", et_login_userpass.getText().toString());
							}else{
								editer.putBoolean("autologin", false);
								editer.putString("userpass","");
							}
						}
						// On a failure reply only the username reaches this commit; password and
						// autologin keep their old values.
						editer.commit();
					}
					break;
				default:
					break;
				}
			}
		};
	}
	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_go_register:
			// The same dialog class serves both links; only the int argument differs, 1 here and 2
			// for forgotten password.
			new RegisterUser(LoginDialog.this, 1).show();
			break;
		case R.id.tv_forget_pass:
			new RegisterUser(LoginDialog.this, 2).show();
			break;
		case R.id.bt_login_enter:
			// When this check fails the click does nothing in this method.
			if(TelStateMethod.isVlaidConnected() ){
				String username=et_login_username.getText().toString();
				String userpass=et_login_userpass.getText().toString();
				if(username.equals("") || username==null){
					Toast.makeText(LoginDialog.this, "请输入用户名", Toast.LENGTH_SHORT).show();
					return ;
				}
				if(userpass.equals("") || userpass==null){
					Toast.makeText(LoginDialog.this, "请输入密码", Toast.LENGTH_SHORT).show();
					return ;
				}
				// Sends the credentials; the reply comes back through myHandler as a
				// LoginTask.MSG_WHAT message.
				new LoginTask(myHandler, LoginDialog.this).getLoginByName(username, userpass);
			}
			break;
		}
	}
	
}
