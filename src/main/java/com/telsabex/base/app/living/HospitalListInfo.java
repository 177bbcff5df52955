/*
 * Plain mutable record for one hospital entry: five string fields, each with a getter and setter
 * that store or return the value unchecked. Any field is null until it is set.
 */
package com.telsabex.base.app.living;

/**
 * 医院信息
 */
public class HospitalListInfo {
	private String name;
	private String content;
	private String img;
	private String id;
	private String weburl;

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

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getWeburl() {
		return weburl;
	}

	public void setWeburl(String weburl) {
		this.weburl = weburl;
	}
}
