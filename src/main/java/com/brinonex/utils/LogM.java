/*
 * Writes info logs through android.util.Log only while isDebug is true.
 */
package com.brinonex.utils;

import android.util.Log;

/**
 * The app's log switch.
 */
public class LogM {
	public static boolean isDebug = true;

	public static void LOGI(String tag, String msg) {
		if (isDebug) {
			Log.i(tag, msg);
		}
	}
}
