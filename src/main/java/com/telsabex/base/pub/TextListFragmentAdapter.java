/*
 * List adapter that renders each TextListFragmentInfo entry as a row showing its name, content,
 * time and address. Rows are inflated only when Android passes no convertView; each new row gets a
 * TextListFragmentHolder stored as its tag, and recycled rows reuse that holder to reach their
 * text views.
 */
package com.telsabex.base.pub;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telsabex.base.R;

import java.util.ArrayList;

/**
 * 文字信息适配器
 * 
 */
public class TextListFragmentAdapter extends BaseAdapter {
	private ArrayList<TextListFragmentInfo> list;
	private Context contexts;
	private LayoutInflater myInflater;

	public TextListFragmentAdapter(Context context,
			ArrayList<TextListFragmentInfo> list, LayoutInflater myInflater) {
		this.contexts = context;
		this.list = list;
		this.myInflater = myInflater;
	}

	@Override
	public int getCount() {
		// The list is held by reference, so changes to it appear after notifyDataSetChanged.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the list element; callers needing the entry must
		// index the list they passed in.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		TextListFragmentHolder holder;
		if (convertView == null) {
			// Inflated with a null parent, so the layout's root layout parameters are not resolved
			// against the list view.
			view = myInflater.inflate(R.layout.eynb_textlist_frame_item,
					null);
			holder = new TextListFragmentHolder(view);
			view.setTag(holder);
		} else {
			holder = (TextListFragmentHolder) convertView.getTag();
		}
		holder.getFrame_item_name().setText(list.get(position).getName());
		holder.getFrame_item_centent().setText(
				list.get(position).getContent());
		holder.getFrame_item_time().setText(list.get(position).getTime());
		holder.getFrame_item_address().setText(
				list.get(position).getAddress());
		return view;
	}

}
