/*
 * Names the current data path. A connected wifi network wins; otherwise the mobile network's extra
 * info is returned, whether or not that network is connected.
 */
package com.telsabex.base.uitils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class GetNetType {

	/** "wifi", or the mobile APN name in lower case (cmwap, cmnet, ...); "" when neither. */
	public static String getNetType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED) {
			return "wifi";
		}
		NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		String extra = mobile != null ? mobile.getExtraInfo() : null;
		// toLowerCase uses the default locale.
		return extra != null ? extra.toLowerCase() : "";
	}
}
