/*
 * Feeds an ExpandableListView with a two-level list, with each group and each child drawn as a
 * single inflated TextView. The first constructor builds both levels from dictionary lookups
 * through MainApplication.dh. The second takes ready-made lists from the caller. groupList and
 * subList are parallel, so the child list at index n belongs to the group at index n, and every
 * count and lookup below depends on that pairing. Tapping a child opens
 * CommonDetailRedirectActivity with the child's name as title and its page URL as the detail
 * address.
 */
package com.telsabex.base.app.living;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.telsabex.base.MainApplication;
import com.telsabex.base.R;
import com.telsabex.base.app.work.CommonDetailRedirectActivity;
import com.telsabex.base.pub.CommonSpinnerItem;

import java.util.ArrayList;
import java.util.List;

public class DiseaseRoomExpendableListAdapter extends BaseExpandableListAdapter {
	protected Activity context;
	private List<DiseaseCommonListItem> groupList;
	private List<List<DiseaseCommonListItem>> subList;

	public DiseaseRoomExpendableListAdapter(Activity activity) {
		context = activity;
		groupList = new ArrayList<DiseaseCommonListItem>();
		subList = new ArrayList<List<DiseaseCommonListItem>>();
		// 首先，查询所有科室分类
		ArrayList<CommonSpinnerItem> templist1 = MainApplication.dh
				.getDictList(MainApplication.sqldb, "514");
		// A null top-level result leaves both lists empty, so the adapter reports zero groups
		// instead of failing.
		if (templist1 != null) {
			for (CommonSpinnerItem info : templist1) {
				DiseaseCommonListItem mainitem = new DiseaseCommonListItem();
				mainitem.setItemname(info.getNameKey());
				mainitem.setItemId(info.getValueKey());
				// Each group's value key is then used as the dictionary key for its own children.
				groupList.add(mainitem);
				// 其次，通过科室，查询该科室的所有子科室
				ArrayList<CommonSpinnerItem> templist2 = MainApplication.dh
						.getDictList(MainApplication.sqldb, info.getValueKey());
				ArrayList<DiseaseCommonListItem> templist3 = new ArrayList<DiseaseCommonListItem>();
				if (templist2 != null) {
					for (CommonSpinnerItem infosub : templist2) {
						DiseaseCommonListItem subitem = new DiseaseCommonListItem();
						subitem.setItemname(infosub.getNameKey());
						subitem.setItemId(infosub.getValueKey());
						// Each child keeps its parent group's value key as its tag, so it can be
						// traced back to that group.
						subitem.setItemTag(info.getValueKey());
						templist3.add(subitem);
					}
				}
				// One entry is added per group, even an empty list when no children come back,
				// which keeps subList index-aligned with groupList.
				subList.add(templist3);
			}
		}
	}

	/**
	 * The given lists are stored as-is, so they must already be parallel. Changes made to them, or
	 * through getGroupList and getSubList, show up in this adapter.
	 */
	public DiseaseRoomExpendableListAdapter(Activity activity,
			List<DiseaseCommonListItem> argGroup,
			List<List<DiseaseCommonListItem>> argSub) {
		context = activity;
		groupList = argGroup;
		subList = argSub;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return subList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are just positions, and hasStableIds returns false, so the list does not expect an
		// id to follow an item.
		return childPosition;
	}

	@SuppressLint("NewApi")
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		final DiseaseCommonListItem subItem = subList.get(groupPosition).get(
				childPosition);
		// A new view is inflated on every call and convertView is not used. The root of this
		// layout must be a TextView, or the cast fails.
		TextView textView = (TextView) LayoutInflater.from(context).inflate(
				R.layout.eynb_expandable_listitem_sub01, null);
		textView.setText(subItem.getItemname());
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到详细页面
				Intent i = new Intent();
				i.setClass(context, CommonDetailRedirectActivity.class);
				i.putExtra("title", subItem.getItemname());
				i.putExtra("detailUrl", subItem.getUrl_htmlpage());
				context.startActivity(i);
			}
		});
		return textView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Throws if groupPosition has no matching subList entry, which the parallel-list rule
		// prevents.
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
		DiseaseCommonListItem groupItem = groupList.get(groupPosition);
		TextView textView = (TextView) LayoutInflater.from(context).inflate(
				R.layout.eynb_expandable_listitem_group01, null);
		textView.setText(groupItem.getItemname());
		return textView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public List<DiseaseCommonListItem> getGroupList() {
		return groupList;
	}

	public List<List<DiseaseCommonListItem>> getSubList() {
		return subList;
	}
}
