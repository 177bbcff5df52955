/*
 * Shows a four-page swipeable indicator screen, but only to a logged-in user; anyone else is sent
 * to the login screen and this activity closes. The intent supplies the opening page and the
 * title, init builds one fragment per page into a ViewPager, and as pages scroll the activity
 * retitles itself from the shared menu-name table.
 */
package com.telsabex.base.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.telsabex.base.FragmentBaseAcitivity;
import com.telsabex.base.LoginDialog;
import com.telsabex.base.MainApplication;
import com.telsabex.base.R;
import com.telsabex.base.pub.CommonFragmentAdapter;
import com.telsabex.base.pub.EynbDefineHeader;

import java.util.ArrayList;

/***二级指标********/
public class SecondIndictorFragmentActivity extends FragmentBaseAcitivity implements ViewPager.OnPageChangeListener{
	
	private ViewPager pager;
	private ArrayList<Fragment> fragList;
	private int defaultIndex = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eynb_second_indictor_main);
		 // The login flag is a global on the application class; finishing here means init never
		 // runs, so pager and fragList stay null.
		 if(!MainApplication.LOGIN_FLAG){
	    		Toast.makeText(baseContext, "您还没登录，请先登录", Toast.LENGTH_SHORT).show();
	    		Intent i = new Intent();
	    	    i.setClass(this, LoginDialog.class);
	    	    startActivity(i);
	    	    this.finish();
	    	}else{
	    	   // The index extra picks which of the four pages opens first, defaulting to the
	    	   // first one.
	    	   defaultIndex = getIntent().getIntExtra("index", 0);
	    	   setTitle( getIntent().getStringExtra("title"));
	    	   init();
	    	}
        
	}
	
	public void init(){
		pager = (ViewPager) findViewById(R.id.pager);
		fragList = new ArrayList<Fragment>();
		// Each fragment receives its page position, 0 to 3, through its constructor.
		for(int i =0 ;i<4;i++){
			fragList.add(new SecondIndictorFragment(i));
		}
		CommonFragmentAdapter mAdapter = new CommonFragmentAdapter(getSupportFragmentManager(), fragList);
		pager.setAdapter(mAdapter);
		pager.setOnPageChangeListener(this);
		pager.setCurrentItem(defaultIndex);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// arg0 is the position of the first page currently shown while scrolling, so the title
		// follows the drag; SYS_MENU_NAMES needs at least four entries for this lookup.
		defaultIndex = arg0;
		setTitle(EynbDefineHeader.SYS_MENU_NAMES[defaultIndex]);
	}

	@Override
	public void onPageSelected(int arg0) {
		
	}

}
