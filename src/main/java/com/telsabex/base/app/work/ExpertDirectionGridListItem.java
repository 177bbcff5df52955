package com.telsabex.base.app.work;

import java.io.Serializable;

/**
 * Serializable row model for the expert-direction grid, holding display name, value text and a
 * server-relative icon path.
 */
public class ExpertDirectionGridListItem implements Serializable {
	private String nameKey;
	private String imgUrl;
	private String valueKey;

	private static final long serialVersionUID = 456256896879879L;


	public String getNameKey() {
		return nameKey;
	}

	public void setNameKey(String nameKey) {
		this.nameKey = nameKey;
	}

	public String getImgUrl() {
		// Null becomes "", so the adapter builds SERVERURI + "/" instead of SERVERURI + "/null".
		// This getter also writes "" back into the field.
		if(this.imgUrl==null){
			this.imgUrl ="";
		}
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getValueKey() {
		return valueKey;
	}

	public void setValueKey(String valueKey) {
		this.valueKey = valueKey;
	}

	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
