/*
 * Mutable record for one list entry: six strings and two coordinates, each with a plain getter and
 * setter.
 */
package com.telsabex.base.pub;

/**
 * 列表信息：名称、内容、时间、地址、详情页地址、id 及地图坐标
 */
public class TextListFragmentInfo {
	/**
	 * The string fields stay null until set.
	 */
	private String name;
	private String content;
	private String time;
	private String address;
	private String weburl;
	private String id;
	/**
	 * Primitive doubles default to 0.0, so an entry whose coordinates were never set reads as 0,0
	 * rather than as missing.
	 */
	private double latitude;
	private double longitude;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getWeburl() {
		return weburl;
	}

	public void setWeburl(String weburl) {
		this.weburl = weburl;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
