package com.brinonex.bean;

/**
 * A friend the member invited (rows of myCharge_Friends_Adapter), as the server's JSON gives it.
 */
public class myFriends_bean {

	private String mobilePhone;
	/** Registration time in ms, as text. */
	private String regdate;
	/** What the "friends" rows show in the last column; null shows "--". */
	private String isInvest;
	private String level;
	private String referrerRewardTotal;

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getRegdate() {
		return regdate;
	}

	public void setRegdate(String regdate) {
		this.regdate = regdate;
	}

	public String getIsInvest() {
		return isInvest;
	}

	public void setIsInvest(String isInvest) {
		this.isInvest = isInvest;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getReferrerRewardTotal() {
		return referrerRewardTotal;
	}

	public void setReferrerRewardTotal(String referrerRewardTotal) {
		this.referrerRewardTotal = referrerRewardTotal;
	}
}
