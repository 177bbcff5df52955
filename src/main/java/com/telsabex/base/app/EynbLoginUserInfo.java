/*
 * Holds a logged-in user's token, name, device IMEI, icon address and loaded icon bitmap.
 */
package com.telsabex.base.app;

import android.graphics.Bitmap;

public class EynbLoginUserInfo {
	private String token;

	/**
	 * icon的url地址
	 */
	private String icon_url;
	private String username;
	private String imei;
	/**
	 * 加载完成的icon
	 */
	private Bitmap userIcon;
}
