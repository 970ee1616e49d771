/*
 * Shows a static rules page under a fixed title; tapping the title bar's back image closes it.
 */
package com.brinonex.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinonex.R;
import com.lidroid.xutils.view.annotation.ViewInject;

public class TicketRuleActivity  extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.title_leftimageview)
    private ImageView title_leftimageview;
    @ViewInject(R.id.title_centertextview)
    private TextView title_centertextview;

    @Override
    protected int getLayoutId() {
        return R.layout.act_ticketrule;
    }

    @Override
    protected void initParams() {
        title_centertextview.setText("温馨提示");
        title_leftimageview.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Only title_leftimageview registers this listener, so any click here finishes the
        // activity.
        finish();
    }
}
