/*
 * Callback contract with three methods, each passing one value. setBackKey takes a boxed Boolean,
 * so it can receive null.
 */
package com.brinonex.inter;

public interface Invest1ToInvest2 {

	public void onBanlanceChanged(String banlance);
	public void setAmount(String amount);
	public void setBackKey(Boolean backKey);
}
