package com.brinonex.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinonex.R;
import com.brinonex.utils.LogM;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 历史优惠券: the used or expired coupons of the member. Extras: TITLE_FRAG, the title;
 * TITLE_TYPE, the kind of coupon ("1" red packets, the only kind with a history page here), so
 * the page is RedCash_history_baoku.
 */
public class MyHistroyConponsActivity extends BaseActivity {

	@ViewInject(R.id.title_leftimageview)
	private ImageView leftima;
	@ViewInject(R.id.title_centertextview)
	private TextView centertv;

	@Override
	protected int getLayoutId() {
		return R.layout.act_history_conpons;
	}

	@Override
	protected void initParams() {
		LogM.LOGI("devlog", "devlog history conpons TITLE_TYPE = " + getIntent().getStringExtra("TITLE_TYPE"));
		centertv.setText(getIntent().getStringExtra("TITLE_FRAG"));
		leftima.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		getSupportFragmentManager().beginTransaction().add(R.id.fl_history, new RedCash_history_baoku()).commit();
	}
}
