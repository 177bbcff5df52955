/*
 * Mutable option pair with plain accessors; both strings stay null until set, and nothing here
 * checks them.
 */
package com.telsabex.base.pub;

/**
 * 下拉选项：nameKey 显示的文字，valueKey 对应的id
 */
public class CommonSpinnerItem {
	private String nameKey;
	private String valueKey;

	public String getNameKey() {
		return nameKey;
	}

	public void setNameKey(String nameKey) {
		this.nameKey = nameKey;
	}

	public String getValueKey() {
		return valueKey;
	}

	public void setValueKey(String valueKey) {
		this.valueKey = valueKey;
	}
}
