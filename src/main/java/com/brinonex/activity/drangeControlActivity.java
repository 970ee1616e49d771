/*
 * Shows the fixed risk-control text of its layout, and has no data or extras to read. Its only
 * behaviour is the title's back arrow.
 */
package com.brinonex.activity;

import android.view.View;
import android.widget.ImageView;

import com.brinonex.R;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 风控措施: the risk-control text, opened without extras from the project introduction's
 * tv_safety_content_two.
 */
public class drangeControlActivity extends BaseActivity {

    @ViewInject(R.id.title_leftimageview)
    private ImageView title_leftimageview;

    @Override
    protected int getLayoutId() {
        return R.layout.act_drange_control;
    }

    @Override
    protected void initParams() {
        // The back arrow just finishes the screen.
        title_leftimageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
