/*
 * Shows the main menu as an expandable list built by the default menu adapter, and collapses the
 * other groups whenever one opens. Tapping a submenu starts the activity class attached to it. The
 * view is found in onCreateView, and the adapter and listeners are attached later in
 * onActivityCreated, which depends on that field already being set.
 */
package com.telsabex.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

/**
 * 主菜单
 * 
 */
public class MainMenuFragment extends Fragment {

	private ExpandableListView expandableListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View menuView = inflater
				.inflate(R.layout.eynb_main_menu_master, null);
		expandableListView = (ExpandableListView) menuView
				.findViewById(R.id.lv_main_menu);
		return menuView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		expandableListView
				.setAdapter(new MainFrameExpendableListAdapter(getActivity()));
		expandableListView
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
					@Override
					public void onGroupExpand(int groupPosition) {
						// Walks the indices up to the count of the list's flat adapter and
						// collapses every index except the group that just opened.
						for (int i = 0; i < expandableListView.getAdapter()
								.getCount(); i++) {
							if (groupPosition != i) {
								expandableListView.collapseGroup(i);
							}
						}
					}
				});
		// 默认展开第一项
		expandableListView.expandGroup(0);
		expandableListView.setOnChildClickListener(exponChildClickListener);
	}

	/****************************** 选择 ***************************/

	protected ExpandableListView.OnChildClickListener exponChildClickListener = new ExpandableListView.OnChildClickListener() {
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,int groupPosition, int childPosition, long id) {
			// Looks up the tapped child through the adapter's sub lists, whose positions count
			// only visible submenus, and launches its activity class. Returning true marks the
			// click as handled.
			MainFrameExpendableListAdapter adtp = (MainFrameExpendableListAdapter) parent
					.getExpandableListAdapter();
			if (adtp.getSubList() != null) {
				Intent i = new Intent();
				i.setClass(getActivity(), adtp.getSubList().get(groupPosition)
						.get(childPosition).getActClass());
				startActivity(i);
			}
			return true;
		}
	};

}
