/*
 * Mutable contact row: a name, a number and a selected flag that starts false. Nothing here
 * normalises the number or limits how many rows are selected.
 */
package com.telsabex.base.pub;

/**
 * 通讯录联系人，istrue 为是否选中
 */
public class PushInfo {
	private String phoneName;
	private String phoneNum;
	private boolean istrue;

	public String getPhoneName() {
		return phoneName;
	}

	public void setPhoneName(String phoneName) {
		this.phoneName = phoneName;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public boolean isIstrue() {
		return istrue;
	}

	public void setIstrue(boolean istrue) {
		this.istrue = istrue;
	}
}
