/*
 * Pager adapter over a caller-owned list of fragments: position i shows list element i, and the
 * page count is the list size.
 */
package com.telsabex.base.pub;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class CommonFragmentAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> list;

	public CommonFragmentAdapter(FragmentManager fm, ArrayList<Fragment> list) {
		super(fm);
		// Kept by reference, so it must be non-null, and later changes to the list change what the
		// pager reports.
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
