/*
 * Shows short toasts through the application context; the last toast is kept in a static field and
 * cancelled before each new one, so messages replace rather than queue.
 */
package com.brinonex.view;

import android.widget.Toast;

import com.brinonex.application.LocalApplication;

/**
 * Short toasts shown through the application context.
 */
public class ToastMaker {
	private static Toast toast;

	public static void showShortToast(String msg) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(LocalApplication.getInstance(), msg, Toast.LENGTH_SHORT);
		toast.show();
	}
}
