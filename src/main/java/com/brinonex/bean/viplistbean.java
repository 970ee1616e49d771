/*
 * Holds one record of twenty-three values, all stored as Strings, with a getter and setter per
 * field and no declared constructor. Java supplies the implicit no-argument constructor, so a new
 * instance has every field null until its setters run. Values that look numeric, such as the
 * principal bounds and collectAmt, and the is-prefixed flags are kept as raw text. Comparison or
 * arithmetic therefore requires the caller to parse them and to decide what null or empty means.
 * Nothing here is validated or derived.
 */
package com.brinonex.bean;

public class viplistbean {
	private String levelId;
	/**
	 * maxPrincipal, minPrincipal, maxInvestPrincipal and minInvestPrincipal are independent
	 * Strings, and no check keeps each minimum below its maximum. Comparing them as text orders
	 * them lexically, so "9" sorts after "10".
	 */
	private String maxPrincipal;
	private String maxInvestPrincipal;
	/**
	 * Flag fields like isTrial hold whatever text was set. The class defines no encoding for true
	 * or false, so callers must agree on the exact values they compare against.
	 */
	private String isTrial;
	private String levelAlias;
	private String isBrithdayPackage;
	private String isPointSpeed;
	private String collectAmt;
	private String isHolidaySurprise;
	private String minInvestPrincipal;
	private String isProductVip;
	private String isInvestPackage;
	private String isRaiseRates;
	private String minPrincipal;
	private String isBufferPeriod;
	private String level;
	/**
	 * Kept as a String, which preserves leading zeros and a leading plus sign that a numeric type
	 * would drop.
	 */
	private String mobilePhone;
	private String levelDesc;
	/**
	 * Stored as unparsed text, so any date comparison or expiry check needs parsing by the caller.
	 */
	private String expireDate;
	private String levelName;
	private String isHavingAdviser;
	private String isActivityPredict;
	private String isShow;
	public String getLevelId() {
		return levelId;
	}
	public void setLevelId(String levelId) {
		this.levelId = levelId;
	}
	public String getMaxPrincipal() {
		return maxPrincipal;
	}
	public void setMaxPrincipal(String maxPrincipal) {
		this.maxPrincipal = maxPrincipal;
	}
	public String getMaxInvestPrincipal() {
		return maxInvestPrincipal;
	}
	public void setMaxInvestPrincipal(String maxInvestPrincipal) {
		this.maxInvestPrincipal = maxInvestPrincipal;
	}
	public String getIsTrial() {
		return isTrial;
	}
	public void setIsTrial(String isTrial) {
		this.isTrial = isTrial;
	}
	public String getLevelAlias() {
		return levelAlias;
	}
	public void setLevelAlias(String levelAlias) {
		this.levelAlias = levelAlias;
	}
	public String getIsBrithdayPackage() {
		return isBrithdayPackage;
	}
	public void setIsBrithdayPackage(String isBrithdayPackage) {
		this.isBrithdayPackage = isBrithdayPackage;
	}
	public String getIsPointSpeed() {
		return isPointSpeed;
	}
	public void setIsPointSpeed(String isPointSpeed) {
		this.isPointSpeed = isPointSpeed;
	}
	public String getCollectAmt() {
		return collectAmt;
	}
	public void setCollectAmt(String collectAmt) {
		this.collectAmt = collectAmt;
	}
	public String getIsHolidaySurprise() {
		return isHolidaySurprise;
	}
	public void setIsHolidaySurprise(String isHolidaySurprise) {
		this.isHolidaySurprise = isHolidaySurprise;
	}
	public String getMinInvestPrincipal() {
		return minInvestPrincipal;
	}
	public void setMinInvestPrincipal(String minInvestPrincipal) {
		this.minInvestPrincipal = minInvestPrincipal;
	}
	public String getIsProductVip() {
		return isProductVip;
	}
	public void setIsProductVip(String isProductVip) {
		this.isProductVip = isProductVip;
	}
	public String getIsInvestPackage() {
		return isInvestPackage;
	}
	public void setIsInvestPackage(String isInvestPackage) {
		this.isInvestPackage = isInvestPackage;
	}
	public String getIsRaiseRates() {
		return isRaiseRates;
	}
	public void setIsRaiseRates(String isRaiseRates) {
		this.isRaiseRates = isRaiseRates;
	}
	public String getMinPrincipal() {
		return minPrincipal;
	}
	public void setMinPrincipal(String minPrincipal) {
		this.minPrincipal = minPrincipal;
	}
	public String getIsBufferPeriod() {
		return isBufferPeriod;
	}
	public void setIsBufferPeriod(String isBufferPeriod) {
		this.isBufferPeriod = isBufferPeriod;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getMobilePhone() {
		return mobilePhone;
	}
	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}
	public String getLevelDesc() {
		return levelDesc;
	}
	public void setLevelDesc(String levelDesc) {
		this.levelDesc = levelDesc;
	}
	public String getExpireDate() {
		return expireDate;
	}
	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}
	public String getLevelName() {
		return levelName;
	}
	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}
	public String getIsHavingAdviser() {
		return isHavingAdviser;
	}
	public void setIsHavingAdviser(String isHavingAdviser) {
		this.isHavingAdviser = isHavingAdviser;
	}
	public String getIsActivityPredict() {
		return isActivityPredict;
	}
	public void setIsActivityPredict(String isActivityPredict) {
		this.isActivityPredict = isActivityPredict;
	}
	public String getIsShow() {
		return isShow;
	}
	public void setIsShow(String isShow) {
		this.isShow = isShow;
	}
	
	
	
	
}
