package com.brinonex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.brinonex.R;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 实名认证, opened after registration (extra flag "zhuce") and by the calculator's recharge for a
 * member not yet verified. The verification is done by the payment partner, not in this app; the
 * screen says so. After registration its back goes home.
 */
public class FourPartAct extends BaseActivity {

	@ViewInject(R.id.fourpart_back)
	private ImageView fourpart_back;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_fourpart_layout;
	}

	@Override
	protected void initParams() {
		fourpart_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		if ("zhuce".equals(getIntent().getStringExtra("flag"))) {
			startActivity(new Intent(this, MainActivity.class));
		}
		finish();
	}
}
