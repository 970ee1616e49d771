/*
 * Holds one record of twenty-five values as a plain mutable object, with a getter and setter per
 * field, a full constructor and an empty one. No method validates, copies or derives anything, so
 * each getter returns exactly what the constructor or the last setter stored. Counts and amounts
 * mix three types (boxed Integer, String and one primitive double), so callers must handle null
 * and parsing themselves. Instances have no synchronization, so sharing one across threads needs
 * outside coordination.
 */
package com.brinonex.bean;

public class vip_coupons_bean {
	/**
	 * Boxed Integer fields like this one start as null under the no-arg constructor, and unboxing
	 * a null getter result into an int throws NullPointerException.
	 */
	private Integer enableAmount;
	private Integer maxEnableAmount;
	private Integer productDeadline;
	private String status;
	private String applicableUser;
	private String addUser;
	private String code;
	private String type;
	private Integer maxProductDeadline;
	private Integer amount;
	private String deadlineType;
	private String name;
	private String ID;
	/**
	 * grantQty and surplusQty are Strings while redPacketQty, raiseRateQty, cashQty and
	 * experienceGoldQty are Integer, so arithmetic on the String ones needs parsing first, which
	 * throws NumberFormatException on non-numeric text.
	 */
	private String grantQty;
	private String applicableScenarios;
	private String deadline;
	private String surplusQty;
	private String addTime;
	/**
	 * Primitive double, so it is never null: it reads 0.0 until set, and that cannot be told apart
	 * from a real zero.
	 */
	private double raisedRates;
	/**
	 * expireDate and addTime are held as unparsed Strings, so no date format is enforced here and
	 * any date comparison needs parsing by the caller.
	 */
	private String expireDate;
	private Integer redPacketQty;
	private Integer raiseRateQty;
	private Integer cashQty;
	private Integer experienceGoldQty;
	private Integer receiveStatus;
	
	
	public Integer getReceiveStatus() {
		return receiveStatus;
	}
	public void setReceiveStatus(Integer receiveStatus) {
		this.receiveStatus = receiveStatus;
	}
	public Integer getRedPacketQty() {
		return redPacketQty;
	}
	public void setRedPacketQty(Integer redPacketQty) {
		this.redPacketQty = redPacketQty;
	}
	public Integer getRaiseRateQty() {
		return raiseRateQty;
	}
	public void setRaiseRateQty(Integer raiseRateQty) {
		this.raiseRateQty = raiseRateQty;
	}
	public Integer getCashQty() {
		return cashQty;
	}
	public void setCashQty(Integer cashQty) {
		this.cashQty = cashQty;
	}
	public Integer getExperienceGoldQty() {
		return experienceGoldQty;
	}
	public void setExperienceGoldQty(Integer experienceGoldQty) {
		this.experienceGoldQty = experienceGoldQty;
	}
	public Integer getMaxEnableAmount() {
		return maxEnableAmount;
	}
	public void setMaxEnableAmount(Integer maxEnableAmount) {
		this.maxEnableAmount = maxEnableAmount;
	}
	public String getExpireDate() {
		return expireDate;
	}
	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}
	public double getRaisedRates() {
		return raisedRates;
	}
	public void setRaisedRates(double raisedRates) {
		this.raisedRates = raisedRates;
	}
	public Integer getEnableAmount() {
		return enableAmount;
	}
	public void setEnableAmount(Integer enableAmount) {
		this.enableAmount = enableAmount;
	}
	public Integer getProductDeadline() {
		return productDeadline;
	}
	public void setProductDeadline(Integer productDeadline) {
		this.productDeadline = productDeadline;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getApplicableUser() {
		return applicableUser;
	}
	public void setApplicableUser(String applicableUser) {
		this.applicableUser = applicableUser;
	}
	public String getAddUser() {
		return addUser;
	}
	public void setAddUser(String addUser) {
		this.addUser = addUser;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public Integer getMaxProductDeadline() {
		return maxProductDeadline;
	}
	public void setMaxProductDeadline(Integer maxProductDeadline) {
		this.maxProductDeadline = maxProductDeadline;
	}
	public Integer getAmount() {
		return amount;
	}
	public void setAmount(Integer amount) {
		this.amount = amount;
	}
	public String getDeadlineType() {
		return deadlineType;
	}
	public void setDeadlineType(String deadlineType) {
		this.deadlineType = deadlineType;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getID() {
		return ID;
	}
	/**
	 * The parameter is spelled iD, which differs from the field ID, so the plain assignment
	 * reaches the field without needing this.
	 */
	public void setID(String iD) {
		ID = iD;
	}
	public String getGrantQty() {
		return grantQty;
	}
	public void setGrantQty(String grantQty) {
		this.grantQty = grantQty;
	}
	public String getApplicableScenarios() {
		return applicableScenarios;
	}
	public void setApplicableScenarios(String applicableScenarios) {
		this.applicableScenarios = applicableScenarios;
	}
	public String getDeadline() {
		return deadline;
	}
	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}
	public String getSurplusQty() {
		return surplusQty;
	}
	public void setSurplusQty(String surplusQty) {
		this.surplusQty = surplusQty;
	}
	public String getAddTime() {
		return addTime;
	}
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
	/**
	 * Arguments are stored by position in field declaration order. Many neighbouring parameters
	 * share a type, so swapping two Integers or two Strings still compiles and silently stores
	 * values in the wrong fields. raisedRates takes a primitive double, so passing null for it
	 * does not compile, unlike every other parameter.
	 */
	public vip_coupons_bean(Integer enableAmount, Integer maxEnableAmount,
			Integer productDeadline, String status, String applicableUser,
			String addUser, String code, String type,
			Integer maxProductDeadline, Integer amount, String deadlineType,
			String name, String iD, String grantQty,
			String applicableScenarios, String deadline, String surplusQty,
			String addTime, double raisedRates, String expireDate,
			Integer redPacketQty, Integer raiseRateQty, Integer cashQty,
			Integer experienceGoldQty, Integer receiveStatus) {
		super();
		this.enableAmount = enableAmount;
		this.maxEnableAmount = maxEnableAmount;
		this.productDeadline = productDeadline;
		this.status = status;
		this.applicableUser = applicableUser;
		this.addUser = addUser;
		this.code = code;
		this.type = type;
		this.maxProductDeadline = maxProductDeadline;
		this.amount = amount;
		this.deadlineType = deadlineType;
		this.name = name;
		ID = iD;
		this.grantQty = grantQty;
		this.applicableScenarios = applicableScenarios;
		this.deadline = deadline;
		this.surplusQty = surplusQty;
		this.addTime = addTime;
		this.raisedRates = raisedRates;
		this.expireDate = expireDate;
		this.redPacketQty = redPacketQty;
		this.raiseRateQty = raiseRateQty;
		this.cashQty = cashQty;
		this.experienceGoldQty = experienceGoldQty;
		this.receiveStatus = receiveStatus;
	}
	/**
	 * Leaves every reference field null and raisedRates at 0.0, so callers must fill values
	 * through the setters before reading them.
	 */
	public vip_coupons_bean() {
		super();
	}
	
}
