/*
 * Three distinct int codes, NORMAL, SELECTED and WRONG, for comparing state values.
 */
package com.brinonex.gesture;

public class Constants {
	public static final int NORMAL = 0x00;
	public static final int SELECTED = 0x01;
	public static final int WRONG = 0x02;
}
