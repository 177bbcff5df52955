/*
 * Holds one submenu entry. groupId (row) and iocnID (column) index the 2-D tables of
 * EynbDefineHeader to give its icon, name and target activity class.
 */
package com.telsabex.base;

import com.telsabex.base.app.saling.BuyingAndSellingActivity;
import com.telsabex.base.pub.EynbDefineHeader;

/** 
 * @description : 显示用户菜单的Listview item信息
 */
public class MainFrameExpandableListSubItemInfo {
	/*
	 * 父图标id
	 */
	private int groupId;
	/*
	 * 图标id
	 */
	private int iocnID;
	/*
	 * 条目名称
	 */
	private String tname;
	/*
	 * 条目的标识, 数据库中该内容在的id
	 */
	private long itemid;
	
	
	/**
	 * Four rows of 7, 9, 4 and 3 entries; only row 2, column 0 is BuyingAndSellingActivity, every
	 * other entry is LoginDialog.
	 */
	public static Class activityClass[][]={
			{LoginDialog.class,LoginDialog.class,LoginDialog.class,LoginDialog.class,LoginDialog.class,LoginDialog.class,LoginDialog.class},
			{LoginDialog.class,LoginDialog.class,LoginDialog.class,LoginDialog.class,LoginDialog.class,LoginDialog.class,LoginDialog.class,LoginDialog.class,LoginDialog.class},
			{BuyingAndSellingActivity.class,LoginDialog.class,LoginDialog.class,LoginDialog.class},
			{LoginDialog.class,LoginDialog.class,LoginDialog.class}
	};
			
			
	
	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public int getIocnID() {
		
		// Both indices must fall inside the table; e.g. groupId 2, iocnID 0 reads row 2, column 0.
		return EynbDefineHeader.SYS_SUBMENU_ICON [groupId][iocnID];
	}

	public void setIocnID(int iocnID) {
		this.iocnID = iocnID;
	}

	public String getTname() {
		// The name comes from the table by the same two indices, not from the tname field that
		// setTname writes.
		return EynbDefineHeader.SYS_SUBMENU_NAMES[groupId][iocnID];
	}
	public Class getActClass(){
		// Reads SYS_SUBMENU_CLASS, not the activityClass table above.
		return EynbDefineHeader.SYS_SUBMENU_CLASS[groupId][iocnID];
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
