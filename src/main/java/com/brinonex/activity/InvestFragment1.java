/*
 * Runs the amount-entry step of an investment dialog hosted by Detail_Piaoju_ActFirst. initParams
 * copies the product's rates, term, limits and the user's balance from the host activity, then
 * wires a custom on-screen keypad to the amount field. Each key press edits editview_sb and writes
 * it back to the field, and Watcher then recomputes expected earnings and enables the invest
 * button once the amount reaches the minimum. The max button fills the field from the balance and
 * limits. The recharge link checks real-name status over HTTP, and the invest button passes the
 * product data and the entered amount to InvestActivity.
 */
package com.brinonex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinonex.R;
import com.brinonex.application.LocalApplication;
import com.brinonex.inter.HomeToInvest;
import com.brinonex.inter.Invest1ToInvest2;
import com.brinonex.urlConfig.UrlConfig;
import com.brinonex.utils.LogM;
import com.brinonex.utils.show_Dialog_IsLogin;
import com.brinonex.utils.stringCut;
import com.brinonex.view.ToastMaker;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.NumberFormat;

import okhttp3.Call;

/**
 * Registered as the host's HomeToInvest listener in initParams, so balance updates from the host
 * arrive through onBanlanceChanged.
 */
public class InvestFragment1 extends BaseFragment implements View.OnClickListener, HomeToInvest {

    @ViewInject(R.id.et_invest_money)
    private EditText et_invest_money;
    @ViewInject(R.id.tv_goto_invest)
    private TextView tv_goto_invest;

    @ViewInject(R.id.tv_goto_recharge)
    private TextView tv_goto_recharge;

    @ViewInject(R.id.tv_balance_money)
    private TextView tv_balance_money;

    @ViewInject(R.id.tv_setmax)
    private TextView tv_setmax;
    @ViewInject(R.id.tv_earn_money)
    private TextView tv_earn_money;
    @ViewInject(R.id.layout_close)
    private RelativeLayout layout_close;
    /*自定义键盘相关*/
    @ViewInject(R.id.textview_one)
    private TextView textview_one;
    @ViewInject(R.id.textview_two)
    private TextView textview_two;
    @ViewInject(R.id.textview_three)
    private TextView textview_three;
    @ViewInject(R.id.textview_four)
    private TextView textview_four;
    @ViewInject(R.id.textview_five)
    private TextView textview_five;
    @ViewInject(R.id.textview_six)
    private TextView textview_six;
    @ViewInject(R.id.textview_serven)
    private TextView textview_serven;
    @ViewInject(R.id.textview_eight)
    private TextView textview_eight;
    @ViewInject(R.id.textview_nine)
    private TextView textview_nine;
    @ViewInject(R.id.textview_zero)
    private TextView textview_zero;
    @ViewInject(R.id.textview_point)
    private TextView textview_point;
    @ViewInject(R.id.textview_zero_zero)
    private TextView textview_zero_zero;
    @ViewInject(R.id.textview_enter)
    private TextView textview_enter;
    @ViewInject(R.id.imageview_dissmis)
    private ImageView imageview_dissmis;
    @ViewInject(R.id.rl_del)
    private RelativeLayout rl_del;
    @ViewInject(R.id.rl_custom_layout)
    private RelativeLayout rl_custom_layout;
    /**
     * Holds the keypad's typed characters; every key writes the whole buffer back to
     * et_invest_money, so the buffer, not the field, is what later keys build on.
     */
    private StringBuffer editview_sb = new StringBuffer();
    /*以下var和Init 为详情界面发送过来的数据内容*/
    private double activityRate;// 活动加息 //
    private double maxAmount;//最大的投资额//
    private double qitou;//起投金额//
    private double ketouMoney;//可投金额//
    public double balance;// 账户余额 //
    /**
     * Read once when the fragment is constructed; memberSetting takes the uid from it.
     */
    private SharedPreferences preferences = LocalApplication.getInstance().sharereferences;
    private String flag;
    /**
     * Simple-interest estimate recomputed by Watcher on every text change; it is shown only when
     * repayType is not 3.
     */
    private double shouyi;// 到期所得的总的金额收益些可能包含活动加息//
    private int day;
    private Invest1ToInvest2 investListener;
    /**
     * Set only by initProData; a value of 3 switches the earnings display to
     * getEqualsAmountInterests.
     */
    private Integer repayType;// 标的还款方式//
    /**
     * Set only when the "showWhich" argument is "notnew"; otherwise it stays null, which the
     * isEndTip check below relies on.
     */
    private Detail_Piaoju_ActFirst parentActivity;
    /**
     * Set only for non-empty "showWhich" values other than "notnew"; same host class, read through
     * a separate reference.
     */
    private Detail_Piaoju_ActFirst parentNewActivity;

    public void setInvestListener(Invest1ToInvest2 investListener) {
        this.investListener = investListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_invest1;
    }

    @Override
    protected void initParams() {
        // "notnew" reads the detail through parentActivity. Any other non-empty value reads it
        // through parentNewActivity. When the value is empty, neither is read.
        flag = getArguments().getString("showWhich");
        if (!TextUtils.isEmpty(flag)) {
            if (flag.equals("notnew")) {
                initProData();// 非新质押类产品数据//
                parentActivity.setListener(this);
            } else {
                initNewProData();// 新质押类产品数据//
                parentNewActivity.setListener(this);
            }
        }
        // balance is still 0 here if "showWhich" was empty, because neither init method ran.
        tv_balance_money.setText("" + stringCut.getNumKb(balance));//可用余额//
        initClick();

        // Runs after initClick, so removing the tv_setmax listener here overrides the one
        // initClick just set. When isEndTip is set, the field is locked to surplusAmount and
        // editview_sb is seeded with it, so the keypad keeps appending to that value.
        if (parentActivity != null) {
            if (parentActivity.isEndTip) {
                tv_setmax.setOnClickListener(null);
                et_invest_money.setFocusable(false);
                et_invest_money.setText(parentActivity.surplusAmount);
                editview_sb.append(parentActivity.surplusAmount);
            } else {
                tv_setmax.setOnClickListener(this);
                et_invest_money.setFocusable(true);
            }
        }
    }

    // 获取产品参数
    private void initProData() {
        parentActivity = (Detail_Piaoju_ActFirst) getActivity();
        rate = Double.parseDouble(parentActivity.rate);// 年化利率 //
        activityRate = Double.parseDouble(parentActivity.activityRate);// 活动加息//
        day = Integer.parseInt(parentActivity.deadline);
        balance = Double.parseDouble(parentActivity.balance);// 账户余额 //
        maxAmount = Double.parseDouble(parentActivity.maxAmount);// 单笔最大投资//
        qitou = Double.parseDouble(parentActivity.leastaAmount);// 最小投资额//
        ketouMoney = Double.parseDouble(parentActivity.surplusAmount);// 剩余金额
        // 剩余可投金额//
        repayType = parentActivity.repayType;// 还款方式//
    }

    /**
     * Annual rate in percent, filled by both init methods and used by Watcher.
     */
    private double rate;// 年化利率 //

    // 获取新产品参数
    private void initNewProData() {
        // Unlike initProData, this leaves repayType null, so Watcher always uses the simple
        // formula for these products. A null or empty leastaAmount leaves qitou at 0, so even an
        // empty field enables the invest button.
        parentNewActivity = (Detail_Piaoju_ActFirst) getActivity();
        rate = Double.parseDouble(parentNewActivity.rate);// 年化利率 //
        activityRate = Double.parseDouble(parentNewActivity.activityRate);// 活动加息//
        day = Integer.parseInt(parentNewActivity.deadline);
        balance = Double.parseDouble(parentNewActivity.balance);// 账户余额 //
        maxAmount = Double.parseDouble(parentNewActivity.maxAmount);// 单笔最大投资//
        if (parentNewActivity.leastaAmount != null
                && !parentNewActivity.leastaAmount.equals("")) {
            qitou = Double.parseDouble(parentNewActivity.leastaAmount);// 最小投资额//
        }
        ketouMoney = Double.parseDouble(parentNewActivity.surplusAmount);// 剩余金额=
        // 剩余可投金额//
    }

    private void initClick() {
        // 关闭//
        layout_close.setOnClickListener(this);
        // 充值//
        tv_goto_recharge.setOnClickListener(this);
        // 马上投资//
        tv_goto_invest.setOnClickListener(this);
        tv_setmax.setOnClickListener(this);
        // Edittext 数据相关//
        et_invest_money.addTextChangedListener(new Watcher());
        et_invest_money.setOnClickListener(this);
        // 自定义键盘//
        textview_one.setOnClickListener(this);
        textview_two.setOnClickListener(this);
        textview_three.setOnClickListener(this);
        textview_four.setOnClickListener(this);
        textview_five.setOnClickListener(this);
        textview_six.setOnClickListener(this);
        textview_serven.setOnClickListener(this);
        textview_eight.setOnClickListener(this);
        textview_nine.setOnClickListener(this);
        textview_zero.setOnClickListener(this);
        textview_point.setOnClickListener(this);
        textview_zero_zero.setOnClickListener(this);
        textview_enter.setOnClickListener(this);
        imageview_dissmis.setOnClickListener(this);
        rl_del.setOnClickListener(this);
        // Suppresses the system keyboard so that only the custom keypad in rl_custom_layout edits
        // the amount.
        disableShowInput(et_invest_money);
    }

    /**
     * Keeps the earnings label and the invest button's enabled state in step with the amount
     * field.
     */
    class Watcher implements TextWatcher {
        int onTextLength = 0;

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            double money = 0;
            if (TextUtils.isEmpty(s.toString())) {
                money = 0;
            } else {
                // Keypad input holds only digits, so parsing succeeds for text typed through it.
                money = Double.parseDouble(s.toString().trim());
            }
            // Example: rate 8, activityRate 1, money 10000, day 90 gives 9 × 10000 / 100 × 90 /
            // 360 = 225.
            shouyi = (rate + activityRate) * money / 100 * day / 360;
            // 预计到期收益新公式//
            if (shouyi < 0.01) {
                shouyi = 0.00;
            }
            // 切换到元//
            NumberFormat nf = NumberFormat.getNumberInstance();
            // 保留两位小数//
            nf.setMaximumFractionDigits(2);
            // Repay type 3 shows the sum of interest over monthly periods with the principal
            // declining, computed in BigDecimal; other types show shouyi with at most two
            // decimals.
            if (repayType != null && repayType == 3) {
                tv_earn_money.setText(""
                        + getEqualsAmountInterests(day, new BigDecimal(money),
                        BigDecimal.ZERO, new BigDecimal(rate
                                + activityRate)));
            } else {
                tv_earn_money.setText(nf.format(shouyi));
            }

            // With isEndTip the button is enabled whatever the amount; otherwise the amount must
            // be at least qitou. Because qitou can be 0, an empty field also passes then.
            if ((parentActivity != null && parentActivity.isEndTip) || money >= qitou) {
                // 只有投资的金额大于起投金额时才可以点投资按钮
                tv_goto_invest.setEnabled(true);
            } else {
                tv_goto_invest.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // 让光标始终在文字的最后//
            if (!TextUtils.isEmpty(et_invest_money.getText().toString().trim())) {
                // Puts the cursor at the end after every change, since setText from the keypad
                // would otherwise leave it at the start.
                et_invest_money.setSelection(et_invest_money.getText().length());
            }
            // 不允许以单独的0开头//
            String text = s.toString().trim();
            // Clears a lone "0". The keypad's zero keys already ignore an empty buffer, so this
            // covers text set by other paths.
            if (s.toString().length() == 1 && text.equals("0")) {
                s.clear();
            }
        }
    }

    /**
     * 设置禁止弹出EditText输入键盘
     */
    public void disableShowInput(EditText editText) {
        // Up to API 10, TYPE_NULL stops the soft keyboard; later versions hide it through
        // reflection instead.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            Class<EditText> cls = EditText.class;
            Method method;
            try {
                // Each of the two method names is tried separately and its exceptions are
                // swallowed, so whichever one the platform provides takes effect and the other is
                // skipped silently.
                method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(editText, false);
            } catch (Exception e) {
            }
            try {
                method = cls.getMethod("setSoftInputShownOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(editText, false);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Digit keys append to editview_sb and push the whole buffer into the field, which
        // triggers Watcher. Tapping the field shows the keypad, and enter or dismiss hide it.
        switch (v.getId()) {
            case R.id.et_invest_money:
                LogM.LOGI("zhangsan", "zhangsan balance et_invest_money");
                rl_custom_layout.setVisibility(View.VISIBLE);
                break;
            case R.id.textview_one:
                // 1//

                editview_sb.append("1");

                et_invest_money.setText(editview_sb);
                LogM.LOGI("zhangsan", "zhangsan balance textview_one");
                break;
            case R.id.textview_two:
                // 2//

                editview_sb.append("2");
                et_invest_money.setText(editview_sb);
                LogM.LOGI("zhangsan", "zhangsan balance textview_two");
                break;
            case R.id.textview_three:
                // 3//

                editview_sb.append("3");
                et_invest_money.setText(editview_sb);
                LogM.LOGI("zhangsan", "zhangsan balance textview_three");
                break;
            case R.id.layout_close:
                // 关闭//
                if (flag.equals("notnew")) {
                    parentActivity.dialogFragmentWindow.dismiss();
                } else {
                    parentNewActivity.dialogFragmentWindow.dismiss();
                }
                break;
            case R.id.tv_goto_recharge:
                // 去充值//
                memberSetting();
                break;
            case R.id.tv_setmax:
                // 设置最大投资点击//
                getMaxInvest();
                // Resyncs the buffer with the value getMaxInvest just wrote, so later digits
                // append to the maximum rather than to the older typed text.
                if( editview_sb.length() > 0){
                    editview_sb.setLength(0);
                }
                editview_sb.append(et_invest_money.getText().toString());
                break;
            case R.id.textview_four:
                // 4//

                editview_sb.append("4");
                et_invest_money.setText(editview_sb);
                LogM.LOGI("zhangsan", "zhangsan balance textview_four");
                break;
            case R.id.textview_five:
                // 5//

                editview_sb.append("5");
                et_invest_money.setText(editview_sb);
                LogM.LOGI("zhangsan", "zhangsan balance textview_five");
                break;
            case R.id.textview_six:
                // 6//

                editview_sb.append("6");
                et_invest_money.setText(editview_sb);
                LogM.LOGI("zhangsan", "zhangsan balance textview_six");
                break;
            case R.id.imageview_dissmis:
                LogM.LOGI("zhangsan", "zhangsan balance textview_enter");
                rl_custom_layout.setVisibility(View.GONE);
                break;
            case R.id.textview_serven:
                // 7//

                editview_sb.append("7");
                et_invest_money.setText(editview_sb);
                LogM.LOGI("zhangsan", "zhangsan balance textview_serven");
                break;
            case R.id.textview_eight:
                // 8//

                editview_sb.append("8");
                et_invest_money.setText(editview_sb);
                LogM.LOGI("zhangsan", "zhangsan balance textview_eight");
                break;
            case R.id.textview_nine:
                // 9//

                editview_sb.append("9");
                et_invest_money.setText(editview_sb);
                LogM.LOGI("zhangsan", "zhangsan balance textview_nine");
                break;
            case R.id.textview_point:
                // .//
                if (editview_sb.length() != 0) {
                    editview_sb.setLength(0);
                    et_invest_money.setText("");
                }
                LogM.LOGI("zhangsan", "zhangsan balance textview_point");
                break;
            case R.id.textview_zero:
                // 0//
                if (editview_sb.length() != 0) {
                    editview_sb.append("0");
                    et_invest_money.setText(editview_sb);
                }
                LogM.LOGI("zhangsan", "zhangsan balance textview_zero");
                break;
            case R.id.textview_zero_zero:
                // 00//
                if (editview_sb.length() != 0) {
                    editview_sb.append("00");
                    et_invest_money.setText(editview_sb);
                }
                LogM.LOGI("zhangsan", "zhangsan balance textview_zero_zero");
                break;
            case R.id.rl_del:
                // 删除//
                int loc = editview_sb.length();
                if (loc > 0) {
                    editview_sb.deleteCharAt(loc - 1);
                    et_invest_money.setText(editview_sb);
                } else {
                    et_invest_money.setText("");
                }
                LogM.LOGI("zhangsan", "zhangsan balance textview_ rl_del loc = "
                        + loc);
                break;
            case R.id.textview_enter:
                LogM.LOGI("zhangsan", "zhangsan balance textview_enter");
                rl_custom_layout.setVisibility(View.GONE);
                break;
            case R.id.tv_goto_invest:
                // Picks the same host reference that initParams filled for this flag. The typed
                // amount and the displayed earnings text are passed along with the product fields.
                Detail_Piaoju_ActFirst parent = flag.equals("notnew") ? parentActivity : parentNewActivity;
                startActivity(new Intent(parent, InvestActivity.class)
                        .putExtra("hongbaoList", parent.hongbaoList)
                        .putExtra("minAmount", parent.minAmount)
                        .putExtra("rate", parent.rate)
                        .putExtra("activityRate", parent.activityRate)
                        .putExtra("deadline", parent.deadline)
                        .putExtra("maxAmount", parent.maxAmount)
                        .putExtra("surplusAmount", parent.surplusAmount)
                        .putExtra("balance", parent.balance)
                        .putExtra("leastaAmount", parent.leastaAmount)
                        .putExtra("increasAmount", parent.increasAmount)
                        .putExtra("loanType", parent.loanType)
                        .putExtra("pid", parent.pid)
                        .putExtra("startDate", parent.startDate)
                        .putExtra("ptype", parent.ptype)
                        .putExtra("fullName", parent.fullName)
                        .putExtra("fromCalcuMoney",
                                et_invest_money.getText().toString().trim())
                        .putExtra("isRookie", parent.isRookie)
                        .putExtra("shouyi_goto", tv_earn_money.getText().toString())
                        .putExtra("repayType", repayType)// 标的还款方式//
                );
                // The dialog is dismissed after the new activity is started; the null check covers
                // a host that never created the dialog window.
                if (parent.dialogFragmentWindow != null)
                    parent.dialogFragmentWindow.dismiss();
                break;
        }
    }

    // 点击设置 最大投资金额//
    private void getMaxInvest() {
        // Example with balance 12345.67, ketouMoney 50000, maxAmount 20000 and increasAmount
        // "100.00": m = 12345.67, increa = 100, n = 123, so the field shows 12300. With a balance
        // of 0, the minimum of ketouMoney and maxAmount is used, cut to a whole number.
        int n;
        // 若可用金额为0，则投资金额为（可投，单笔最大）的最小值
        if (balance == 0) {
            double m;
            m = ketouMoney < maxAmount ? ketouMoney : maxAmount;
            et_invest_money.setText((int) m + "");
        } else {
            // 若可用金额不为0，则投资金额为（可投，可用，单笔最大）的最小值
            double m;
            m = ketouMoney < balance ? ketouMoney : balance;
            m = m < maxAmount ? m : maxAmount;
            int increa = 0;
            Detail_Piaoju_ActFirst parent = flag.equals("notnew") ? parentActivity : parentNewActivity;
            if (parent.increasAmount != null
                    && !parent.increasAmount.equals("")) {
                // Keeps only the part before the last '.', so "100.00" becomes 100.
                increa = Integer.parseInt(parent.increasAmount
                        .substring(
                                0,
                                parent.increasAmount.lastIndexOf(".")));
            }
            // If increa stays 0, the double division gives infinity and n is not used; the field
            // then shows (int) m.
            n = (int) (m / increa);
            et_invest_money.setText((increa > 0 ? n * increa : (int) m) + "");
        }
        // 让光标始终在文字的最后//
        et_invest_money.setSelection(et_invest_money.getText().length());
    }

    // 点击余额去充值//
    private void memberSetting() {

        // Posts the stored uid, the app version and channel "2". The wait dialog is dismissed in
        // both callbacks.
        showWaitDialog("加载中...", true, "");
        OkHttpUtils.post()
                .url("https://wap.platform.example/memberSetting/index.do")
                .addParams("uid",
                        preferences.getString("uid", ""))
                .addParams("version", UrlConfig.version).addParams("channel", "2")
                .build().execute(new StringCallback() {

            @Override
            public void onResponse(String response) {
                dismissDialog();
                JSONObject obj = JSON.parseObject(response);
                // On success, map.realVerify equal to "1" opens CashInAct; any other value shows a
                // prompt and opens FourPartAct.
                if (obj.getBoolean("success")) {
                    JSONObject obj1 = obj.getJSONObject("map");
                    String isRealName = obj1.getString("realVerify");
                    // 已实名认证则去充值，否则去认证
                    if ("1".equals(isRealName)) {
                        startActivity(new Intent(getActivity(),
                                CashInAct.class));
                    } else {
                        ToastMaker.showShortToast("还未认证 ，请认证");
                        startActivity(new Intent(getActivity(),
                                FourPartAct.class));
                    }

                } else {
                    // Error code "9998" opens the login dialog; "9999" and any other code show the
                    // same generic error toast.
                    if ("9999".equals(obj.getString("errorCode"))) {
                        ToastMaker.showShortToast("系统错误");
                    } else if ("9998".equals(obj
                            .getString("errorCode"))) {
                        new show_Dialog_IsLogin(getActivity())
                                .show_Is_Login();
                    } else {
                        ToastMaker.showShortToast("系统错误");
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                ToastMaker.showShortToast("请检查网络");
            }
        });

    }

    @Override
    public void onBanlanceChanged(String banlance) {
        if (!TextUtils.isEmpty(banlance)) {
            double newBanlance = Double.parseDouble(banlance);
            tv_balance_money
                    .setText("" + stringCut.getNumKb(newBanlance));
        }
    }

    /**
     * Sums interest over 30-day periods in which the principal shrinks by amount/n each period;
     * rate is a percent, and couponAmount is added to the principal of every period.
     */
    BigDecimal getEqualsAmountInterests(Integer deadline, BigDecimal amount,
                                        BigDecimal couponAmount, BigDecimal rate) {
        BigDecimal interests = new BigDecimal(0);
        // A term of 75 days gives n = ceil(2.5) = 3, with periods of 30, 30 and 15 days.
        int n = (int) Math.ceil(Double.valueOf(deadline) / 30);
        int days = 30;
        int i = 0;
        while (i < n) {
            // Only the final period uses the days left over; all earlier ones keep 30.
            if (n - i == 1) {
                days = deadline - i * 30;
            }
            // Principal outstanding in period i is (n − i)/n of amount, rounded to cents. For 3000
            // over 3 periods that is 3000, 2000, then 1000.
            BigDecimal surplusAmount = new BigDecimal(n - i)
                    .divide(new BigDecimal(n), 10, BigDecimal.ROUND_HALF_UP)
                    .multiply(amount).setScale(2, BigDecimal.ROUND_HALF_UP);
            // 收益 = 余额（本金）*年化收益率 /360天 *天数 /
            // 100.00 保留2位小数
            BigDecimal interest = surplusAmount.add(couponAmount)
                    .multiply(rate.divide(new BigDecimal(360), 10,
                            BigDecimal.ROUND_CEILING))
                    .multiply(new BigDecimal(days))
                    .setScale(10, BigDecimal.ROUND_HALF_UP)
                    .divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP);
            interests = interests.add(interest);
            i++;
        }
        return interests;
    }

}
