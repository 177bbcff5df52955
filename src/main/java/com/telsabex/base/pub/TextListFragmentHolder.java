/*
 * Wraps one list row view and hands out its four text views for TextListFragmentAdapter to fill.
 */
package com.telsabex.base.pub;

import android.view.View;
import android.widget.TextView;

import com.telsabex.base.R;

/**
 * 文字图片信息显示
 */
public class TextListFragmentHolder {
	private View viewCache;
	private TextView frame_item_name;
	private TextView frame_item_centent;
	private TextView frame_item_time;
	private TextView frame_item_address;

	public TextListFragmentHolder(View viewCache) {
		this.viewCache = viewCache;

	}

	public TextView getFrame_item_name() {
		// Each getter looks the view up with findViewById on every call and stores it in its field
		// before returning it.
		frame_item_name = (TextView) viewCache
				.findViewById(R.id.frame_item_name);
		return frame_item_name;
	}

	public TextView getFrame_item_address() {
		frame_item_address = (TextView) viewCache
				.findViewById(R.id.frame_item_address);
		return frame_item_address;
	}

	public TextView getFrame_item_centent() {
		frame_item_centent = (TextView) viewCache
				.findViewById(R.id.frame_item_centent);
		return frame_item_centent;
	}

	public TextView getFrame_item_time() {
		frame_item_time = (TextView) viewCache
				.findViewById(R.id.frame_item_time);
		return frame_item_time;
	}
}
