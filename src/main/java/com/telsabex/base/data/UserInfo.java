/*
 * Plain mutable profile record of seven strings, all null until set. The setters keep whatever the
 * caller passes, including null or empty text.
 */
package com.telsabex.base.data;

/** The logged-in user, filled by LoginTask. */
public class UserInfo {

	private String address;
	private String email;
	private String mobile;
	private String nickName;
	private String sex;
	private String uid;
	/**
	 * Read back as the login name; the tests expect it to equal the number used to log in.
	 */
	private String uname;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}
}
