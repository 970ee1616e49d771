package com.brinonex.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * The SMS code button: start() counts down setLenght ms, showing "<seconds left>秒后" + textAfter
 * (e.g. "59秒后发送") each second while it is disabled, then shows textBefore and is enabled
 * again. With setFlag(true) a tap starts the countdown by itself; the app sets false and calls
 * start() once the server sent the code.
 */
public class TimeButton extends Button implements View.OnClickListener {

	private boolean flag = true;
	private String textBefore = "发送验证码";
	private String textAfter = "重新发送";
	private long lenght = 60 * 1000;
	private CountDownTimer timer;
	private OnClickListener listener;

	public TimeButton(Context context) {
		super(context);
		super.setOnClickListener(this);
	}

	public TimeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnClickListener(this);
	}

	public TimeButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		super.setOnClickListener(this);
	}

	/** Whether a tap starts the countdown by itself (after the caller's listener ran). */
	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public TimeButton setTextAfter(String textAfter) {
		this.textAfter = textAfter;
		return this;
	}

	/** The text shown when not counting; shown at once unless a countdown runs. */
	public TimeButton setTextBefore(String textBefore) {
		this.textBefore = textBefore;
		if (timer == null) {
			setText(textBefore);
		}
		return this;
	}

	/** Length of the countdown in ms. */
	public TimeButton setLenght(long lenght) {
		this.lenght = lenght;
		return this;
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		listener = l;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onClick(v);
		}
		if (flag) {
			start();
		}
	}

	/** Starts the countdown; the button is disabled until it ends. */
	public void start() {
		if (timer != null) {
			timer.cancel();
		}
		setEnabled(false);
		setText(lenght / 1000 + "秒后" + textAfter);
		timer = new CountDownTimer(lenght, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				setText(Math.round(millisUntilFinished / 1000.0) + "秒后" + textAfter);
			}

			@Override
			public void onFinish() {
				timer = null;
				setEnabled(true);
				setText(textBefore);
			}
		};
		timer.start();
	}

	/** Stops a running countdown (the screen is going away). */
	public void onDestroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
