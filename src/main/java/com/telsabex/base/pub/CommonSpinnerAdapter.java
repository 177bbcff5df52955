/*
 * Spinner adapter that shows each option's nameKey text. The closed spinner and its drop-down rows
 * use different layouts, but both go through bindView.
 */
package com.telsabex.base.pub;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telsabex.base.R;

import java.util.ArrayList;

/**
 * 下拉框适配器，列表按引用保存，null 即无选项
 */
public class CommonSpinnerAdapter extends BaseAdapter {
	private ArrayList<CommonSpinnerItem> list;
	private Context context;

	public CommonSpinnerAdapter(ArrayList<CommonSpinnerItem> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position stands in as the id; valueKey plays no part here.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bindView(position, convertView, parent, R.layout.eynb_myspinner_bg2);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return bindView(position, convertView, parent, R.layout.eynb_myspinner_bg);
	}

	/**
	 * A recycled view is reused as is, so it must be a TextView from the layout passed in. The
	 * roots of both spinner layouts are cast to TextView.
	 */
	private View bindView(int position, View convertView, ViewGroup parent, int layout) {
		// Inflating against parent without attaching keeps the layout's own size params.
		TextView tv = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(layout, parent, false));
		tv.setText(list.get(position).getNameKey());
		return tv;
	}
}
