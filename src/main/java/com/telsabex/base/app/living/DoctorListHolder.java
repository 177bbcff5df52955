/*
 * Holds one inflated DoctorListAdapter row and hands out its image, text fields and buttons by
 * resource id. Each getter runs findViewById on the cached row on every call and stores the result
 * in its field. Nothing is reused between calls, so the fields only hold the most recent lookup.
 */
package com.telsabex.base.app.living;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsabex.base.R;

public class DoctorListHolder {
	private ImageView doctor_item_iv; // 头像
	private TextView doctor_item_tv1; // 医生姓名
	private TextView doctor_item_tv2;
	private TextView doctor_item_tv3;
	private TextView doctor_item_tv4;
	private Button doctor_item_btn1;
	private Button doctor_item_btn2;
	/**
	 * The inflated row. Every lookup searches only inside this view.
	 */
	private View viewCache;

	public DoctorListHolder(View viewCache) {
		this.viewCache = viewCache;
	}

	public ImageView getdoctor_item_iv() {
		doctor_item_iv = (ImageView) viewCache
				.findViewById(R.id.doctor_item_iv);
		return doctor_item_iv;
	}

	public TextView getdoctor_item_tv1() {
		doctor_item_tv1 = (TextView) viewCache
				.findViewById(R.id.doctor_item_tv1);
		return doctor_item_tv1;
	}

	public TextView getdoctor_item_tv2() {
		doctor_item_tv2 = (TextView) viewCache
				.findViewById(R.id.doctor_item_tv2);
		return doctor_item_tv2;
	}

	public TextView getdoctor_item_tv3() {
		doctor_item_tv3 = (TextView) viewCache
				.findViewById(R.id.doctor_item_tv3);
		return doctor_item_tv3;
	}

	public TextView getdoctor_item_tv4() {
		doctor_item_tv4 = (TextView) viewCache
				.findViewById(R.id.doctor_item_tv4);
		return doctor_item_tv4;
	}

	/**
	 * Looks up the same doctor_item_tv2 view that getdoctor_item_tv2 returns.
	 */
	public TextView getdoctor_item_tv() {
		doctor_item_tv2 = (TextView) viewCache
				.findViewById(R.id.doctor_item_tv2);
		return doctor_item_tv2;
	}


	public Button getdoctor_item_btn1() {
		doctor_item_btn1 = (Button) viewCache
				.findViewById(R.id.doctor_item_btn1);
		return doctor_item_btn1;
	}

	public Button getdoctor_item_btn2() {
		doctor_item_btn2 = (Button) viewCache
				.findViewById(R.id.doctor_item_btn2);
		return doctor_item_btn2;
	}
}
