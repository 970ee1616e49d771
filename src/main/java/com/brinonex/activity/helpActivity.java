package com.brinonex.activity;

import android.view.View;
import android.widget.ImageView;

import com.brinonex.R;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 还款方式说明: the repayment types the product detail names (到期一次性还本付息, 先息后本,
 * 等额本息) explained; opened without extras from the detail's textview_status for repayType 2 and 3.
 */
public class helpActivity extends BaseActivity {

    @ViewInject(R.id.title_leftimageview)
    private ImageView title_leftimageview;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_layout;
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
