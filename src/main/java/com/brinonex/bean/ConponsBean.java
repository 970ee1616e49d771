package com.brinonex.bean;

import java.io.Serializable;

/**
 * One coupon of the member (a row of /activity/index.do map.list) or of a product
 * (/product/detail.do map.couponList), parsed by fastjson. Serializable because the detail hands
 * its coupon list to the invest screen as an extra.
 * type: 1 红包, 2 加息券, 3 体验金, 5 现金券 (the codes of investPrizeAdapter).
 */
public class ConponsBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private int type;
	/** amount of a 红包 / 体验金 / 现金券, in 元 */
	private double amount;
	/** rate of a 加息券, in %: 1.5 means +1.5% */
	private double raisedRates;
	/** the least investment the coupon can be used with, in 元 */
	private double enableAmount;
	/** the least product term the coupon can be used with, in days (0: any term) */
	private int productDeadline;
	/** validity from addTime to expireDate, both in ms */
	private long addTime;
	private long expireDate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public double getRaisedRates() {
		return raisedRates;
	}

	public void setRaisedRates(double raisedRates) {
		this.raisedRates = raisedRates;
	}

	public double getEnableAmount() {
		return enableAmount;
	}

	public void setEnableAmount(double enableAmount) {
		this.enableAmount = enableAmount;
	}

	public int getProductDeadline() {
		return productDeadline;
	}

	public void setProductDeadline(int productDeadline) {
		this.productDeadline = productDeadline;
	}

	public long getAddTime() {
		return addTime;
	}

	public void setAddTime(long addTime) {
		this.addTime = addTime;
	}

	public long getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(long expireDate) {
		this.expireDate = expireDate;
	}
}
