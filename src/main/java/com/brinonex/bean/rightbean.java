package com.brinonex.bean;

/**
 * One coupon of the coupon summary (rows of rightItemAdapter): type "1" red packet, "2" rate coupon,
 * "3" trial money, "5" cash coupon.
 */
public class rightbean {

	private String type;
	private String amount;
	private String raisedRates;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getRaisedRates() {
		return raisedRates;
	}

	public void setRaisedRates(String raisedRates) {
		this.raisedRates = raisedRates;
	}
}
