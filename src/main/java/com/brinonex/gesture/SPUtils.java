package com.brinonex.gesture;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the app's own preferences file, apart from the session: the last logged-in uid and
 * the gesture password ("gesturePsd", "loginshoushi"). A Boolean is kept as one, anything else as a String.
 */
public class SPUtils {

	public static final String FILE_NAME = "share_data";

	public static void put(Context context, String key, Object value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else {
			editor.putString(key, value == null ? null : value.toString());
		}
		editor.commit();
	}

	/** The stored value of the default value's type, or the default value when none is stored. */
	public static Object get(Context context, String key, Object defaultValue) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		if (defaultValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultValue);
		}
		return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
	}
}
