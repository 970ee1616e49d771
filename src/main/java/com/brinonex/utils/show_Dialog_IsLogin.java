package com.brinonex.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.brinonex.activity.LoginActivity;
import com.brinonex.application.LocalApplication;

/**
 * Shown on errorCode 9998: the session is gone, so it is cleared and the member is asked to log in again.
 */
public class show_Dialog_IsLogin {
	private Context context;

	public show_Dialog_IsLogin(Context context) {
		this.context = context;
	}

	public void show_Is_Login() {
		LocalApplication.getInstance().sharereferences.edit().putBoolean("login", false).putString("uid", "").commit();
		new AlertDialog.Builder(context).setTitle("提示").setMessage("您的登录已失效，请重新登录")
				.setNegativeButton("取消", null)
				.setPositiveButton("去登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(context, LoginActivity.class).putExtra("LoginOrRegis", "1"));
					}
				}).show();
	}
}
