/*
 * Activity base that puts the BaseHeader bar above each content layout, mirrors title changes into
 * it, and can show its back button.
 */
package com.telsabex.base;

import android.app.Activity;
import android.content.Context;

public class BaseAcitivity extends Activity {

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

	public void setBackButton() {
		BaseHeader.back(this);
	}
}
