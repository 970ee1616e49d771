/*
 * Sets up each screen in a fixed order and offers two dialogs. One ProgressDialog is created on
 * first use and reused by showWaitDialog and dismissDialog. Each call to showAlertDialog builds a
 * new alert, and all of its button clicks go to onButtonClicked.
 */
package com.brinonex.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lidroid.xutils.ViewUtils;

/**
 * Base of every screen: content from getLayoutId(), @ViewInject fields injected, then initParams();
 * a wait dialog and an alert dialog whose buttons come back in onButtonClicked.
 */
public abstract class BaseActivity extends FragmentActivity {

	private ProgressDialog waitDialog;

	protected abstract int getLayoutId();

	protected abstract void initParams();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		// This runs after setContentView because the injection looks the fields up in the content
		// view. initParams comes after it, so subclass fields are already bound when it runs.
		ViewUtils.inject(this);
		initParams();
	}

	public void showWaitDialog(String msg, boolean cancelable, String tag) {
		if (waitDialog == null) {
			waitDialog = new ProgressDialog(this);
		}
		waitDialog.setMessage(msg);
		waitDialog.setCancelable(cancelable);
		// When the activity is finishing, the message and cancel flag are still updated, but no
		// dialog is shown.
		if (!isFinishing()) {
			waitDialog.show();
		}
	}

	public void dismissDialog() {
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
	}

	/** Buttons from left to right; a click calls onButtonClicked with the button's index and tag. */
	public void showAlertDialog(String title, String msg, String[] buttons, boolean cancelable,
			boolean cancelOutside, final Object tag) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
				.setCancelable(cancelable);
		// At most three buttons are used. Index 0 becomes the negative button, 1 the positive and
		// 2 the neutral. The loop index, not which, is what reaches onButtonClicked.
		for (int i = 0; i < buttons.length && i < 3; i++) {
			final int position = i;
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					onButtonClicked((Dialog) dialog, position, tag);
				}
			};
			if (i == 0) {
				builder.setNegativeButton(buttons[i], listener);
			} else if (i == 1) {
				builder.setPositiveButton(buttons[i], listener);
			} else {
				builder.setNeutralButton(buttons[i], listener);
			}
		}
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(cancelOutside);
		dialog.show();
	}

	public void onButtonClicked(Dialog dialog, int position, Object tag) {
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before super.onDestroy so it does not outlive its window.
		dismissDialog();
		super.onDestroy();
	}
}
