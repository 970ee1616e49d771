/*
 * Collects a six-digit trade password in a bottom popup, using the popup's own keypad rather than
 * the system keyboard. showPopWindow inflates the layout, wires the ten digit keys and delete to
 * onClick, empties any earlier digits and shows the window. onClick grows or shrinks the shared
 * pwd buffer and redraws the boxes through showDigits. setCallBackTradePwd must be called before
 * the sixth digit arrives, because onClick hands the finished password straight to it.
 */
package com.brinonex.psw_style_utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brinonex.R;
import com.brinonex.utils.LogM;

/**
 * Trade-password popup at the bottom of a screen: six digit boxes and its own number keypad.
 * When the sixth digit is typed the popup closes and the digits go to the CallBackTradePwd.
 * The caller wires forget_pwd and leftimageview itself.
 */
public class TradePwdPopUtils implements View.OnClickListener {

	public interface CallBackTradePwd {
		void callBaceTradePwd(String pwd);
	}

	/**
	 * Number of boxes and of digits collected; onClick and showDigits are both bounded by it.
	 */
	private static final int PWD_LENGTH = 6;

	public TextView forget_pwd;
	public ImageView leftimageview;
	public PopupWindow popWindow;

	private CallBackTradePwd callBackTradePwd;
	/**
	 * Digits typed so far. It lives as long as this object, across every show.
	 */
	private final StringBuilder pwd = new StringBuilder();
	private final TextView[] boxes = new TextView[PWD_LENGTH];

	public void setCallBackTradePwd(CallBackTradePwd callBackTradePwd) {
		this.callBackTradePwd = callBackTradePwd;
	}

	public void showPopWindow(Activity activity, Context context, View parent) {
		View view = activity.getLayoutInflater().inflate(R.layout.pop_trade_pwd, null);
		forget_pwd = (TextView) view.findViewById(R.id.tradepwd_forget_pwd);
		leftimageview = (ImageView) view.findViewById(R.id.tradepwd_leftimageview);
		boxes[0] = (TextView) view.findViewById(R.id.tradepwd_box1);
		boxes[1] = (TextView) view.findViewById(R.id.tradepwd_box2);
		boxes[2] = (TextView) view.findViewById(R.id.tradepwd_box3);
		boxes[3] = (TextView) view.findViewById(R.id.tradepwd_box4);
		boxes[4] = (TextView) view.findViewById(R.id.tradepwd_box5);
		boxes[5] = (TextView) view.findViewById(R.id.tradepwd_box6);
		// onClick appends each key's displayed text, so these keys' labels must be single digits.
		int[] keys = { R.id.tradepwd_key_zero, R.id.tradepwd_key_one, R.id.tradepwd_key_two,
				R.id.tradepwd_key_three, R.id.tradepwd_key_four, R.id.tradepwd_key_five,
				R.id.tradepwd_key_six, R.id.tradepwd_key_seven, R.id.tradepwd_key_eight,
				R.id.tradepwd_key_nine, R.id.tradepwd_key_del };
		for (int id : keys) {
			view.findViewById(id).setOnClickListener(this);
		}
		// Without this reset, a second show would start holding the previous password's digits.
		pwd.setLength(0);
		showDigits();

		popWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popWindow.setAnimationStyle(R.style.AnimationDownFade);
		popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		LogM.LOGI("devlog", "trade pwd popup shown");
	}

	@Override
	public void onClick(View v) {
		// Delete on an empty buffer changes nothing but still redraws.
		if (v.getId() == R.id.tradepwd_key_del) {
			if (pwd.length() > 0) {
				pwd.deleteCharAt(pwd.length() - 1);
			}
			showDigits();
			return;
		}
		// Ignores digit taps once six are held.
		if (pwd.length() >= PWD_LENGTH) {
			return;
		}
		pwd.append(((TextView) v).getText().toString());
		showDigits();
		// The popup is dismissed before the callback runs. pwd keeps the six digits until the next
		// showPopWindow.
		if (pwd.length() == PWD_LENGTH) {
			popWindow.dismiss();
			callBackTradePwd.callBaceTradePwd(pwd.toString());
		}
	}

	/** Each typed digit shows as a dot in its box. */
	private void showDigits() {
		for (int i = 0; i < PWD_LENGTH; i++) {
			boxes[i].setText(i < pwd.length() ? "●" : "");
		}
	}
}
