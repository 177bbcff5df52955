/*
 * Feeds a list widget from a list of TextListFragmentInfo records, inflating one row layout per
 * item and filling its name, content, time and address text views through a
 * TextListFragmentHolder. Rows are recycled: the holder is attached as the view tag on first
 * inflation and read back when the widget hands in a convertView.
 */
package com.telsabex.base.app.work;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telsabex.base.R;
import com.telsabex.base.pub.TextListFragmentHolder;
import com.telsabex.base.pub.TextListFragmentInfo;

import java.util.ArrayList;

public class PriceAdapter extends BaseAdapter {
	private LayoutInflater myInflater;
	private ArrayList<TextListFragmentInfo> list;
	private Context contexts;

	public PriceAdapter(final Context context, ArrayList<TextListFragmentInfo> list, LayoutInflater myInflater) {

		this.contexts = context;
		// Keeps the caller's list reference, so later changes to that list change what getCount
		// and getView see.
		this.list = list;
		this.myInflater = myInflater;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rootView = convertView;
		final TextListFragmentHolder holder;
		if (convertView == null) {
			// Inflating with a null parent means the row root's layout params are not resolved
			// against the list.
			rootView = myInflater.inflate(R.layout.eynb_textlist_frame_item2, null);
			holder = new TextListFragmentHolder(rootView);
			rootView.setTag(holder);
		} else {
			holder = (TextListFragmentHolder) convertView.getTag();
		}

		holder.getFrame_item_name().setText(list.get(position).getName());
		holder.getFrame_item_centent().setText(list.get(position).getContent());
		holder.getFrame_item_time().setText(list.get(position).getTime());
		holder.getFrame_item_address().setText(list.get(position).getAddress());

		return rootView;
	}

}
