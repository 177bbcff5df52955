/*
 * Holds a menu entry as indexes into the EynbDefineHeader submenu tables, with classid choosing
 * the row. Icon, name and background are looked up on each get, while the activity class is
 * resolved once when settActClass runs, so setClassid must be called first.
 */
package com.telsabex.base.app;

import com.telsabex.base.pub.EynbDefineHeader;

/**
 * 类  描述：listItem设置
 */
public class SecondGridListItem {
	private int iconID=0;   
    private String tName="";   
    private Class tActClass=null;  
    private int iBackgroudID=0;
    private int nameid=0;
    private int classid=0;
    public int getiBackgroudID() {
		return EynbDefineHeader.SYS_SUBMENU_BACKGROUD[classid][iBackgroudID];
	}
	public void setiBackgroudID(int i) {
		this.iBackgroudID = i;
	}
	public void setClassid(int classid) {
		this.classid = classid;
	}
	public int getIconID() {
		return EynbDefineHeader.SYS_SUBMENU_ICON[classid][iconID];
	}
	public void setIconID(int icondef) {
		this.iconID = icondef;
	}
	/**
	 * Reads the name table through nameid; the tName field set by settName is not consulted.
	 */
	public String gettName() {
		return EynbDefineHeader.SYS_SUBMENU_NAMES[classid][nameid];		
	}
	public void settName(String tname) {
		this.tName = tname;
	}
	public void settNameid(int tnameid) {
		this.nameid = tnameid;
	}
	public Class gettActClass() {
		return tActClass;
	}
	public void settActClass(int actclassid) {
		this.tActClass = EynbDefineHeader.SYS_SUBMENU_CLASS[classid][actclassid];
	}
	
}
