/*
 * Wraps one list row's root view; each getter runs findViewById on every call and stores the
 * result in its field.
 */
package com.telsabex.base.pub;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telsabex.base.R;

public class PushHolder {

	private View baseView;
	private TextView push_item_name_tv;
	private TextView push_item_phonenum_tv;
	private CheckBox push_item_cb;

	public PushHolder(View baseView) {
		this.baseView = baseView;
	}

	public TextView getpush_item_phonenum_tv() {
		push_item_phonenum_tv = (TextView) baseView.findViewById(R.id.push_item_phonenum_tv);
		return push_item_phonenum_tv;
	}

	public TextView getpush_item_name_tv() {
		push_item_name_tv = (TextView) baseView.findViewById(R.id.push_item_name_tv);
		return push_item_name_tv;
	}

	public CheckBox getpush_item_cb() {
		push_item_cb = (CheckBox) baseView.findViewById(R.id.push_item_cb);
		return push_item_cb;
	}
}
