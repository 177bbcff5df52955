/*
 * Holds static shared state and builds date choices. GetWeekDays fills the static weekDays array
 * with "全部" followed by the seven days from tomorrow, each formatted in GMT+8.
 */
package com.telsabex.base.pub;

import com.telsabex.base.app.work.WormAndWeedsInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class MySearchPub {
	public static ArrayList<WormAndWeedsInfo> listinfo;
	public static MySearchListener mySearchListener;// 提供监听的函数
	/**
	 * Eight slots: index 0 is "全部" and 1–7 are the days. Every call returns this same shared
	 * array.
	 */
	static String[] weekDays = new String[8];

	private static String mYear;
	private static String mMonth;
	private static String mDay;
	private static String mWay;

	/**
	 * 获取"全部"及从明天起的七天日期
	 */
	public static String[] GetWeekDays() {
		Calendar c = Calendar.getInstance();
		weekDays[0] = "全部";
		for (int i = 1; i < 8; i++) {
			c.add(Calendar.DAY_OF_MONTH, 1);
			// Applied after each day is added, so the fields are read in GMT+8 whatever the
			// default zone is.
			c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
			mYear = String.valueOf(c.get(Calendar.YEAR)); // 获取年份
			mMonth = String.valueOf(c.get(Calendar.MONTH) + 1);// 获取月份
			// Pads to two digits; for example, month index 2 gives "3", which becomes "03".
			if (mMonth.length() < 2) {
				mMonth = "0" + mMonth;
			}
			mDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH));// 获取日期号码
			if (mDay.length() < 2) {
				mDay = "0" + mDay;
			}
			mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
			// DAY_OF_WEEK 1 is Sunday, shown as "天"; 2–7 map to Monday through Saturday.
			if ("1".equals(mWay)) {
				mWay = "天";
			} else if ("2".equals(mWay)) {
				mWay = "一";
			} else if ("3".equals(mWay)) {
				mWay = "二";
			} else if ("4".equals(mWay)) {
				mWay = "三";
			} else if ("5".equals(mWay)) {
				mWay = "四";
			} else if ("6".equals(mWay)) {
				mWay = "五";
			} else if ("7".equals(mWay)) {
				mWay = "六";
			}
			weekDays[i] = mYear + "-" + mMonth + "-" + mDay + "  星期" + mWay;

		}
		return weekDays;
	}
}
