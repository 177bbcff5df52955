/*
 * Holds one guide entry: the id and name from the list response, the main page URL with token in
 * Web1, and up to three child page URLs in Web2 to Web4. Fields start as null. The child URL
 * fields stay null when an entry has fewer children.
 */
package com.telsabex.base.app.office;

//办事指南Bean类
public class OfficeGuidemainInfo {
	private String officeGuideId;
	private String officeGuideName;
	/**
	 * Main page URL, which the adapter sends as detailUrl.
	 */
	private String officeGuideWeb1;
	/**
	 * First child URL, opened by the first "more" button on the web screen.
	 */
	private String officeGuideWeb2;
	private String officeGuideWeb3;
	private String officeGuideWeb4;
	
	public String getOfficeGuideId() {
		return officeGuideId;
	}
	public void setOfficeGuideId(String officeGuideId) {
		this.officeGuideId = officeGuideId;
	}
	public String getOfficeGuideName() {
		return officeGuideName;
	}
	public void setOfficeGuideName(String officeGuideName) {
		this.officeGuideName = officeGuideName;
	}
	public String getOfficeGuideWeb1() {
		return officeGuideWeb1;
	}
	public void setOfficeGuideWeb1(String officeGuideWeb1) {
		this.officeGuideWeb1 = officeGuideWeb1;
	}
	public String getOfficeGuideWeb2() {
		return officeGuideWeb2;
	}
	public void setOfficeGuideWeb2(String officeGuideWeb2) {
		this.officeGuideWeb2 = officeGuideWeb2;
	}
	public String getOfficeGuideWeb3() {
		return officeGuideWeb3;
	}
	public void setOfficeGuideWeb3(String officeGuideWeb3) {
		this.officeGuideWeb3 = officeGuideWeb3;
	}
	public String getOfficeGuideWeb4() {
		return officeGuideWeb4;
	}
	public void setOfficeGuideWeb4(String officeGuideWeb4) {
		this.officeGuideWeb4 = officeGuideWeb4;
	}
	
}
