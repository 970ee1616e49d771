package com.brinonex.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinonex.R;
import com.brinonex.utils.stringCut;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 投资: shows the product and the amount it was handed by the detail's and the introduction's
 * invest buttons (fullName, rate, activityRate, deadline) or by the earnings calculator (the
 * same, plus the typed amount fromCalcuMoney and its expected earnings shouyi_goto). Placing the
 * investment is not in this project: the screen says so.
 */
public class InvestActivity extends BaseActivity {

    @ViewInject(R.id.title_leftimageview)
    private ImageView title_leftimageview;
    @ViewInject(R.id.tv_invest_name)
    private TextView tv_invest_name;
    @ViewInject(R.id.tv_invest_amount)
    private TextView tv_invest_amount;
    @ViewInject(R.id.tv_invest_rate)
    private TextView tv_invest_rate;
    @ViewInject(R.id.tv_invest_deadline)
    private TextView tv_invest_deadline;
    @ViewInject(R.id.tv_invest_earnings)
    private TextView tv_invest_earnings;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invest_layout;
    }

    @Override
    protected void initParams() {
        title_leftimageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        String fullName = intent.getStringExtra("fullName");
        String amount = intent.getStringExtra("fromCalcuMoney");
        String rate = intent.getStringExtra("rate");
        String activityRate = intent.getStringExtra("activityRate");
        String deadline = intent.getStringExtra("deadline");
        String shouyi = intent.getStringExtra("shouyi_goto");

        tv_invest_name.setText(TextUtils.isEmpty(fullName) ? "--" : fullName);
        tv_invest_amount.setText(TextUtils.isEmpty(amount) ? "未输入金额" : amount + "元");
        if (TextUtils.isEmpty(rate)) {
            tv_invest_rate.setText("--");
        } else {
            String rateText = stringCut.getNumKb(Double.parseDouble(rate)) + "%";
            if (!TextUtils.isEmpty(activityRate) && Double.parseDouble(activityRate) != 0) {
                rateText += " +" + stringCut.getNumKb(Double.parseDouble(activityRate)) + "%";
            }
            tv_invest_rate.setText(rateText);
        }
        tv_invest_deadline.setText(TextUtils.isEmpty(deadline) ? "--" : deadline + "天");
        tv_invest_earnings.setText(TextUtils.isEmpty(shouyi) ? "--" : shouyi + "元");
    }
}
