package com.brinonex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinonex.R;
import com.brinonex.application.LocalApplication;
import com.brinonex.gesture.Constants;
import com.brinonex.gesture.GestureLockView;
import com.brinonex.gesture.SPUtils;
import com.brinonex.utils.ActivityEvent;
import com.brinonex.utils.LogM;
import com.brinonex.view.ToastMaker;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

/**
 * 设置手势密码 (opened by the login alert): the pattern is drawn twice; when both match it is stored
 * under "gesturePsd" with "loginshoushi" true, in the session and in SPUtils (the keys LoginActivity
 * clears on an account switch), and the member goes home.
 */
public class GestureEditActivity extends BaseActivity implements GestureLockView.OnPatternListener {

	/** A pattern joins at least this many points. */
	private static final int MIN_POINTS = 4;

	@ViewInject(R.id.gesture_back)
	private ImageView gesture_back;
	@ViewInject(R.id.gesture_tip)
	private TextView gesture_tip;
	@ViewInject(R.id.gesture_lock)
	private GestureLockView gesture_lock;

	/** The first drawing, waiting for its confirmation; null before it. */
	private String firstPattern;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_gesture_edit_layout;
	}

	@Override
	protected void initParams() {
		gesture_lock.setOnPatternListener(this);
		gesture_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toHome();
			}
		});
	}

	@Override
	public void onPatternDrawn(String pattern) {
		LogM.LOGI("devlog", "devlog gesture drawn " + pattern);
		if (pattern.split(",").length < MIN_POINTS) {
			gesture_lock.setSelectedState(Constants.WRONG);
			gesture_tip.setText("至少连接" + MIN_POINTS + "个点，请重新绘制");
		} else if (firstPattern == null) {
			firstPattern = pattern;
			gesture_lock.clearPattern();
			gesture_tip.setText("请再次绘制手势密码");
		} else if (firstPattern.equals(pattern)) {
			savePattern(pattern);
			ToastMaker.showShortToast("手势密码设置成功");
			toHome();
		} else {
			firstPattern = null;
			gesture_lock.setSelectedState(Constants.WRONG);
			gesture_tip.setText("两次绘制不一致，请重新绘制");
		}
	}

	private void savePattern(String pattern) {
		LocalApplication.getInstance().sharereferences.edit()
				.putString("gesturePsd", pattern)
				.putBoolean("loginshoushi", true)
				.commit();
		SPUtils.put(this, "gesturePsd", pattern);
		SPUtils.put(this, "loginshoushi", true);
	}

	/** Home, which shows the member logged in (the login went through this screen). */
	private void toHome() {
		startActivity(new Intent(this, MainActivity.class));
		EventBus.getDefault().post(new ActivityEvent(27));
		finish();
	}

	@Override
	public void onBackPressed() {
		toHome();
	}
}
