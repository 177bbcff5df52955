/*
 * Logs a user in either by name and password or by a stored token. Each entry point builds a
 * parameter string, encrypts it, records loginType and starts restTask with the full URL. The task
 * shows a cancelable progress dialog and runs the GET. It then clears LOGIN_FLAG and passes the
 * reply to postLoginByName or postLoginByToken according to loginType. Those parsers set shared
 * state in MainApplication (token or session id, userinfo, login flag, location weather) and
 * return a prompt, which is handed to the caller's handler as msg.obj.
 */
package com.telsabex.base.task;

import com.telsabex.base.pub.EynbDefineHeader;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.telsabex.base.MainApplication;
import com.telsabex.base.data.UserInfo;
import com.telsabex.base.pub.TelStateMethod;
import com.telsabex.base.uitils.Encrypt;
import com.telsabex.base.uitils.GetUserArea;
import com.telsabex.base.uitils.ToolsBox;

import java.text.MessageFormat;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 登录
 */ 
public class LoginTask {
	public static final int MSG_WHAT = 8448;
	private Handler thandler=null;
	
	private final String CACHE_TAG = "LoginTask";
	
	private Activity act; 
	/**
	 * This field is read when the task finishes, not when it starts, so calls on one instance must
	 * not overlap; otherwise the first reply is parsed as the second kind of login.
	 */
	private int loginType=1;//1-name登陆；2-token登陆
	
	public LoginTask(Handler handler,Activity mACT){
		this.thandler=handler;
		act=mACT;
	}
	
	public void getLoginByName(String username,String userpass){
		StringBuilder sb=new StringBuilder();
		// JSONObject.quote adds the quotes and escapes the name and password; mobile and rkey are
		// written inside literal quotes without escaping.
		sb.append("{\"name\":").append(JSONObject.quote(username)).append(",")
			.append("\"pass\":").append(JSONObject.quote(userpass)).append(",")
			.append("\"mobile\":\"").append(TelStateMethod.GetLineNumber()).append("\",")
			.append("\"rkey\":\"").append(String.valueOf(MainApplication.APPUID)).append("\"}");
		String para=Encrypt.encrypt(sb.toString(), "YOUR_KEY");//加了密的参数
		// Set before execute so that onPostExecute picks the by-name parser.
		loginType=1;
		String url=MessageFormat.format("{0}/nlogin?para={1}",EynbDefineHeader.SERVERURI, para);
		new restTask().execute(url);
	}
	
	public void getLoginByToken(){
		String username=MainApplication.getEynbPreferences().getString("username", "");
		// The token is loaded from preferences only when none is held in memory; if none was ever
		// saved it becomes "".
		if(MainApplication.MY_TOKEN==null){
			MainApplication.MY_TOKEN=MainApplication.getEynbPreferences().getString("token", "");
		}
		// The rkey is the saved "imei" preference, which postLoginByName fills with APPUID after a
		// successful name login.
		String imei=MainApplication.getEynbPreferences().getString("imei", ""); 
		StringBuilder sb=new StringBuilder();
		sb.append("{\"token\":\"").append(MainApplication.MY_TOKEN).append("\",")
			.append("\"user\":\"").append(username).append("\",")
			.append("\"rkey\":\"").append(imei).append("\"}");
		
		String para=Encrypt.encrypt(sb.toString(), "YOUR_KEY");//加了密的参数
		loginType=2;
		String url=MessageFormat.format("{0}/ntoken?para={1}",EynbDefineHeader.SERVERURI, para);
		new restTask().execute(url);
	}
	
	private class restTask extends AsyncTask<String, Integer, String>{
		private ProgressDialog pdlg;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Each execute uses a new restTask, so a new dialog is created each time on the given
			// Activity.
			if(pdlg == null) {
				pdlg = new ProgressDialog(act);
			}
			 pdlg.setCancelable(true);
		     pdlg.setOnCancelListener(new DialogInterface.OnCancelListener()
		      {
		        @Override
		        public void onCancel(DialogInterface dialog)
		        {
		          // Cancelling the dialog cancels the task; AsyncTask then calls onCancelled
		          // instead of onPostExecute, so no message reaches the handler.
		          cancel(true);
		        }
		      });
			pdlg.setMessage("正在登录请稍后...");
			if (!pdlg.isShowing()) {
				pdlg.show();
			}
		}
		
		@Override
		protected String doInBackground(String... params) {
			String result = null;
			// Skips the request only if cancellation came before the background step began.
			if (!isCancelled())
		      {
				result=ToolsBox.getRequest(params[0]);
		      }
			return result;
		}

		@SuppressLint("CommitPrefEdits")
		@Override
		protected void onPostExecute(String result) {
			pdlg.dismiss();
			
			Message msg = new Message();
			msg.what = MSG_WHAT;
			// The flag is cleared before parsing and set true again only when a parser reads the
			// full user info.
			MainApplication.LOGIN_FLAG=false;
			if(result!=null){
				switch (loginType) {
				case 1:
					msg.obj=postLoginByName(result);
					break;
				case 2:
					msg.obj=postLoginByToken(result);
					break;
				default:
					break;
				}
			}else{
				// A null obj tells the handler that no reply arrived.
				msg.obj=null;
			}
			// handleMessage is called directly, so the handler runs synchronously inside
			// onPostExecute instead of through the message queue.
			thandler.handleMessage(msg);
			super.onPostExecute(result);
		}
		
	}
	
	/**
	 * 根据用户名验证登陆
	 */
	private String postLoginByName(String result){
		String msgPrompt="";
		try {
			JSONObject jsonobj = new JSONObject(result);
			String ret = jsonobj.getString("result");
			msgPrompt=jsonobj.getString("message");
			// On a non-zero result, the prompt comes from value1 inside the nested value object;
			// if value is not JSON, the outer catch returns the retry text.
			if(!ret.equals("0")){
				String msg= jsonobj.getString("value");
				JSONObject msgobj=new JSONObject(msg);
				msgPrompt=msgobj.getString("value1");
			}
			String value = jsonobj.getString("value");
			if(ret.equals("0")){
				try {
					JSONObject valueobj = new JSONObject(value);
					String token=valueobj.getString("token");
					// On success the token is kept in memory and in preferences, and the imei key
					// stores APPUID, which getLoginByToken later sends as rkey.
					MainApplication.MY_TOKEN=token;
					SharedPreferences.Editor editor=MainApplication.getEynbPreferences().edit();
					editor.putString("token", token);
					editor.putString("imei", String.valueOf(MainApplication.APPUID));
					editor.commit();
					
					MainApplication.userinfo=new UserInfo();
					try {
						// The flag is set before the fields are read, so a missing field or a
						// failure in getAreaWeather sets it back to false. A reply without
						// nickName therefore yields the retry prompt even though the token was
						// already saved.
						MainApplication.LOGIN_FLAG=true;
						
						JSONObject valueobj2 = new JSONObject(valueobj.getString("userInfo"));
						MainApplication.userinfo.setAddress(valueobj2.getString("address"));
						MainApplication.userinfo.setEmail(valueobj2.getString("email"));
						MainApplication.userinfo.setMobile(valueobj2.getString("mobile"));
						MainApplication.userinfo.setNickName(valueobj2.getString("nickName"));
						MainApplication.userinfo.setSex(valueobj2.getString("sex"));
						MainApplication.userinfo.setUid(valueobj2.getString("id"));
						MainApplication.userinfo.setUname(valueobj2.getString("name"));
						
						//获取用户地址信息+天气
						MainApplication.userLocationWeather=GetUserArea.getAreaWeather(valueobj2.getString("mobile"));//用户本人号码的地址

					} catch (Exception e1) {
						MainApplication.LOGIN_FLAG=false;
					}
					msgPrompt=MainApplication.LOGIN_FLAG?"请求成功！":"没成功，努力再试";
				} catch (JSONException e) {
					e.printStackTrace();
					msgPrompt="错误的用户名或者密码";
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			msgPrompt="没成功，努力再试";
		}
		return msgPrompt;
	}
	
	/**
	 * 根据Token验证登陆
	 */
	private String postLoginByToken(String result){
		String msgPrompt="";
		try {
			JSONObject jsonobj = new JSONObject(result);
			String ret = jsonobj.getString("result");
			// On a non-zero result the prompt is the server's message as-is, unlike the by-name
			// path.
			msgPrompt=jsonobj.getString("message");
			String value = jsonobj.getString("value");
			if(ret.equals("0")){
				try {
					Log.d("logindialog-success-token", ret);
					
					JSONObject valueobj = new JSONObject(value);
					// This path stores the returned sessionId and keeps MY_TOKEN unchanged.
					String token=valueobj.getString("sessionId");//重新赋值Session值
					MainApplication.MY_SESSIONID=token;
					
					MainApplication.userinfo=new UserInfo();
					try {
						MainApplication.LOGIN_FLAG=true;
						
						JSONObject valueobj2 = new JSONObject(valueobj.getString("userInfo"));
						MainApplication.userinfo.setAddress(valueobj2.getString("address"));
						MainApplication.userinfo.setEmail(valueobj2.getString("email"));
						MainApplication.userinfo.setMobile(valueobj2.getString("mobile"));
						MainApplication.userinfo.setNickName(valueobj2.getString("nickName"));
						MainApplication.userinfo.setSex(valueobj2.getString("sex"));
						MainApplication.userinfo.setUid(valueobj2.getString("id"));
						MainApplication.userinfo.setUname(valueobj2.getString("name"));
						
						//获取用户地址信息+天气
						MainApplication.userLocationWeather=GetUserArea.getAreaWeatherByName(valueobj.getString("mobileArea"));

					} catch (Exception e1) {
						MainApplication.LOGIN_FLAG=false;
					}
					msgPrompt=MainApplication.LOGIN_FLAG?"请求成功！":"没成功，努力再试";
				} catch (JSONException e) {
					e.printStackTrace();
					msgPrompt="错误的用户名或者密码";
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			msgPrompt="没成功，努力再试";
		}
		return msgPrompt;
	}
}
