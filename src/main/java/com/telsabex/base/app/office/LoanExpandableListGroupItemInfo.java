/*
 * Mutable record used for both levels of a bank-and-loan list, linked through parentID. It has
 * four string fields with plain getters and setters, no validation, and every field is null until
 * set.
 */
package com.telsabex.base.app.office;

/**
 * 银行或贷款产品；产品的 parentID 为所属银行id
 */
public class LoanExpandableListGroupItemInfo {
	private String itemId;
	private String itemName;
	private String itemDetailURL;
	private String parentID;

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getItemDetailURL() {
		return itemDetailURL;
	}

	public void setItemDetailURL(String itemDetailURL) {
		this.itemDetailURL = itemDetailURL;
	}

	public String getParentID() {
		return parentID;
	}

	public void setParentID(String parentID) {
		this.parentID = parentID;
	}
}
