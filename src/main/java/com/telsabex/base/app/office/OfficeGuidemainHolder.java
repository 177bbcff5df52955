/*
 * Wraps an inflated row view. Each getter looks up its TextView by id on every call instead of
 * keeping it from construction.
 */
package com.telsabex.base.app.office;

import android.view.View;
import android.widget.TextView;

import com.telsabex.base.R;

public class OfficeGuidemainHolder {
	private View viewCache;
	private TextView tv_itemTitle;//主标题
	private TextView tv_itemMore;//点击查看更多
	public OfficeGuidemainHolder(View viewCache) {
		this.viewCache = viewCache;
	}

	public TextView gettv_itemTitle() {
		tv_itemTitle = (TextView)viewCache.findViewById(R.id.tv_itemTitle);
		return tv_itemTitle;
	}
	public TextView gettv_itemMore() {
		tv_itemMore=(TextView)viewCache.findViewById(R.id.tv_itemMore);
		return tv_itemMore;
	}
}
