/*
 * List adapter that shows each item's getItemname text as a single TextView row, reusing a
 * recycled row when the list passes one in.
 */
package com.telsabex.base.app.living;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telsabex.base.R;

import java.util.LinkedList;

/**
 * 常见疾病列表适配器
 */
public class DiseaseCommonAdatper extends ArrayAdapter<DiseaseCommonListItem> {

	public DiseaseCommonAdatper(Activity activity, LinkedList<DiseaseCommonListItem> list) {
		// Resource id 0 is passed because getView inflates its own row and never uses
		// ArrayAdapter's default layout.
		super(activity, 0, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are cast straight to TextView, so the row layout's root must be a
		// TextView.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			// Inflating with a null parent returns the layout's root view but ignores its layout
			// params.
			tv = (TextView) ((Activity) getContext()).getLayoutInflater().inflate(
					R.layout.eynb_expandable_listitem_sub01, null);
		}
		tv.setText(getItem(position).getItemname());
		return tv;
	}
}
