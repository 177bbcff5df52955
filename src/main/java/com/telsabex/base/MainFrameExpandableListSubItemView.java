/*
 * Builds the row view for a submenu entry, inflating the layout once and re-binding icon and name
 * from its info object on each call.
 */
package com.telsabex.base;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** 
 * @description :单个项目组件，在显示用户组信息的LiastView内使用
 */
public class MainFrameExpandableListSubItemView {
	private Activity context;
	private View itemView;
	private MainFrameExpandableListSubItemInfo info;
	
	
	private ImageView icon;
	private TextView sname;
	
	public MainFrameExpandableListSubItemView (Activity activity,MainFrameExpandableListSubItemInfo itemInfo){
		context=activity;
		info=itemInfo;
	}
	
	public View getView(){
		// Inflated on the first call and then reused. Unlike the group row, only the image and
		// text are set here; no background is applied.
		if(itemView==null)
			itemView = context.getLayoutInflater().inflate(R.layout.eynb_main_menu_subitem, null);
		icon=(ImageView)itemView.findViewById(R.id.img_menu_sub_icon);
		icon.setImageResource(info.getIocnID());
		sname=(TextView)itemView.findViewById(R.id.tv_menu_sub_name);
		sname.setText(info.getTname());
		//--------------
		return itemView;
	}
}
