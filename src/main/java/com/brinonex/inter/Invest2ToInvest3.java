/*
 * Two callbacks whose arguments are all Strings, so any numeric parsing falls to the implementer.
 */
package com.brinonex.inter;

public interface Invest2ToInvest3 {

	public void getInvest(String investId,String invest_amount);
	public void shouyi(String principal, String shouyi, String trust_date);
}
