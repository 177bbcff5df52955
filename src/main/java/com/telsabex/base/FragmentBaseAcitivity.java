/*
 * Fragment-capable base activity with the same layout routing: layouts go through BaseHeader.wrap,
 * and title changes reach BaseHeader.title after the platform has handled them.
 */
package com.telsabex.base;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

public class FragmentBaseAcitivity extends FragmentActivity {

	/**
	 * Same object as this, exposed to subclasses typed as a plain Context.
	 */
	protected Context baseContext = this;

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(BaseHeader.wrap(this, layoutResID));
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		BaseHeader.title(this, title);
	}
}
