/*
 * Backs the two-level expandable main menu. The one-argument constructor builds a group row for
 * each menu name and, under each group, only the submenus flagged visible; the three-argument
 * constructor adopts lists the caller supplies. The list view reads from two parallel lists, where
 * subList index i holds the children of group i. Each row view is built fresh from its info
 * object, and getSubList exposes the same lists so a click handler can map a child position back
 * to its info.
 */
package com.telsabex.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.telsabex.base.pub.EynbDefineHeader;

import java.util.ArrayList;
import java.util.List;

public class MainFrameExpendableListAdapter extends BaseExpandableListAdapter {
	private List<MainFrameExpandableListGroupItemInfo> groupList;
	private List<List<MainFrameExpandableListSubItemInfo>> subList;
	protected Activity context;

	public MainFrameExpendableListAdapter(Activity context) {
		this.context = context;
		groupList = new ArrayList<MainFrameExpandableListGroupItemInfo>();
		subList = new ArrayList<List<MainFrameExpandableListSubItemInfo>>();
		// One group is made per menu name, so SYS_SUBMENU_NAMES and SYS_SUBMENU_VISIBLE need a row
		// for every such index or the inner loop fails.
		for (int i = 0; i < EynbDefineHeader.SYS_MENU_NAMES.length; i++) {
			MainFrameExpandableListGroupItemInfo info = new MainFrameExpandableListGroupItemInfo();
			/************** 一级菜单 *********************/
			info.setIconId(i);
			info.setItemid(i);
			info.setTname(EynbDefineHeader.SYS_MENU_NAMES[i]);
			groupList.add(info);
			List<MainFrameExpandableListSubItemInfo> tmp = new ArrayList<MainFrameExpandableListSubItemInfo>();
			for (int j = 0; j < EynbDefineHeader.SYS_SUBMENU_NAMES[i].length; j++) {
				/** 二级菜单 ***/
				if (EynbDefineHeader.SYS_SUBMENU_VISIBLE[i][j]) {
					MainFrameExpandableListSubItemInfo infosub = new MainFrameExpandableListSubItemInfo();
					infosub.setGroupId(i);
					infosub.setIocnID(j);
					// Composite id: group 2, submenu 3 gives 23. This stays distinct across the
					// menu only while j stays below ten.
					infosub.setItemid(i * 10 + j);

					infosub.setTname(EynbDefineHeader.SYS_SUBMENU_NAMES[i][j]);
					tmp.add(infosub);
				}
			}
			// The list is added even when it is empty, which keeps subList aligned with groupList
			// by index.
			subList.add(tmp);
		}
	}

	public MainFrameExpendableListAdapter(
			Activity context,
			List<MainFrameExpandableListGroupItemInfo> groupItems,
			List<List<MainFrameExpandableListSubItemInfo>> subItems) {
		super();
		this.context = context;
		// Keeps the caller's lists by reference, so later changes to them show up in this adapter.
		groupList = groupItems;
		subList = subItems;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return subList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids restart at zero in each group, so the same id appears in different groups.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		MainFrameExpandableListSubItemInfo subItem = subList
				.get(groupPosition).get(childPosition);
		MainFrameExpandableListSubItemView holder;
		// A new row view is built on every call, and convertView is not reused.
		holder = new MainFrameExpandableListSubItemView(context, subItem);
		holder.getView().setTag("subitem");
		return holder.getView();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return subList.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		MainFrameExpandableListGroupItemInfo groupItem = groupList
				.get(groupPosition);
		MainFrameExpandableListGroupItemView holder;
		holder = new MainFrameExpandableListGroupItemView(context, groupItem);
		holder.getView().setTag("groupitem");
		return holder.getView();

	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * @return List<MainFrameExpandableListGroupItemInfo> 主菜单
	 */
	public List<MainFrameExpandableListGroupItemInfo> getGroupList() {
		return groupList;
	}

	/**
	 * @return List<List<MainFrameExpandableListSubItemInfo>> 子菜单
	 */
	public List<List<MainFrameExpandableListSubItemInfo>> getSubList() {
		return subList;
	}
}
