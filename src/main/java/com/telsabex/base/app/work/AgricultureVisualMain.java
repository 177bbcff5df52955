/*
 * Hosts the audio and video fragments in a two-page ViewPager, with two radio buttons as tab
 * indicators. If the user is not logged in, it shows a toast, opens the login screen and finishes
 * without calling init, so the pager and buttons stay unset. Clicking a button moves the pager to
 * that page. Scrolling the pager checks the matching button, which keeps both in step.
 */
package com.telsabex.base.app.work;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import com.telsabex.base.FragmentBaseAcitivity;
import com.telsabex.base.LoginDialog;
import com.telsabex.base.MainApplication;
import com.telsabex.base.R;
import com.telsabex.base.pub.CommonFragmentAdapter;

import java.util.ArrayList;

public class AgricultureVisualMain extends FragmentBaseAcitivity implements
		ViewPager.OnPageChangeListener {
	private ArrayList<Fragment> fragList = null;
	private RadioButton[] rdIndictor; // RadioButton 要选择集合
	private ViewPager pager; // 页面切换条
	private int index = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eynb_agriculture_visual_main);
		if (!MainApplication.LOGIN_FLAG) {
			Toast.makeText(baseContext, "您还没登录，请先登录", Toast.LENGTH_SHORT)
					.show();
			// 打开登录界面
			Intent i = new Intent();
			i.setClass(this, LoginDialog.class);
			startActivity(i);
			finish();
		} else {
			init();
			setTitle("农业视听");
		}

	}

	public void init() {
		// The button indexes match the fragment order in fragList: 0 is audio and 1 is video.
		rdIndictor = new RadioButton[2];
		rdIndictor[0] = (RadioButton) findViewById(R.id.rd_01);
		rdIndictor[1] = (RadioButton) findViewById(R.id.rd_02);
		pager = (ViewPager) findViewById(R.id.pager);
		fragList = new ArrayList<Fragment>();
		fragList.add(new AgricultureAudioFragment());
		fragList.add(new AgricultureVideoFragment());
		CommonFragmentAdapter mAdapter = new CommonFragmentAdapter(
				getSupportFragmentManager(), fragList);
		pager.setAdapter(mAdapter);
		pager.setOnPageChangeListener(this);
		pager.setCurrentItem(0);
		rdIndictor[0].setSelected(true);
		rdIndictor[0].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				index=0;
				pager.setCurrentItem(index);
			}
		});
		rdIndictor[1].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				index=1;
				pager.setCurrentItem(index);
			}
		});
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * The position is the page currently at the left during a swipe, and it indexes the two-button
	 * array directly, so it must be 0 or 1, which the two-fragment adapter provides.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		index = position;
		rdIndictor[index].setChecked(true);
	}

	@Override
	public void onPageSelected(int position) {
	}
}
