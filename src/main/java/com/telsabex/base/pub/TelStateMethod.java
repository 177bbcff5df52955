/*
 * Static helpers that report the device's connectivity and telephony state, each fetching
 * ConnectivityManager or TelephonyManager from the MainApplication singleton on every call. The
 * connectivity checks look either at the active network or at the Wi-Fi or mobile network by type.
 * isVlaidConnected combines the Wi-Fi check with a mobile check that accepts only the CMWAP or
 * CMNET access points, and shows a toast when both fail. Phone number lookups use the stored user
 * name when MainApplication.userinfo is set and otherwise the SIM line number, returning a fixed
 * number string when lookup throws (and, in getPhoneNumber, also when it yields null).
 */
package com.telsabex.base.pub;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.telsabex.base.MainApplication;

/**
 * 手机状态相关
 * 
 */
public class TelStateMethod {
	public static String NETISNOTREADY = "没有连接到Wifi网络或者中国移动的数据网络";
	/**
	 * Lower-case access point names; isMCCMobileConnected compares the lower-cased extra info of
	 * the mobile network against CMWAP and CMNET.
	 */
	public static String CMWAP = "cmwap";
	public static String CMNET = "cmnet";
	public static String GWAP_3 = "3gwap";
	public static String GNET_3 = "3gnet";
	public static String UNIWAP = "uniwap";
	public static String UNINET = "uninet";
	public static String CTWAP = "ctwap";
	public static String CTNET = "ctnet";

	public static boolean isNetConnected() {
		ConnectivityManager conMan = (ConnectivityManager) MainApplication
				.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = conMan.getActiveNetworkInfo();
		// True only when an active network exists and reports connected; a null active network
		// gives false.
		if (netinfo != null && netinfo.isConnected()) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isWifiConnected() {
		ConnectivityManager conMan = (ConnectivityManager) MainApplication
				.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// getNetworkInfo can return null for a network type the device lacks, so the state falls
		// back to null, which never equals CONNECTED and so yields false.
		NetworkInfo.State wifi =netinfo!=null?netinfo.getState():null;
		if(wifi==NetworkInfo.State.CONNECTED){
			return true;
		}else{
			return false;
		}
	}
	public static boolean isMCCMobileConnected() {
		boolean isconnted = false;
		ConnectivityManager conMan = (ConnectivityManager) MainApplication
				.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);

		// mobile 3G Data Network
		NetworkInfo netinfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo.State mobile =netinfo!=null?netinfo.getState():null;
		// A null state never matches CONNECTED, so netinfo is known to be non-null inside this
		// branch.
		if(mobile==NetworkInfo.State.CONNECTED){
			String extra=netinfo.getExtraInfo();
			// On mobile the extra info carries the access point name; lower-casing lets "CMWAP"
			// match CMWAP.
			String mode=extra!=null?extra.toLowerCase():null;
			if(mode!=null&&(mode.equals(CMWAP)||mode.equals(CMNET))){
				isconnted=true;
			}
		}
		return isconnted;
	}

	public static  boolean isVlaidConnected(){
		if(isWifiConnected()||isMCCMobileConnected()){
			return true;
		}else{
			// Side effect: a toast on the application context, so this must be called on a thread
			// with a Looper, normally the UI thread.
			Toast.makeText(MainApplication.getInstance(), NETISNOTREADY, 500).show();
			return false;
		}
	}


	//判断网络类型
	public static int getnetSate() {
		ConnectivityManager connMg=(ConnectivityManager)  MainApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network=connMg.getActiveNetworkInfo();
		if(network != null) {
			if (network.isConnected()) {
				// Returns a ConnectivityManager TYPE_* constant such as TYPE_WIFI or TYPE_MOBILE;
				// -1 means no connected active network.
				return network.getType();
			}
		}
		return -1;
	}

	/**
	 * 获取手机识别码GetIMEI
	 * 
	 * @return String
	 */
	public static String GetIMEI() {
		TelephonyManager telephonyManager = (TelephonyManager) MainApplication
				.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}
	/**
	 * 取手机号码
	 */
	public static String GetLineNumber() {
		try {
			String text = null;
			// When a user is logged in, the saved "username" preference wins, with the in-memory
			// user's uname as its default.
			if(MainApplication.userinfo!=null){
				text =MainApplication.getEynbPreferences().getString("username",
						MainApplication.userinfo.getUname());
				return text;
			}else{
				TelephonyManager telephonyManager=(TelephonyManager)MainApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
				text=telephonyManager.getLine1Number();
				// A null line number throws here and lands in the catch. Drops the plus sign and
				// the two characters after it, e.g. "+861380" becomes "1380".
				if (text.indexOf("+") > -1) {
					text=text.substring(text.indexOf("+")+3);
				}
			}

			return text;
		} catch (Exception e) {
			return "13843100000";
		}
	}
	/**
	 * Unlike GetLineNumber, ignores the logged-in user and substitutes the fixed fallback for a
	 * null line number as well as on exception.
	 */
	public static String getPhoneNumber() {
		try {
			TelephonyManager tm = (TelephonyManager) MainApplication
					.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
			String phoneId = tm.getLine1Number();
			if (phoneId == null) {
				phoneId = "13843100000";
			}
			return phoneId;
		} catch (Exception e) {
			Log.d("AppValue-getPhoneNumber", e.toString());
			return "13843100000";

		}
	}

	//判断是否漫游
	public static boolean isNetworkRoaming() {
		TelephonyManager tm = (TelephonyManager) MainApplication
				.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
		return tm.isNetworkRoaming();
	}

}
