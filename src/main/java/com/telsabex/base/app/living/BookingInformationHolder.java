/*
 * Wraps one inflated booking row so the adapter can reach its two text views and its button; each
 * getter runs findViewById on the wrapped view on every call, stores the result in its field and
 * returns it.
 */
package com.telsabex.base.app.living;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telsabex.base.R;

public class BookingInformationHolder {
	private View viewCache;
	
	
	
	private TextView infomation_item_tv1;
	private TextView infomation_item_tv2;//挂号费用
	private Button infomation_item_btn1;
	
	public BookingInformationHolder(View viewCache) {
	 this.viewCache = viewCache;
      }
	public TextView getinfomation_item_tv1() {
	  infomation_item_tv1 = (TextView)viewCache
	    .findViewById(R.id.infomation_item_tv1);
	 return infomation_item_tv1;
	 }
	public TextView getinfomation_item_tv2() {
		    infomation_item_tv2 = (TextView)viewCache
		    .findViewById(R.id.infomation_item_tv2);
		 return infomation_item_tv2;
		 }
	public Button getinfomation_item_btn1() {
			 infomation_item_btn1 = (Button)viewCache
		    .findViewById(R.id.infomation_item_btn1);
		 return infomation_item_btn1;
		 }
}
