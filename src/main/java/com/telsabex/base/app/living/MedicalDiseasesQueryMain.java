/*
 * Hosts two fragment pages in a ViewPager, switched either by swiping or by tapping the radio
 * button for each page. Entry depends on the global login flag. Without it, the activity shows a
 * message, opens the login dialog and finishes without building the pages. The index field and the
 * radio buttons are kept in step with the pager in both directions.
 */
package com.telsabex.base.app.living;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.telsabex.base.FragmentBaseAcitivity;
import com.telsabex.base.LoginDialog;
import com.telsabex.base.MainApplication;
import com.telsabex.base.R;
import com.telsabex.base.pub.CommonFragmentAdapter;

import java.util.ArrayList;

/**
 * 医疗服务首页，两个页面通过单选按钮切换
 * 
 */
public class MedicalDiseasesQueryMain extends FragmentBaseAcitivity implements
		ViewPager.OnPageChangeListener {
	/**
	 * Current page index; 0 is the first fragment and 1 the second.
	 */
	private int index = 0;
	private ViewPager pager;
	private ArrayList<Fragment> fragList;
	private RadioButton[] rdIndictor;
	private RadioGroup rdg_disease_main;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eynb_medicaldiseases_main);
		// 检查用户登录情况
		if (!MainApplication.LOGIN_FLAG) {
			Toast.makeText(baseContext, "您还没登录，请先登录", Toast.LENGTH_SHORT)
					.show();
			Intent i = new Intent();
			i.setClass(this, LoginDialog.class);
			startActivity(i);
			// finish removes this screen, so coming back from the login dialog does not land here.
			finish();
		} else {
			init();
			setTitle("医疗服务");
		}
	}

	public void init() {
		this.rdIndictor = new RadioButton[4];
		rdg_disease_main=(RadioGroup) findViewById(R.id.rdg_disease_main);
		
		rdIndictor[0] = (RadioButton) findViewById(R.id.rd_disease_01);
		// Slot 1 holds the button with id rd_disease_03, which switches to the second page.
		rdIndictor[1] = (RadioButton) findViewById(R.id.rd_disease_03);
		pager = (ViewPager) findViewById(R.id.pager);
		
		fragList = new ArrayList<Fragment>();
		fragList.add(new MedicalDiseasesSiteFragment());
		fragList.add(new MedicalDiseasesShowFragment());
		
		
		CommonFragmentAdapter mAdapter = new CommonFragmentAdapter(getSupportFragmentManager(), fragList);
		pager.setAdapter(mAdapter);
		pager.setOnPageChangeListener(this);
		pager.setCurrentItem(0);
		rdIndictor[0].setSelected(true);

		rdIndictor[0].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				index = 0;
				pager.setCurrentItem(index);
			}
		});

		rdIndictor[1].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						index = 1;
						pager.setCurrentItem(index);
					}
				});
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// onPageScrolled reports the index of the page at the left edge, so the matching radio
		// button is checked while the user drags.
		index = arg0;
		rdIndictor[index].setChecked(true);
	}
	@Override
	public void onPageSelected(int arg0) {}

}
