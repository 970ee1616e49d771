/*
 * Single-method callback: implementers receive the banlance value as a String on each call.
 */
package com.brinonex.inter;

public interface HomeToInvest {

	public void onBanlanceChanged(String banlance);
}
