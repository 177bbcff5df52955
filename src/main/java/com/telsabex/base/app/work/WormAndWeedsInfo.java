/*
 * Mutable record for one pest or weed entry: image address, web page address, id and display name.
 * Each value is stored as given and is null until set.
 */
package com.telsabex.base.app.work;

/**
 * 病虫草害条目
 */
public class WormAndWeedsInfo {
	private String weedsImg;
	private String weedweburl;
	private String weedsId;
	private String weedsName;

	public String getWeedsImg() {
		return weedsImg;
	}

	public void setWeedsImg(String weedsImg) {
		this.weedsImg = weedsImg;
	}

	public String getWeedweburl() {
		return weedweburl;
	}

	public void setWeedweburl(String weedweburl) {
		this.weedweburl = weedweburl;
	}

	public void setWeedsId(String weedsId) {
		this.weedsId = weedsId;
	}

	public String getWeedsName() {
		return weedsName;
	}

	public void setWeedsName(String weedsName) {
		this.weedsName = weedsName;
	}
}
