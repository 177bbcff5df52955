/*
 * Fills grid cells from a list of MainFrameGridListItem. A cell layout is inflated only when no
 * recycled view is given, and the MainFrameGridItemHolder stored in the view's tag is reused on
 * later passes. Each item supplies icon, text and background resources that are already resolved.
 */
package com.telsabex.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.LinkedList;

public class MainFrameGridListAdatper extends
		ArrayAdapter<MainFrameGridListItem> {

	public MainFrameGridListAdatper(Activity context,
			LinkedList<MainFrameGridListItem> imageAndTexts) {
		// Resource id 0 is never used for inflation, because getView inflates its own layout.
		super(context, 0, imageAndTexts);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflate the layout for this row

		Activity activity = (Activity) getContext();
		View rowView = convertView;
		MainFrameGridItemHolder viewCache; /*
											 * 功能 提高ListView的效率的一个ViewWrapper把控件包装起来 当拉动滚带的时候
											 * 不用每次都从R文件里面读出控件
											 */
		if (rowView == null)

		{
			rowView = activity.getLayoutInflater().inflate(
					R.layout.eynb_main_frame_griditem, null);

			viewCache = new MainFrameGridItemHolder(rowView);
			// The holder travels with the view through its tag, and the else branch relies on this
			// when the view comes back as convertView.
			rowView.setTag(viewCache);
		} else {

			viewCache = (MainFrameGridItemHolder) rowView.getTag();
		}

		MainFrameGridListItem items = getItem(position);
		ImageView img_main_grid_item = viewCache.getImg_main_grid_item();
		img_main_grid_item.setImageResource(items.getIconID());
		TextView tv_main_grid_item = viewCache.getTv_main_grid_item();

		tv_main_grid_item.setText(items.gettName());
		RelativeLayout bg_main_grid_item = viewCache.getBg_main_grid_item();
		bg_main_grid_item.setBackgroundResource(items.getiBackgroudID());

		return rowView;
	}
}
