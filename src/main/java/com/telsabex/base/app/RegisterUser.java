/*
 * A dialog that registers a user or resets a password with an SMS code; form_act 1 picks the
 * registration requests and any other value the password-reset ones. The constructor sizes the
 * window, pre-fills the phone number and wires both buttons to onClick. onClick checks the fields
 * and starts one AsyncTask, which puts the field values in a JSON object, encrypts it into the
 * para query parameter of a server URL, and reads the JSON reply on the UI thread. A successful
 * code request starts a Timer whose task sends a falling count to handler, which relabels the code
 * button each second and enables it again at zero. The shared timer field is cancelled by that
 * handler and again in onStop.
 */
package com.telsabex.base.app;

import com.telsabex.base.pub.EynbDefineHeader;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telsabex.base.R;
import com.telsabex.base.pub.TelStateMethod;
import com.telsabex.base.uitils.Encrypt;
import com.telsabex.base.uitils.SmsReceiver;
import com.telsabex.base.uitils.ToolsBox;

import java.text.MessageFormat;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class RegisterUser extends Dialog
                          implements View.OnClickListener {
	/**
	 * Context used for every Toast, including those shown from the task callbacks after a request
	 * finishes.
	 */
	Context contexts;
	/**
	 * 1 selects the registration endpoints in onClick; any other value selects the password-reset
	 * endpoints.
	 */
	int formAct;
	String userkey;
	private TextView tv_msg;
	private TextView tv_main_head;
	private EditText et_name;
	private EditText et_smskey;
	private EditText et_pass;
	private EditText et_pass2;
	private Button bt_submmit;
	private Button bt_getsmskey;
	/**
	 * Null until a code request succeeds; each success replaces it with a new Timer.
	 */
	Timer timer;
    /**
     * Bound to the thread that built the dialog, so ticks from the timer thread reach the button
     * only as messages. msg.what is the seconds left: a positive value shows the count, and zero
     * restores the plain label, enables the button and stops the timer.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what>0){
                bt_getsmskey.setText("重新获取"+msg.what);
            }else{
                bt_getsmskey.setText("重新获取");
                bt_getsmskey.setEnabled(true);
                timer.cancel();
            }
        }
    };	

    /**
     * Builds the layout, widens the window to 95 percent of the screen width, and fills the user
     * name with the line number from TelStateMethod. For example, a 720 pixel wide display gives a
     * 684 pixel wide dialog.
     */
    public RegisterUser(Context context,int form_act){
        super(context);
        contexts=context;
        formAct=form_act;
        // Must come before setContentView, because a window feature cannot be requested once
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.eynb_userreg_main);
        
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高  
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值  
        p.width = (int) (d.getWidth() * 0.95);    //宽度为屏幕的95%  
        
        Window win = getWindow();
        win.setBackgroundDrawableResource(R.color.eynb_transparent);
        win.setAttributes(p);
    
        tv_main_head=(TextView) findViewById(R.id.tv_main_head);
        // Value 2 only swaps the heading; the endpoint choice in onClick still tests formAct
        // against 1.
        if(form_act==2){
        	tv_main_head.setText(R.string.eynb_login_forgetpass);
        }
        tv_msg=(TextView) findViewById(R.id.tv_msg);
        bt_submmit=(Button) findViewById(R.id.bt_submmit);
        bt_getsmskey=(Button) findViewById(R.id.bt_getsmskey);
        et_name=(EditText) findViewById(R.id.et_name);
        et_smskey=(EditText) findViewById(R.id.et_smskey);
        et_pass=(EditText) findViewById(R.id.et_pass);
        et_pass2=(EditText) findViewById(R.id.et_pass2);
            
        et_name.setText(TelStateMethod.GetLineNumber());
            
        bt_submmit.setOnClickListener(this);
        bt_getsmskey.setOnClickListener(this);

        // The listener copies any received message text straight into the code field.
        SmsReceiver smsReceiver=new SmsReceiver();
        smsReceiver.setOnReceivedMessageListener(new SmsReceiver.MessageListener() {
            @Override
            public void OnReceived(String message) {
                et_smskey.setText(message);
            }
          });
                
    }
 
    @Override
    protected void onStop() {
        super.onStop();
        // timer is still null if no code request has succeeded, hence the null check.
        if (timer != null) timer.cancel();  // 对话框关闭后不再倒计时
    }

    @Override
    public void onBackPressed() {
            super.onBackPressed();
            cancel();
    }

    /**
     * Both buttons check the phone number first through ToolsBox.isCMCCMobileNO, and each case
     * stops at the first rule that fails and leaves its message in tv_msg.
     */
    @Override
    public void onClick(View arg0) {
        switch(arg0.getId()){
	        case R.id.bt_submmit:
	        	if(et_name.getText().toString().equals("")||!ToolsBox.isCMCCMobileNO(et_name.getText().toString())){
	        		tv_msg.setText("请填写吉林移动手机号码为用户名");
	        		et_name.setFocusable(true);
	        		break;
	        	}
	        	// Submit also needs a non-empty password typed the same twice, and a code of at
	        	// least 6 characters; a longer code passes this check.
	        	if(et_pass.getText().toString().equals("")||!et_pass.getText().toString().equals(et_pass2.getText().toString())){
	        		tv_msg.setText("密码为空或者两次输入密码不一致");
	        		break;
	        	}
	        	if(et_smskey.getText().toString().length()<6){
	        		tv_msg.setText("请输入正确的6位短信验证码");
	        		break;
	        	}
	        	// Disabled to block a second request; onPostExecute of either submit task enables
	        	// it again whatever the outcome.
	        	bt_submmit.setEnabled(false);
	        	if(formAct==1){
	        		new PostRegister().execute();
	        	}else{
	        		new CallBackPassword().execute();
	        	}
	        	break;
	        case R.id.bt_getsmskey:
	        	if(et_name.getText().toString().equals("")||!ToolsBox.isCMCCMobileNO(et_name.getText().toString())){
	        		tv_msg.setText("请填写吉林移动手机号码为用户名");
	        		et_name.setFocusable(true);
	        		break;
	        	}
	        	// Stays disabled after a success until the countdown reaches zero; the code tasks
	        	// enable it at once on any failure.
	        	bt_getsmskey.setEnabled(false);
	        	if(formAct==1){
	        		new getSMSKey().execute();
	        	}else{
	        		new getSMSKeyByMobile().execute();
	        	}
	        	break;
        }
    }

	/**
	 * Sends mobile, pass and key to registerAppUser. doInBackground only keeps the raw reply, and
	 * sets hasData false on a null reply or any exception; onPostExecute then parses the reply on
	 * the UI thread.
	 */
	private class PostRegister extends AsyncTask<Void, Void, Void> {
	      String strResult;
	      private boolean hasData=true;
	      @Override
	      protected Void doInBackground(Void... arg0) {
	  	 	try{  		  	
	  	 		JSONObject object=new JSONObject();
	  	 		object.put("mobile",et_name.getText().toString());
	  	 		object.put("pass",et_pass.getText().toString());
	  	 		object.put("key",et_smskey.getText().toString());
	  	 		String url = MessageFormat.format("{0}/registerAppUser?para={1}", 
                            EynbDefineHeader.SERVERURI, 
                            Encrypt.encrypt(object.toString(),"YOUR_KEY"));
	  	 		strResult=ToolsBox.getRequest(url);
	  	 		
	  	 		if(strResult==null) hasData=false;
		  	     }catch(Exception ex){
		  	    	 hasData=false;
		  	     }
	  	 		return null;
	  	     }
		      
		     @Override
	  	     protected void onPostExecute(Void result) {
	  		     super.onPostExecute(result);
	  		     bt_submmit.setEnabled(true);
	  		  	 if(hasData){
	  		  		 try {
							// Reply contract: result 0 means success and closes the dialog; any
							// other result means value holds a JSON string whose value1 text is
							// shown. A missing field or bad JSON falls to the catch and shows the
							// generic failure message.
							JSONObject jsonobj=new JSONObject(strResult); 
							int returnresult=jsonobj.getInt("result");
							if(returnresult==0){
								Toast.makeText(contexts, "恭喜您，注册成功",Toast.LENGTH_SHORT).show();
								RegisterUser.this.dismiss();
							}else{
								String returnvalue=jsonobj.getString("value");	
								JSONObject jb=new JSONObject(returnvalue); 
								String returnvalue1=jb.getString("value1");
								Toast.makeText(contexts, returnvalue1,Toast.LENGTH_SHORT).show();
							}
	  		  		 } catch (Exception e) {
	  		  			 Toast.makeText(contexts, "注册失败，请稍后再试...",Toast.LENGTH_SHORT).show();
	  		  		 }
	  		  	 }else{					  		  	 
		  		  	 Toast.makeText(contexts, "注册失败，请稍后再试...",Toast.LENGTH_SHORT).show();  		  	 
	  		  	 }
	  	     }
	  }   

/**
 * Asks registerAppUser/getKey to send a registration code to the mobile number, using the same
 * reply contract as PostRegister.
 */
private class getSMSKey extends AsyncTask<Void, Void, Void> {
    String strResult;
    private boolean hasData=true;
    @Override
    protected Void doInBackground(Void... arg0) {
	 	try{  		  	
	 		JSONObject object=new JSONObject();
	 		object.put("mobile",et_name.getText().toString());
	 		String url = MessageFormat.format("{0}/registerAppUser/getKey?para={1}", 
                    EynbDefineHeader.SERVERURI, 
                    Encrypt.encrypt(object.toString(),"YOUR_KEY"));
			strResult=ToolsBox.getRequest(url);
			Log.d("getSMSKey-strResult", strResult);
			if(strResult==null) hasData=false;
		 }catch(Exception ex){
		    hasData=false;
		 }
	     return null;
	 }
    @Override
	 protected void onPostExecute(Void result) {
		  super.onPostExecute(result);
		  if(hasData){
			 try {
					JSONObject jsonobj=new JSONObject(strResult); 
					int returnresult=jsonobj.getInt("result");
					if(returnresult==0){
							    // Countdown example: i starts at 59 and the first tick runs at
							    // once, so the button shows 59, then 58 and so on each second; the
							    // 60th tick, about 59 seconds later, sends 0 and the handler ends
							    // the timer.
							    timer =new Timer();
								TimerTask timerTask=new TimerTask(){
									int i=59;
									@Override
									public void run() {
										Message msg=new Message();
										msg.what=i--;
										handler.sendMessage(msg);
									}
									
								};
								timer.schedule(timerTask, 0, 1000);
						}else{
							String returnvalue=jsonobj.getString("value");	
							JSONObject jb=new JSONObject(returnvalue); 
							String returnvalue1=jb.getString("value1");
							bt_getsmskey.setEnabled(true);
							Toast.makeText(contexts, returnvalue1,Toast.LENGTH_SHORT).show();
						}
		  		 } catch (Exception e) {
		  			bt_getsmskey.setEnabled(true);
		  			 Toast.makeText(contexts, "短信验证码获取失败，请稍后再试...",Toast.LENGTH_SHORT).show();
		  		 }
		  	 }else{		
		  		bt_getsmskey.setEnabled(true);
		  	    Toast.makeText(contexts, "短信验证码获取失败，请稍后再试...",Toast.LENGTH_SHORT).show();  		  	 
		  	 }
		     
	     }
}   

/**
 * Same flow as getSMSKey, but it asks registerAppUser/newKeyByMobile for a password-reset code;
 * the reply handling and the countdown are the same.
 */
private class getSMSKeyByMobile extends AsyncTask<Void, Void, Void> {
    String strResult;
    private boolean hasData=true;
    @Override
    protected Void doInBackground(Void... arg0) {
	 	try{  		  	
	 		JSONObject object=new JSONObject();
	 		object.put("mobile",et_name.getText().toString());
	 		String url = MessageFormat.format("{0}/registerAppUser/newKeyByMobile?para={1}", 
                    EynbDefineHeader.SERVERURI, 
                    Encrypt.encrypt(object.toString(),"YOUR_KEY"));
			strResult=ToolsBox.getRequest(url);			
			if(strResult==null) hasData=false;
		 }catch(Exception ex){
		    hasData=false;
		 }
	     return null;
	 }
    @Override
	 protected void onPostExecute(Void result) {
		  super.onPostExecute(result);
		  if(hasData){
			 try {
					JSONObject jsonobj=new JSONObject(strResult); 
					int returnresult=jsonobj.getInt("result");
					if(returnresult==0){
							    timer =new Timer();
								TimerTask timerTask=new TimerTask(){
									int i=59;
									@Override
									public void run() {
										Message msg=new Message();
										msg.what=i--;
										handler.sendMessage(msg);
									}
									
								};
								timer.schedule(timerTask, 0, 1000);
						}else{
							String returnvalue=jsonobj.getString("value");	
							JSONObject jb=new JSONObject(returnvalue); 
							String returnvalue1=jb.getString("value1");
							bt_getsmskey.setEnabled(true);
							Toast.makeText(contexts, returnvalue1,Toast.LENGTH_SHORT).show();
						}
		  		 } catch (Exception e) {
		  			bt_getsmskey.setEnabled(true);
		  			 Toast.makeText(contexts, "短信验证码获取失败，请稍后再试...",Toast.LENGTH_SHORT).show();
		  		 }
		  	 }else{		
		  		bt_getsmskey.setEnabled(true);
		  	    Toast.makeText(contexts, "短信验证码获取失败，请稍后再试...",Toast.LENGTH_SHORT).show();  		  	 
		  	 }
		     
	     }
}   

/**
 * Sends mobile, the new pass and key to registerAppUser/callBackPassword; the reply follows the
 * same result, value and value1 contract as PostRegister, and success closes the dialog.
 */
private class CallBackPassword extends AsyncTask<Void, Void, Void> {
    String strResult;
    private boolean hasData=true;
    @Override
    protected Void doInBackground(Void... arg0) {
	 	try{  		  	
	 		JSONObject object=new JSONObject();
	 		object.put("mobile",et_name.getText().toString());
	 		object.put("pass",et_pass.getText().toString());
	 		object.put("key",et_smskey.getText().toString());
	 		String url = MessageFormat.format("{0}/registerAppUser/callBackPassword?para={1}", 
                    EynbDefineHeader.SERVERURI, 
                    Encrypt.encrypt(object.toString(),"YOUR_KEY"));
			strResult=ToolsBox.getRequest(url);
			
			if(strResult==null) hasData=false;
		 }catch(Exception ex){
		    hasData=false;
		 }
	     return null;
	 }
    @Override
	 protected void onPostExecute(Void result) {
		  super.onPostExecute(result);
		  bt_submmit.setEnabled(true);
		  if(hasData){
			 try {
					JSONObject jsonobj=new JSONObject(strResult); 
					int returnresult=jsonobj.getInt("result");
					if(returnresult==0){
						Toast.makeText(contexts, "恭喜您，密码设置成功",Toast.LENGTH_SHORT).show();							
						RegisterUser.this.dismiss();
					}else{
						String returnvalue=jsonobj.getString("value");	
						JSONObject jb=new JSONObject(returnvalue); 
						String returnvalue1=jb.getString("value1");
						Toast.makeText(contexts, returnvalue1,Toast.LENGTH_SHORT).show();
					}
		  		 } catch (Exception e) {
		  			 Toast.makeText(contexts, "密码设置失败，请稍后再试...",Toast.LENGTH_SHORT).show();
		  		 }
		  	 }else{			  		  	 
		  	    Toast.makeText(contexts, "密码设置失败，请稍后再试...",Toast.LENGTH_SHORT).show();  		  	 
		  	 }
		     
	     }
}   

}
