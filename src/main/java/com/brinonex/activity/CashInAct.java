package com.brinonex.activity;

import android.view.View;
import android.widget.ImageView;

import com.brinonex.R;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 充值: opened from the earnings calculator's 充值 for a member whose realVerify is "1". Recharging
 * is not in this project: the screen says so.
 */
public class CashInAct extends BaseActivity {

    @ViewInject(R.id.title_leftimageview)
    private ImageView title_leftimageview;

    @Override
    protected int getLayoutId() {
        return R.layout.act_cashin;
    }

    @Override
    protected void initParams() {
        title_leftimageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
