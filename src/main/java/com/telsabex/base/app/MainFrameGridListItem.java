/*
 * Describes one main-screen navigation entry by storing indices and resolving them through the
 * EynbDefineHeader arrays for icon, background, name and target activity.
 */
package com.telsabex.base.app;

import com.telsabex.base.pub.EynbDefineHeader;

public class MainFrameGridListItem {
	// 导航图标id
	private int iconID;
	// 导航名及ID
	private String tName;
	private int nameid;
	// 导航跳转类
	private Class tActClass;
	// 导航背景图标id
	private int iBackgroudID;

	public MainFrameGridListItem() {
		super();
		iconID = 0;
		tName = "";
		tActClass = null;
		iBackgroudID = 0;
		nameid = 0;
	}

	/**
	 * The index is looked up at read time, so one outside the array throws
	 * ArrayIndexOutOfBoundsException here rather than in the setter; settActClass instead resolves
	 * its index immediately.
	 */
	public int getiBackgroudID() {
		return EynbDefineHeader.MAIN_INDICATOR_BACKGROUD[this.iBackgroudID];
	}

	public void setiBackgroudID(int iBackgroudID) {
		this.iBackgroudID = iBackgroudID;
	}

	public int getIconID() {
		return EynbDefineHeader.MAIN_INDICATOR_ICON[this.iconID];
	}

	public void setIconID(int iconID) {
		this.iconID = iconID;
	}

	/**
	 * The name comes from nameid, not from the value passed to settName.
	 */
	public String gettName() {
		return EynbDefineHeader.MAIN_INDICATOR_NAME[this.nameid];
	}

	public void settName(String tName) {
		this.tName = tName;
	}

	public void settNameid(int anameid) {
		this.nameid = anameid;
	}

	public Class gettActClass() {
		return tActClass;
	}

	public void settActClass(int classid) {
		tActClass = EynbDefineHeader.MAIN_INDICATOR_CLASS[classid];
	}

}
