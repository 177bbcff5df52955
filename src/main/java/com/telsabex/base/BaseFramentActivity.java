/*
 * FragmentActivity base that puts the BaseHeader bar above each content layout and mirrors title
 * changes into it.
 */
package com.telsabex.base;

import android.support.v4.app.FragmentActivity;

public class BaseFramentActivity extends FragmentActivity {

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
