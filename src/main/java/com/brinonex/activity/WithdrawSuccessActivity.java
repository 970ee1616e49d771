/*
 * Confirms a finished withdrawal and shows the expected arrival time, formatted by stringCut from
 * a millisecond extra. The title's back arrow only closes this screen. The button opens the home
 * screen and then closes this one.
 */
package com.brinonex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinonex.R;
import com.brinonex.utils.stringCut;
import com.lidroid.xutils.view.annotation.ViewInject;


/**
 * Shown after a withdrawal was accepted (CashOutAct hands the server's arrival time as the long
 * extra "timeStemp", in ms). The button goes back to the home screen.
 */
public class WithdrawSuccessActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.title_leftimageview)
	private ImageView title_leftimageview;
	@ViewInject(R.id.title_centertextview)
	private TextView title_centertextview;
	@ViewInject(R.id.tv_withdraw_arrival)
	private TextView tv_withdraw_arrival;
	@ViewInject(R.id.bt_withdraw_home)
	private Button bt_withdraw_home;

	@Override
	protected int getLayoutId() {
		return R.layout.act_withdraw_success;
	}

	@Override
	protected void initParams() {
		title_centertextview.setText("提现成功");
		// A missing extra yields 0, which is passed to the formatter like any other time.
		long timeStemp = getIntent().getLongExtra("timeStemp", 0);
		tv_withdraw_arrival.setText("预计到账时间："
				+ stringCut.getDateTimeToStringheng(timeStemp));
		title_leftimageview.setOnClickListener(this);
		bt_withdraw_home.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_withdraw_home:
			// Opens home first and then finishes, so this confirmation leaves the back stack.
			startActivity(new Intent(WithdrawSuccessActivity.this, MainActivity.class));
			finish();
			break;
		case R.id.title_leftimageview:
			finish();
			break;
		default:
			break;
		}
	}
}
