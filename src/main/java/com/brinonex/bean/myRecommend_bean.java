package com.brinonex.bean;

/**
 * The reward the member earned from one invested friend (rows of myRecommendAdapter).
 */
public class myRecommend_bean {

	private String mobilePhone;
	/** Invest time in ms, as text. */
	private String investTime;
	/** Reward in 元, as text; null shows "0.00元". */
	private String referrerReward;

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getInvestTime() {
		return investTime;
	}

	public void setInvestTime(String investTime) {
		this.investTime = investTime;
	}

	public String getReferrerReward() {
		return referrerReward;
	}

	public void setReferrerReward(String referrerReward) {
		this.referrerReward = referrerReward;
	}
}
