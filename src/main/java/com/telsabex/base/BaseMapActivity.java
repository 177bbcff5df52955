/*
 * Map-screen base activity: every layout id set here is passed through BaseHeader.wrap before it
 * is installed, and every title change is also handed to BaseHeader.title.
 */
package com.telsabex.base;

import com.amap.mapapi.map.MapActivity;

public class BaseMapActivity extends MapActivity {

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
