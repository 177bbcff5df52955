/*
 * Feeds bank groups and their loan products to an ExpandableListView. The data sits in two
 * parallel lists: group i is at groupList index i and its children are at subList index i, so both
 * lists must keep the same length and order. Row views are built fresh on every call through the
 * row view classes, ignoring convertView. Each row is tagged as "groupitem" or "subitem" so the
 * two kinds can be told apart.
 */
package com.telsabex.base.app.office;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

public class LoanExpendableListAdapter extends BaseExpandableListAdapter
{
	private List<LoanExpandableListGroupItemInfo> groupList;
	private List<List<LoanExpandableListGroupItemInfo>> subList;
	protected Activity context;

	private String[] blank = { "中国银行", "中国工商银行吉林省分行同志街支行", "建设银行吉林省分行同志街支行"};

	private String[] loans = { "各种各样的贷款各种各样的贷款各种各样的贷款-房贷", "各种各样的贷款各种各样的贷款各种各样的贷款-车贷", "各种各样的贷款各种各样的贷款各种各样的贷款-农贷", "各种各样的贷款-商贷" };

	/**
	 * Fills the lists from the two name arrays. Each of the 3 banks gets id "b" plus its index and
	 * the same 4 loan children, whose ids add the child index. For example, the third loan of bank
	 * 1 gets "b12". Parent ids are not set here.
	 */
	public LoanExpendableListAdapter(Activity activity)
	{
		context=activity;
		groupList=new ArrayList<LoanExpandableListGroupItemInfo>();
		subList=new ArrayList<List<LoanExpandableListGroupItemInfo>>();
		for(int i=0;i<blank.length;i++)
		{
			LoanExpandableListGroupItemInfo info=new LoanExpandableListGroupItemInfo();
			info.setItemDetailURL("http://www.portal.example");
			info.setItemId("b"+String.valueOf(i));
			info.setItemName(blank[i]);
			groupList.add(info);

			List<LoanExpandableListGroupItemInfo> tmp=new ArrayList<LoanExpandableListGroupItemInfo>();
			for(int j=0;j<loans.length;j++)
			{
				LoanExpandableListGroupItemInfo infosub=new LoanExpandableListGroupItemInfo();
				infosub.setItemDetailURL("http://www.portal.example/news?action=news.browse&newsid=2876");
				infosub.setItemId(info.getItemId()+String.valueOf(j));
				infosub.setItemName(loans[j]);
				tmp.add(infosub);
			}
			subList.add(tmp);
		}
	}

	/**
	 * Keeps the caller's list objects rather than copies, so the caller's later changes appear
	 * here once the list is redrawn.
	 */
	public LoanExpendableListAdapter(Activity activity,List<LoanExpandableListGroupItemInfo> list, List<List<LoanExpandableListGroupItemInfo>> subList)
	{
		this.context = activity;
		this.groupList = list;
		this.subList = subList;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		// Positions outside either list make the get calls throw IndexOutOfBoundsException.
		return subList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		// Ids are plain positions, which matches hasStableIds returning false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		LoanExpandableListGroupItemInfo subItem = subList.get(groupPosition).get(childPosition);
		LoanExpandableListSubItemView holder = new LoanExpandableListSubItemView(context, subItem);
		// getView returns the same instance on both calls, so the tag lands on the row that is
		// returned.
		holder.getView().setTag("subitem");
		return holder.getView();
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		return subList.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return groupList.get(groupPosition);
	}

	@Override
	public int getGroupCount()
	{
		return groupList.size();
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		LoanExpandableListGroupItemInfo groupItem = groupList.get(groupPosition);
		LoanExpandableListGroupItemView holder = new LoanExpandableListGroupItemView(context, groupItem);
		holder.getView().setTag("groupitem");
		return holder.getView();
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

	public List<LoanExpandableListGroupItemInfo> getGroupList()
	{
		return groupList;
	}

	public List<List<LoanExpandableListGroupItemInfo>> getSubList()
	{
		return subList;
	}

}
