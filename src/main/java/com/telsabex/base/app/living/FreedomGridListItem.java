/*
 * Holds one game grid cell: its label, icon resource, optional image URL, the activity to open and
 * the data string handed to that activity.
 */
package com.telsabex.base.app.living;

public class FreedomGridListItem {
	private String tName = "";
	private String imageURL;
	private int resID;
	/**
	 * Stays null unless it is set, and FreedomAndGame then ignores taps on this cell.
	 */
	private Class tActClass = null;
	private String data;

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public String gettName() {
		return tName;
	}

	public void settName(String tName) {
		this.tName = tName;
	}

	public Class gettActClass() {
		return tActClass;
	}

	public void settActClass(Class tActClass) {
		this.tActClass = tActClass;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public int getResID() {
		return resID;
	}

	public void setResID(int resID) {
		this.resID = resID;
	}

}
