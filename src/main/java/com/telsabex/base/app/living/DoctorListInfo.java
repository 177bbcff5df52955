/*
 * Plain bean of strings for one doctor appointment slot, which DoctorListAdapter reads to fill a
 * row and build the booking and profile intents. Every field is a String, counts and fees
 * included. The adapter therefore parses the remaining count itself and shows the fee text exactly
 * as stored.
 */
package com.telsabex.base.app.living;

public class DoctorListInfo {
	//医生id、姓名、预约id、剩余人数、挂号费、预约类型、出诊时间、主任医生、头像url、医生简介url
	private String  T_M_H_P_PAGE_IMG;
	/**
	 * Profile page address. The adapter appends token and appuuid to it before opening it.
	 */
	private String  T_M_H_P_PAGE_URL;
	private String  T_M_H_R_NAME;
	private String  T_M_H_P_NAME;
	private String  T_M_H_P_ID;
	/**
	 * Sent to ReservationConfirm as hsid when a booking is started.
	 */
	private String  T_M_H_S_ID;
	/**
	 * Places left, stored as text. Booking is enabled only when this parses to a number above
	 * zero.
	 */
	private String  T_M_H_S_COUNT;
	private String  T_M_H_S_MONEY;
	/**
	 * Half-day marker. Exactly "AM" counts as morning, and anything else counts as afternoon.
	 */
	private String  T_M_H_S_TYPE;
	private String  T_M_H_S_DATE;
	public String getT_M_H_P_PAGE_IMG() {
		return T_M_H_P_PAGE_IMG;
	}
	public void setT_M_H_P_PAGE_IMG(String t_M_H_P_PAGE_IMG) {
		T_M_H_P_PAGE_IMG = t_M_H_P_PAGE_IMG;
	}
	public String getT_M_H_P_PAGE_URL() {
		return T_M_H_P_PAGE_URL;
	}
	public void setT_M_H_P_PAGE_URL(String t_M_H_P_PAGE_URL) {
		T_M_H_P_PAGE_URL = t_M_H_P_PAGE_URL;
	}
	public String getT_M_H_R_NAME() {
		return T_M_H_R_NAME;
	}
	public void setT_M_H_R_NAME(String t_M_H_R_NAME) {
		T_M_H_R_NAME = t_M_H_R_NAME;
	}
	public String getT_M_H_P_NAME() {
		return T_M_H_P_NAME;
	}
	public void setT_M_H_P_NAME(String t_M_H_P_NAME) {
		T_M_H_P_NAME = t_M_H_P_NAME;
	}
	public String getT_M_H_P_ID() {
		return T_M_H_P_ID;
	}
	public void setT_M_H_P_ID(String t_M_H_P_ID) {
		T_M_H_P_ID = t_M_H_P_ID;
	}
	public String getT_M_H_S_ID() {
		return T_M_H_S_ID;
	}
	public void setT_M_H_S_ID(String t_M_H_S_ID) {
		T_M_H_S_ID = t_M_H_S_ID;
	}
	public String getT_M_H_S_COUNT() {
		return T_M_H_S_COUNT;
	}
	public void setT_M_H_S_COUNT(String t_M_H_S_COUNT) {
		T_M_H_S_COUNT = t_M_H_S_COUNT;
	}
	public String getT_M_H_S_MONEY() {
		return T_M_H_S_MONEY;
	}
	public void setT_M_H_S_MONEY(String t_M_H_S_MONEY) {
		T_M_H_S_MONEY = t_M_H_S_MONEY;
	}
	public String getT_M_H_S_TYPE() {
		return T_M_H_S_TYPE;
	}
	public void setT_M_H_S_TYPE(String t_M_H_S_TYPE) {
		T_M_H_S_TYPE = t_M_H_S_TYPE;
	}
	public String getT_M_H_S_DATE() {
		return T_M_H_S_DATE;
	}
	public void setT_M_H_S_DATE(String t_M_H_S_DATE) {
		T_M_H_S_DATE = t_M_H_S_DATE;
	}

}
