/*
 * Holds one menu group's data: iconId picks an entry from the icon and background tables of
 * EynbDefineHeader, with fixed defaults outside their bounds.
 */
package com.telsabex.base;

import com.telsabex.base.pub.EynbDefineHeader;

/** 
 * @description : 显示用户菜单的Listview item信息
 */
public class MainFrameExpandableListGroupItemInfo {
	/*
	 * 图标id
	 */
	private int iconId;
	/*
	 * 条目名称
	 */
	private String tname;
	/*
	 * 条目的标识, 数据库中该内容在的id
	 */
	private long itemid;
	
	public int getIconId() {
		// Example: iconId -1, or one past the table's end, gives eynb_main_menu_01. Each table is
		// bounds-checked on its own, so tables of different lengths can pair a table icon with the
		// default colour.
		if (iconId >= 0 && iconId < EynbDefineHeader.SYS_MENU_ICON_DRAWABLES.length )
			return EynbDefineHeader.SYS_MENU_ICON_DRAWABLES[iconId];
		else
			return R.drawable.eynb_main_menu_01;
	}
	public int getColor() {
		if (iconId >= 0 && iconId < EynbDefineHeader.SYS_MENU_BACKGROUD_DRAWABLES.length )
			return EynbDefineHeader.SYS_MENU_BACKGROUD_DRAWABLES[iconId];
		else
			return R.color.eynb_icon_bg01_02;
	}
	public void setIconId(int iconId) {
		this.iconId = iconId;
	}
	public String getTname() {
		return tname;
	}
	public void setTname(String tname) {
		this.tname = tname;
	}
	public long getItemid() {
		return itemid;
	}
	public void setItemid(long itemid) {
		this.itemid = itemid;
	}
	
}
