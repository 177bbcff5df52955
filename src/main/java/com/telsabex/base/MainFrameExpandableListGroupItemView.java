/*
 * Builds the row view for a menu group from an activity and its info object, inflating the layout
 * once and re-binding it on each call.
 */
package com.telsabex.base;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** 
 * @description :单个项目组件，在显示用户组信息的LiastView内使用
 */
public class MainFrameExpandableListGroupItemView {
	private Activity context;
	private View itemView;
	private MainFrameExpandableListGroupItemInfo info;
	
	
	private ImageView icon;
	private TextView sname;
	
	public MainFrameExpandableListGroupItemView (Activity activity,MainFrameExpandableListGroupItemInfo itemInfo){
		context=activity;
		info=itemInfo;
	}
	
	public View getView(){
		if(itemView==null)
			itemView = context.getLayoutInflater().inflate(R.layout.eynb_main_menu_groupitem, null);
		icon=(ImageView)itemView.findViewById(R.id.img_menu_group_icon);
		icon.setImageResource(info.getIconId());
		icon.setBackgroundResource(info.getColor());
		//---------------
		sname=(TextView)itemView.findViewById(R.id.tv_menu_group_name);
		sname.setText(info.getTname());
		//--------------
		return itemView;
	}
}
