/*
 * Serializable data for one expert shown by ExpertInfoListAdatper. Setters turn null or the
 * literal text "null" into a fallback: a placeholder for name, level, type and specialty, and "0"
 * for id. The URL setters instead keep the previous value. Getters for level, type and specialty
 * return the value with a label in front.
 */
package com.telsabex.base.app.work;

import java.io.Serializable;

public class ExpertInfoListItem implements Serializable{
	/**
	 * Fixed so that serialized instances stay readable while the field layout is unchanged.
	 */
	private static final long serialVersionUID = 456256896879879L;
	private String expert_name;
	private String url_expert_icon;
	private String url_htmlpage;
	private String expert_level;
	private String expert_type;
	private String expert_id;
	private String expert_tec;

	public String getExpert_name() {
		return expert_name;
	}

	public void setExpert_name(String expert_name) {
		// Example: setExpert_name("null") stores "匿名" rather than the text "null".
		if (expert_name != null && !expert_name.equals("null")) {
			this.expert_name = expert_name;
		} else {
			this.expert_name = "匿名";
		}
	}

	public String getUrl_expert_icon() {
		return url_expert_icon;
	}

	public void setUrl_expert_icon(String url_expert_icon) {
		// Rejected values leave the field as it was, so an icon URL that is never set stays null.
		if (url_expert_icon != null && !url_expert_icon.equals("null")) {
			this.url_expert_icon = url_expert_icon;
		}
	}

	public String getUrl_htmlpage() {
		return url_htmlpage;
	}

	public void setUrl_htmlpage(String url_htmlpage) {
		if (url_htmlpage != null && !url_htmlpage.equals("null")) {
			this.url_htmlpage = url_htmlpage;
		}
	}

	public String getExpert_level() {
		// Always prefixed, so callers get display text, never the raw level.
		return "专业职称：" + expert_level;
	}

	public void setExpert_level(String expert_level) {
		if (expert_level != null && !expert_level.equals("null")) {
			this.expert_level = expert_level;
		} else {
			this.expert_level = "未填写";
		}
	}

	public String getExpert_type() {
		return "专业类别：" + expert_type;
	}

	public void setExpert_type(String expert_type) {
		if (expert_type != null && !expert_type.equals("null")) {
			this.expert_type = expert_type;
		} else {
			this.expert_type = "未填写";
		}
	}

	public String getExpert_id() {
		return expert_id;
	}

	public void setExpert_id(String expert_id) {
		if (expert_id != null && !expert_id.equals("null")) {
			this.expert_id = expert_id;
		} else {
			// "0" stands in for a missing id, so getExpert_id returns either that or a real value.
			this.expert_id = "0";
		}
	}

	public String getExpert_tec() {
		return "专业特长："+expert_tec;
	}

	public void setExpert_tec(String expert_tec) {
		if (expert_tec != null && !expert_tec.equals("null")) {
			this.expert_tec = expert_tec;
		} else {
			this.expert_tec = "未填写";
		}
	}

	/**
	 * Static accessor to the fixed serial number.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
