/*
 * Grid adapter that renders each item's image resource and name into a cell. A
 * MainFrameGridItemHolder is kept in each cell's tag, so recycled cells skip the view lookups.
 */
package com.telsabex.base.app.living;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.telsabex.base.MainFrameGridItemHolder;
import com.telsabex.base.R;

import java.util.LinkedList;

/**
 * 休闲游戏 gridlist adapter
 */
public class FreedomGridListAdatper extends ArrayAdapter<FreedomGridListItem> {

	public FreedomGridListAdatper(Activity activity,
			LinkedList<FreedomGridListItem> imageAndTexts) {
		super(activity, 0, imageAndTexts);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Activity activity = (Activity) getContext();
		View rowView = convertView;
		MainFrameGridItemHolder viewCache = null;
		// A new cell is inflated and gets a holder attached. A recycled cell brings its holder in
		// its tag, so every cell handed back here must come from this adapter.
		if (rowView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(R.layout.eynb_main_frame_griditem_second, null);
			viewCache = new MainFrameGridItemHolder(rowView);
			rowView.setTag(viewCache);
		} else {
			viewCache = (MainFrameGridItemHolder) rowView.getTag();
		}

		FreedomGridListItem items = getItem(position);
		// Each bind overwrites both the image and the text, so content from a cell's previous item
		// does not carry over.
		viewCache.getImg_main_grid_item().setImageResource(items.getResID());
		viewCache.getTv_main_grid_item().setText(items.gettName());
		return rowView;
	}
}
