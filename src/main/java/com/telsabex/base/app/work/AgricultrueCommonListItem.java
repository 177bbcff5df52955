/*
 * Serializable holder for one row of an agricultural list. AgricultureAudioFragment fills it from
 * JSON, and AgricultureCommonListAdatper reads it to draw the row and open the detail screen.
 * Every field is a String stored exactly as received, with no parsing or checks.
 */
package com.telsabex.base.app.work;

import java.io.Serializable;

public class AgricultrueCommonListItem implements Serializable {
	/**
	 * 农业信息公共list列表对象
	 */
	private static final long serialVersionUID = 456256896879879L;
	/**
	 * The adapter opens the detail screen only when kid is non-null and not "0".
	 */
	private String kid;// 本条信息的唯一编号
	private String rownum;// 序号
	private String imgIconUrl;// 图片链接地址
	private String charge_type;// 收费类型
	private String maintitle;// 标题
	/**
	 * The fragment stores the server's base url joined to the row's relative path.
	 */
	private String htmlPageUrl;// 详细内容网络地址
	/**
	 * The adapter shows this value in the row view that has the id tv_chargetype.
	 */
	private String addDate;

	public String getKid() {
		return kid;
	}

	public void setKid(String kid) {
		this.kid = kid;
	}

	public String getRownum() {
		return rownum;
	}

	public void setRownum(String rownum) {
		this.rownum = rownum;
	}

	public String getImgIconUrl() {
		return imgIconUrl;
	}

	public void setImgIconUrl(String imgIconUrl) {
		this.imgIconUrl = imgIconUrl;
	}

	public String getCharge_type() {
		return charge_type;
	}

	public void setCharge_type(String charge_type) {
		this.charge_type = charge_type;
	}

	public String getMaintitle() {
		return maintitle;
	}

	public void setMaintitle(String maintitle) {
		this.maintitle = maintitle;
	}

	public String getHtmlPageUrl() {
		return htmlPageUrl;
	}

	public void setHtmlPageUrl(String htmlPageUrl) {
		this.htmlPageUrl = htmlPageUrl;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getAddDate() {
		return addDate;
	}

	public void setAddDate(String addDate) {
		this.addDate = addDate;
	}

}
