/*
 * Serializable model for one classification list row: icon URL, detail page URL, name, target
 * audience text and id. Besides plain accessors, getUrl_htmlpage2 and setUrl_htmlpage2 build a
 * serviceDetail URL by encrypting token, appuuid and a service id into the para query value. The
 * getter uses the stored kid and returns null if building fails. The setter uses the given id and
 * leaves url_htmlpage unchanged on failure.
 */
package com.telsabex.base.app.work;

import com.telsabex.base.pub.EynbDefineHeader;
import com.telsabex.base.MainApplication;
import com.telsabex.base.uitils.Encrypt;

import java.io.Serializable;
import java.text.MessageFormat;

import org.json.JSONObject;

public class ClassificationListItem implements Serializable {
	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 456256896879879L;

	private String url_icon;// 图标
	private String url_htmlpage;
	private String class_name;// 标题
	private String class_obj;// 内容
	private String kid;// 辨别标示
	
	public String getUrl_icon() {
		return url_icon;
	}

	public void setUrl_icon(String url_icon) {
		this.url_icon = url_icon;
	}

	public String getUrl_htmlpage() {
		return url_htmlpage;
	}

	public void setUrl_htmlpage(String url_htmlpage) {
		this.url_htmlpage = url_htmlpage;
	}
	
	/**
	 * Overwrites url_htmlpage with a built URL for akid; any exception is swallowed, keeping the
	 * previous value.
	 */
	public void setUrl_htmlpage2(String akid) {
		try {
			JSONObject object = new JSONObject();
			object.put("token", MainApplication.MY_TOKEN);
			object.put("appuuid", MainApplication.APPUID);
			object.put("serviceId", akid);
			String para = Encrypt.encrypt(object.toString(), "CHANGEME");
			String url = MessageFormat.format("{0}/serviceDetail?para={1}",
					EynbDefineHeader.SERVERURI, para);
			this.url_htmlpage = url;
		} catch (Exception e) {
		}
	}

	/**
	 * Builds the URL fresh on each call from the current token and kid without storing it.
	 */
	public String getUrl_htmlpage2() {
		String url = null;
		try {
			JSONObject object = new JSONObject();
			object.put("token", MainApplication.MY_TOKEN);
			object.put("appuuid", MainApplication.APPUID);
			object.put("serviceId", this.kid);
			String para = Encrypt.encrypt(object.toString(), "CHANGEME");
			url = MessageFormat.format("{0}/serviceDetail?para={1}",
					EynbDefineHeader.SERVERURI, para);
		} catch (Exception e) {
		}
		return url;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public String getClass_obj() {
		// The label is always prepended; a null class_obj yields the label followed by "null"
		// through string concatenation.
		return "服务对象："+class_obj;
	}

	public void setClass_obj(String class_obj) {
		this.class_obj = class_obj;
	}

	public String getKid() {
		return kid;
	}

	public void setKid(String kid) {
		this.kid = kid;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	
	
}
