/*
 * Holds three String values that default to empty text, so a no-argument instance returns ""
 * rather than null. The three-argument constructor and the setters can still store null.
 */
package com.brinonex.calendar;

public class day_bean {
	private String dateSign = "";
	private String isSign = "";
	private String point = "";
	public String getDateSign() {
		return dateSign;
	}
	public void setDateSign(String dateSign) {
		this.dateSign = dateSign;
	}
	public String getIsSign() {
		return isSign;
	}
	public void setIsSign(String isSign) {
		this.isSign = isSign;
	}
	public String getPoint() {
		return point;
	}
	public void setPoint(String point) {
		this.point = point;
	}
	public day_bean(String dateSign, String isSign, String point) {
		super();
		this.dateSign = dateSign;
		this.isSign = isSign;
		this.point = point;
	}
	public day_bean() {
		super();
	}
	
}
