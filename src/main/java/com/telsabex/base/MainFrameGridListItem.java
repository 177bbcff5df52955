package com.telsabex.base;

import com.telsabex.base.pub.EynbDefineHeader;

public class MainFrameGridListItem {
	private int iconID = 0;
	private String tName = "";
	private Class tActClass = null;
	private int iBackgroudID = 0;
	private int nameid = 0;

	public int getiBackgroudID() {
		return EynbDefineHeader.MAIN_INDICATOR_BACKGROUD[iBackgroudID];
	}

	public void setiBackgroudID(int iBackgroudID) {
		this.iBackgroudID = iBackgroudID;
	}

	/**
	 * @return iconID 图标
	 */
	public int getIconID() {

		return EynbDefineHeader.MAIN_INDICATOR_ICON[iconID];
	}

	/**
	 * @param iconID
	 *            要设置的 图标
	 */
	public void setIconID(int iconID) {
		this.iconID = iconID;
	}

	/**
	 * @return tName 名称
	 */
	public String gettName() {
		return EynbDefineHeader.MAIN_INDICATOR_NAME[nameid];
	}

	/**
	 * @param tName
	 *            要设置的 名称
	 */
	public void settName(String tName) {
		this.tName = tName;
	}

	/**
	 * @param anameid
	 *            要设置的 名称编号
	 */
	public void settNameid(int anameid) {
		this.nameid = anameid;
	}

	/**
	 * @return tActClass 功能类
	 */
	public Class gettActClass() {
		return tActClass;
	}

	/**
	 * @param classid
	 *            要设置的 功能类编号
	 */
	public void settActClass(int classid) {
		this.tActClass = EynbDefineHeader.MAIN_INDICATOR_CLASS[classid];
	}

}
