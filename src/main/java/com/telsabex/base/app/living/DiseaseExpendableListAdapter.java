/*
 * Presents the disease dictionary as a two-level expandable list and opens an entry's detail page
 * when a child row is tapped. The one-argument constructor reads the top-level entries for key
 * "562" from MainApplication.dh and makes each one a group. For each group it reads the entries
 * keyed by that group's value to make its children, tagging them with the group id. groupList and
 * subList stay index-aligned, so subList entry i holds the children of group i. Group and child
 * rows are inflated fresh on every call.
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

public class DiseaseExpendableListAdapter extends BaseExpandableListAdapter{
    protected Activity context;
    private List<DiseaseCommonListItem> groupList;
    private List<List<DiseaseCommonListItem>> subList;
    public DiseaseExpendableListAdapter(Activity activity){
           this.context=activity;
           this.groupList=new ArrayList<DiseaseCommonListItem>();
           this.subList =new ArrayList<List<DiseaseCommonListItem>>();
           ArrayList<CommonSpinnerItem> templist1 = MainApplication.dh.getDictList(MainApplication.sqldb, "562");
           // A null top-level list leaves both lists empty, so the adapter reports zero groups.
           if(templist1!=null){
        	   for(CommonSpinnerItem info:templist1){
        		   DiseaseCommonListItem mainitem = new DiseaseCommonListItem();
            	   mainitem.setItemname(info.getNameKey());
            	   mainitem.setItemId(info.getValueKey());
            	   this.groupList.add(mainitem);
            	   ArrayList<CommonSpinnerItem> templist2 = MainApplication.dh.getDictList(MainApplication.sqldb,info.getValueKey());
            	   // A child list is added for every group even when its lookup returns null, so
            	   // getChildrenCount never reaches past the end of subList.
            	   ArrayList<DiseaseCommonListItem> templist3 = new ArrayList<DiseaseCommonListItem>();
            	   if(templist2!=null){
            		   for(CommonSpinnerItem infosub:templist2){
            			   DiseaseCommonListItem subitem = new DiseaseCommonListItem();
                		   subitem.setItemname(infosub.getNameKey());
                		   subitem.setItemId(infosub.getValueKey());
                		   subitem.setItemTag(info.getValueKey());
                		   templist3.add(subitem);
            		   }
            	   }
            	   this.subList.add(templist3);
        	   }
           }else{
        	   return;
           }
           
    }

    /**
     * Takes the lists as given; the caller must keep sub the same length as group and ordered to
     * match, or child lookups throw IndexOutOfBoundsException.
     */
    public DiseaseExpendableListAdapter(Activity activity,List<DiseaseCommonListItem> group,List<List<DiseaseCommonListItem>> sub){
           this.context=activity;
           this.groupList=group;
           this.subList=sub;
    }
    @Override
    public Object getChild(int groupPosition, int childPosition) {
           return this.subList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
           return childPosition;
    }

    @SuppressLint("NewApi")
	@Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                        View convertView, ViewGroup parent) {
    	final DiseaseCommonListItem subItem=this.subList.get(groupPosition).get(childPosition);
        // convertView is ignored; every call inflates a new TextView whose click listener captures
        // this child.
        TextView textView=(TextView)LayoutInflater.from(context).inflate(R.layout.eynb_expandable_listitem_sub01,null);
        textView.setText(subItem.getItemname());
        textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(context, CommonDetailRedirectActivity.class);
				i.putExtra("title", subItem.getItemname());
				// The detail URL is the item's token-bearing viewHtml address and may be null if
				// building it failed.
				i.putExtra("detailUrl", subItem.getUrl_pageShow(subItem.getItemTag(), subItem.getItemId()));
				context.startActivity(i);
			}
		});
        return textView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
           return this.subList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
           return this.groupList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
           return this.groupList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
           // Ids are plain positions, which is why hasStableIds reports false.
           return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                        ViewGroup parent) {
           DiseaseCommonListItem groupItem=this.groupList.get(groupPosition);
           TextView textView=(TextView)LayoutInflater.from(context).inflate(R.layout.eynb_expandable_listitem_group01,null);
           textView.setText(groupItem.getItemname());
           return textView;
    }

    @Override
    public boolean hasStableIds() {
           return false;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
           return true;
    }

    /**
     * Both getters return the live lists, so changes made through them alter what the adapter
     * shows.
     */
    public List<DiseaseCommonListItem> getGroupList() {
        return groupList;
    }

    public List<List<DiseaseCommonListItem>> getSubList() {
        return subList;
    }

}
