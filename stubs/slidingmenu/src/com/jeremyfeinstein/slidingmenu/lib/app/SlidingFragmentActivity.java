// Stand-in for SlidingMenu's SlidingFragmentActivity: the window holds a SlidingMenu with the behind view under the content.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Wraps the window in a SlidingMenu; setSlidingActionBarEnabled does nothing here, unlike the
 * library.
 */
public class SlidingFragmentActivity extends FragmentActivity {

	private SlidingMenu slidingMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
		super.setContentView(slidingMenu);
	}

	@Override
	public void setContentView(int layoutResID) {
		slidingMenu.setContent(getLayoutInflater().inflate(layoutResID, null));
	}

	public void setBehindContentView(int layoutResID) {
		slidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, null));
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public void setSlidingActionBarEnabled(boolean enabled) {
	}

	public void toggle() {
		slidingMenu.toggle();
	}
}
