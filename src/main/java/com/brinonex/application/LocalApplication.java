package com.brinonex.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.brinonex.activity.Detail_Piaoju_ActFirst;

/**
 * The app's Application: holds the session preferences and the channel every screen reads.
 */
public class LocalApplication extends Application {

	private static LocalApplication instance;
	/** The logged-in member's session: login, uid, phone, token, tpwdFlag, realVerify ... */
	public SharedPreferences sharereferences;
	/** Sent as toFrom on registration. */
	public String channelName = "android";
	private Detail_Piaoju_ActFirst mDetail_Piaoju_ActFirst;

	public static LocalApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		sharereferences = getSharedPreferences("brinonex", Context.MODE_PRIVATE);
	}

	public void setmDetail_Piaoju_ActFirst(Detail_Piaoju_ActFirst detail) {
		mDetail_Piaoju_ActFirst = detail;
	}
}
