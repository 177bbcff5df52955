/*
 * Holds one disease list entry: a name, an id, and a tag that the expandable adapter sets to the
 * parent group's id. It also builds the entry's detail page URL from the id. Both URL methods put
 * token, appuuid and the item's id under t_h_id into JSON, encrypt it and append it as the para
 * query of viewHtml.
 */
package com.telsabex.base.app.living;

import com.telsabex.base.pub.EynbDefineHeader;
import com.telsabex.base.MainApplication;
import com.telsabex.base.uitils.Encrypt;

import java.io.Serializable;
import java.text.MessageFormat;

import org.json.JSONObject;

/**
 * 常见疾病清单实体对象
 */
public class DiseaseCommonListItem implements Serializable {
	/**
	 * A fixed id keeps serialized entries readable after the class is recompiled.
	 */
	private static final long serialVersionUID = 456256896879879L;

	// 名称
	private String itemname;
	// id
	private String itemId;
	// TAG，一般为父条目ID
	private String itemTag;

	/**
	 * description: 返回name.
	 */
	public String getItemname() {
		return itemname;
	}

	/**
	 *description: 传入 item的 nameKey.
	 */
	public void setItemname(String itemname) {
		this.itemname = itemname;
	}

	/**
	 * description: 返回id.
	 */
	public String getItemId() {
		return itemId;
	}

	/**
	 * description: 传入 item的 id.
	 */
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	/**
	 * description: 返回tag.
	 */
	public String getItemTag() {
		return itemTag;
	}

	/**
	 *description: 传入 item的tag,一般用做父条目ID.
	 */
	public void setItemTag(String itemTag) {
		this.itemTag = itemTag;
	}
	
	public String getUrl_htmlpage() {
		// Stays null when JSON building or encryption throws, since the exception is swallowed.
		String url = null;
		try {
			JSONObject jo = new JSONObject();
			jo.put("token", MainApplication.MY_TOKEN);
			jo.put("appuuid", MainApplication.APPUID);
			jo.put("t_h_id", this.itemId);
			String ret = Encrypt.encrypt(jo.toString(), "CHANGEME");
			url = MessageFormat.format("{0}/eynb/esh/disease/interface/viewHtml?para={1}",
					EynbDefineHeader.SERVERURI, ret);

		} catch (Exception ex) {

		}
		return url;
	}
	
	/**
	 * Builds its URL from this item's own itemId, as getUrl_htmlpage does, and likewise returns
	 * null on failure.
	 */
	public String getUrl_pageShow(String tag,String id) {
		String url = null;
		try {
			JSONObject jo = new JSONObject();
			jo.put("token", MainApplication.MY_TOKEN);
			jo.put("appuuid", MainApplication.APPUID);
			jo.put("t_h_id", this.itemId);
			String ret = Encrypt.encrypt(jo.toString(), "CHANGEME");
			url = MessageFormat.format("{0}/eynb/esh/disease/interface/viewHtml?para={1}",
					EynbDefineHeader.SERVERURI, ret);
		} catch (Exception ex) {

		}
		return url;
	}
}
