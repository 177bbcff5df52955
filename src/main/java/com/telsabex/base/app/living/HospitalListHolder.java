/*
 * Wraps one inflated hospital row and gives access to its image, its two text views and its two
 * buttons.
 */
package com.telsabex.base.app.living;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsabex.base.R;

public class HospitalListHolder {
	
	private ImageView hospital_item_iv;
	private TextView hospital_item_tv1;
	private TextView hospital_item_tv2;
	private Button hospital_item_btn1;
	private Button hospital_item_btn2;
	private View viewCache;
	/**
	 * Only the row view is kept at construction; each getter looks its child up by id with
	 * findViewById on every call and stores the result in the matching field before returning it.
	 */
	public HospitalListHolder(View viewCache) {
		this.viewCache = viewCache;
	}
	public ImageView getHospital_item_iv() {
		hospital_item_iv = (ImageView) viewCache.findViewById(R.id.hospital_item_iv);
		return hospital_item_iv;
	}
	public TextView getHospital_item_tv1() {
		hospital_item_tv1 = (TextView) viewCache.findViewById(R.id.hospital_item_tv1);
		return hospital_item_tv1;
	}
	public TextView getHospital_item_tv2() {
		hospital_item_tv2 = (TextView) viewCache.findViewById(R.id.hospital_item_tv2);
		return hospital_item_tv2;
	}
	public Button getHospital_item_btn1() {
		hospital_item_btn1 = (Button) viewCache.findViewById(R.id.hospital_item_btn1);
		return hospital_item_btn1;
	}
	public Button getHospital_item_btn2() {
		hospital_item_btn2 = (Button) viewCache.findViewById(R.id.hospital_item_btn2);
		return hospital_item_btn2;
	}
	
	
	
	
	
}
