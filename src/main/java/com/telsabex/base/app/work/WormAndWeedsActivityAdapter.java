/*
 * Fills each grid cell with an item's name and hands its ImageView to the app's shared image
 * loader. The view carries a tag built by ImageTagFactory from the item's image address, so the
 * loader knows what to fetch for that cell.
 */
package com.telsabex.base.app.work;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telsabex.base.MainApplication;
import com.telsabex.base.R;
import com.novoda.imageloader.core.model.ImageTagFactory;

import java.util.ArrayList;

/**
 * 病虫草害宫格适配器，列表按引用保存，null 即无条目
 */
public class WormAndWeedsActivityAdapter extends BaseAdapter {
	private Context contexts;
	private ArrayList<WormAndWeedsInfo> list;
	private LayoutInflater myInflater;
	private ImageTagFactory imageTagFactory;

	public WormAndWeedsActivityAdapter(Context context, ArrayList<WormAndWeedsInfo> list, LayoutInflater myInflater) {
		this.contexts = context;
		this.list = list;
		this.myInflater = myInflater;
		// The default icon serves both as the placeholder and as the error image.
		this.imageTagFactory = ImageTagFactory.newInstance(context, R.drawable.eynb_default_icon);
		imageTagFactory.setErrorImageId(R.drawable.eynb_default_icon);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, but getItem and getView index the list directly, so they
		// may only be called for positions below getCount.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ExpertDirectionGridItemHolder holder;
		if (rowView == null) {
			// Only new cells are inflated; recycled cells already carry their holder in the tag.
			rowView = myInflater.inflate(R.layout.eynb_expertdirection_listitem, null);
			holder = new ExpertDirectionGridItemHolder(rowView);
			rowView.setTag(holder);
		} else {
			holder = (ExpertDirectionGridItemHolder) rowView.getTag();
		}
		WormAndWeedsInfo info = list.get(position);
		ImageView img = holder.getImg_icon();
		// The tag is rebuilt on every bind, so a recycled cell's ImageView is pointed at this
		// item's address instead of the previous item's.
		img.setTag(imageTagFactory.build(info.getWeedsImg(), contexts));
		MainApplication.getImageManager().getLoader().load(img);
		holder.getTv_name().setText(info.getWeedsName());
		return rowView;
	}
}
