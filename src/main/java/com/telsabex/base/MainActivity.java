/*
 * Hosts a sliding-menu layout: MainFrameFragment fills the front view and MainMenuFragment the
 * menu behind it. A canvas transformer zooms the menu as it opens. At start, if the autologin
 * preference is set, it logs in again by token. Pressing back asks for confirmation before
 * finishing. On destroy it sets the service's quit flag and stops the service by action name.
 */
package com.telsabex.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.telsabex.base.app.EynbService;
import com.telsabex.base.pub.CommonDialog;
import com.telsabex.base.task.LoginTask;

import java.text.MessageFormat;

/**
 * @description : 主界面,使用SlidingMenu,
 *                由MainFrameFragment和MainMenuFragment两个组成,
 *                分别显示内容和菜单, 该Activity,只是一个空的容器.
 *                      
 */
public class MainActivity extends SlidingFragmentActivity {

	private SlidingMenu.CanvasTransformer mTransformer;
	//----------
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			default :
				break;
			}
		}
	};
	//-------------------
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setTitle("Zoom");

		// Must run before initSlidingMenu, which passes mTransformer to the menu; reversing the
		// order would pass null.
		initAnimation();
		initSlidingMenu();
		//===============登陆
		if(MainApplication.getEynbPreferences().getBoolean("autologin", false)){
			new LoginTask(handler,MainActivity.this).getLoginByToken();
		}
		//=================
	}
	
	private void initSlidingMenu(){
		//---------
		setContentView(R.layout.eynb_main_frame_master);
		getSupportFragmentManager().beginTransaction().replace(R.id.main_frame_master, new MainFrameFragment()).commit();
		//----------
		setBehindContentView(R.layout.eynb_main_frame_menu);
		getSupportFragmentManager().beginTransaction().replace(R.id.main_frame_menu, new MainMenuFragment()).commit();
		//-----------
        SlidingMenu sm = getSlidingMenu();
        sm.setShadowWidthRes(R.dimen.eynb_shadow_width);
        sm.setShadowDrawable(R.drawable.shadow);
        sm.setBehindOffsetRes(R.dimen.eynb_slidingmenu_offset);
        sm.setFadeDegree(0.35f);
        // The content view takes no open gesture, so the menu opens only through calls such as
        // setToggle.
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        sm.setBehindScrollScale(0.5f);
        sm.setBehindCanvasTransformer(mTransformer);

        setSlidingActionBarEnabled(true);
	}
	private void initAnimation(){
		mTransformer = new SlidingMenu.CanvasTransformer() {
            @Override
            public void transformCanvas(Canvas canvas, float percentOpen) {
            	// Maps percentOpen 0..1 to scale 0.75..1.0, e.g. 0.5 gives 0.875; the canvas is
            	// scaled about its centre.
            	float scale =(float) (percentOpen*0.25+0.75);
                canvas.scale(scale, scale, canvas.getWidth()/2, canvas.getHeight()/2);
            }
        };
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}



	/**
	 * Lets code holding a MainActivity reference open or close the menu.
	 */
	public void setToggle() {
		toggle();
		
	}
	
	@Override
	public void onBackPressed() {
		final CommonDialog cd=new CommonDialog(MainActivity.this);
		cd.setMessagTittle("提示");
		cd.setButtonVisible(3);
		// MessageFormat puts the number into the {0} slot of the text.
		cd.setMessage(MessageFormat.format("确认要退出易农宝{0}版程序?",2.031f));
		CommonDialog.ClickListener dialogClick = new CommonDialog.ClickListener() {
			@Override
			public void onOkClickListener() {
				cd.dismiss();
				MainActivity.this.finish();
			}
			@Override
			public void onCancelClickListener() {
				// Cancel only closes the dialog; the activity keeps running.
				cd.cancel();
			}
		};
		cd.setClickListener(dialogClick);
		cd.show();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The flag is set before stopService so the service can see it while shutting down.
		EynbService.setQuitFlag(true);
		Intent serv= new Intent();
		serv.setAction("eynb.com.mainservice");
		stopService(serv);
	}

	
}
