/*
 * Shows one product's detail page and keeps it current. initParams reads the product id and type
 * from a deep-link URI or from intent extras, and every onResume posts them with the stored uid to
 * the detail endpoint. On success the callback queues a GET_OK message and passes the response map
 * to getProInfo, which copies values into the public fields and fills the views; the queued
 * message then runs initViewPager. Closed product states and the one-time-limit case grey the page
 * through no_checked or AlreayUesd. Clicks and EventBus events 15 and 17 open login, the
 * calculator dialog, the invest screen with the loaded fields as extras, or overlay fragments.
 */
package com.brinonex.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinonex.R;
import com.brinonex.application.LocalApplication;
import com.brinonex.bean.ConponsBean;
import com.brinonex.inter.HomeToInvest;
import com.brinonex.urlConfig.UrlConfig;
import com.brinonex.utils.ActivityEvent;
import com.brinonex.utils.LogM;
import com.brinonex.utils.show_Dialog_IsLogin;
import com.brinonex.utils.stringCut;
import com.brinonex.view.DialogFragmentWindow;
import com.brinonex.view.ToastMaker;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * The public fields hold the most recent load and are rewritten on each detail response. onClick
 * reads them back to build the invest intent, so before the first successful getProInfo most of
 * them are still null or zero.
 */
public class Detail_Piaoju_ActFirst extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_wendan)
    private TextView tv_wendan;
    @ViewInject(R.id.iv_icon_experiencecashquan)
    private TextView iv_icon_experiencecashquan;
    @ViewInject(R.id.rl_progress)
    private RelativeLayout rl_progress;
    @ViewInject(R.id.textview_progress_data)
    private TextView textview_progress_data;
    @ViewInject(R.id.textview_progress_title)
    private TextView textview_progress_title;
    @ViewInject(R.id.textview_endtime_data)
    private TextView textview_endtime_data;
    @ViewInject(R.id.textview_join_data)
    private TextView textview_join_data;
    @ViewInject(R.id.progressbar_pert_new)
    private ProgressBar progressbar_pert_new;
    @ViewInject(R.id.title_leftimageview)
    private ImageView title_leftimageview;
    @ViewInject(R.id.title_centertextview)
    private TextView title_centertextview;
    @ViewInject(R.id.title_name)
    private TextView title_name;
    @ViewInject(R.id.tv_act_type)
    private TextView tv_act_type;
    @ViewInject(R.id.tv_jindu)
    private TextView tv_jindu;
    @ViewInject(R.id.textview_xiantou)
    private TextView textview_xiantou;
    @ViewInject(R.id.textview_maxAmount)
    private TextView textview_maxAmount;
    @ViewInject(R.id.textview_amount_unit)
    private TextView textview_amount_unit;
    @ViewInject(R.id.progressbar_pert)
    private ProgressBar progressbar_pert;
    @ViewInject(R.id.image_isDouble)
    private TextView image_isDouble;
    @ViewInject(R.id.image_isCash)
    private TextView image_isCash;
    @ViewInject(R.id.image_isInterest)
    private TextView image_isInterest;
    @ViewInject(R.id.image_isReayCash)
    private TextView image_isReayCash;
    @ViewInject(R.id.textview_deadline)
    private TextView textview_deadline;
    @ViewInject(R.id.textview_status)
    private TextView textview_status;
    @ViewInject(R.id.tv_deadline)
    private TextView tv_deadline;
    @ViewInject(R.id.tv_activity_rate)
    private TextView tv_activity_rate;
    @ViewInject(R.id.tv_leastaAmount)
    private TextView tv_leastaAmount;
    @ViewInject(R.id.tv_maxAmount)
    private TextView tv_maxAmount;
    @ViewInject(R.id.ll_textview_amount)
    private LinearLayout ll_textview_amount;
    @ViewInject(R.id.imageview_vip)
    private ImageView imageview_vip;
    @ViewInject(R.id.tv_rate)
    private TextView tv_rate;
    @ViewInject(R.id.tv_piaofrom)
    private TextView tv_piaofrom;
    @ViewInject(R.id.textview_prodetail)
    private TextView textview_prodetail;
    @ViewInject(R.id.tv_qixian)
    private TextView tv_qixian;
    @ViewInject(R.id.rl_layout_introduce)
    private RelativeLayout rl_layout_introduce;
    @ViewInject(R.id.rl_layout_data)
    private RelativeLayout rl_layout_data;
    @ViewInject(R.id.rl_layout_log)
    private RelativeLayout rl_layout_log;
    @ViewInject(R.id.imageview_back)
    private ImageView imageview_back;
    @ViewInject(R.id.tv_invest)
    private TextView tv_invest;
    @ViewInject(R.id.tv_date_buy)
    private TextView tv_date_buy;
    @ViewInject(R.id.tv_date_getmoney)
    private TextView tv_date_getmoney;
    @ViewInject(R.id.tv_date_end)
    private TextView tv_date_end;
    @ViewInject(R.id.tv_date_start)
    private TextView tv_date_start;
    @ViewInject(R.id.tv_date_explain)
    private TextView tv_date_explain;
    @ViewInject(R.id.layout_calculate_mnoney)
    private RelativeLayout layout_calculate_mnoney;
    @ViewInject(R.id.tv_unit)
    private TextView tv_unit;
    @ViewInject(R.id.tv_date_name1)
    private TextView tv_date_name1;

    @ViewInject(R.id.iv_jindu)
    private ImageView iv_jindu;
    /**
     * Filled from the info key "establish" and shown formatted in tv_date_start; it stays 0 when
     * that key is absent.
     */
    public long endDate;
    public String fullName;
    /**
     * Coupons from the latest load, already filtered in getProInfo so that none has an
     * enableAmount above surplusAmount; null when the response carried no coupons.
     */
    public ArrayList<ConponsBean> hongbaoList;
    private int hongbaoId;
    public String increasAmount;
    public Integer repayType;
    public String repayTypeName;
    public String surplusAmount;
    public String maxAmount;
    public String minAmount;
    public Integer loanType;
    public String leastaAmount;
    public String balance;
    public String rate;
    public String deadline;
    /**
     * pid and ptype come from initParams and pid goes with every detail request; ptype "5"
     * switches the page to the rl_progress layout in getProInfo, no_checked and AlreayUesd.
     */
    public String pid;
    public String ptype;
    public String uid;
    public String name;
    public String address;
    public String sex;
    public String certificateNo;
    public String industry;
    public String usrName;
    public String creditQuality;
    public String stability;
    public String repaymentAbility;
    public String debtGuarantee;
    public String assetStrength;
    public String star;


    /**
     * A single dialog instance is reused; every caller checks isAdded before show, because showing
     * a fragment instance that is already added throws.
     */
    public DialogFragmentWindow dialogFragmentWindow;
    public String activityRate;
    public long startDate;

    /**
     * The only message mHandler handles; it is sent after a successful load so that initViewPager
     * runs.
     */
    private static final int GET_OK = 1;

    private ArrayList<Fragment> fragList;
    private TextView show_info;
    @ViewInject(R.id.layout_date_name)
    private LinearLayout layout_date_name;
    /**
     * Copied from the detail map on each load; when it is "0" for a product whose isRookie is 1,
     * getProInfo greys the page through AlreayUesd.
     */
    private String haveFifteendaysInvest;

    /**
     * The listener gets the balance from every successful load through onBanlanceChanged; while it
     * is null the balance is only stored in the field.
     */
    public void setListener(HomeToInvest listener) {
        this.listener = listener;
    }

    private HomeToInvest listener;

    @Override
    protected int getLayoutId() {
        return R.layout.act_pro_detail;
    }

    public String getFullName() {
        return fullName;
    }

    @Override
    protected void initParams() {
        LogM.LOGI("chengtao", "chengtao aaaaaainitParams");
        // This register form names the handler method, so every posted ActivityEvent is delivered
        // to the Detail_Piaoju_ActFirst(ActivityEvent) method below; onDestroy undoes it.
        EventBus.getDefault().register(this, "Detail_Piaoju_ActFirst", ActivityEvent.class);//注册壳Activity的事件的处理回调
        // LocalApplication keeps a reference to this instance until onDestroy sets it back to
        // null.
        LocalApplication.getInstance().setmDetail_Piaoju_ActFirst(this);
        // preferences must be set here, before getProDetail reads the uid and isLogin reads the
        // "login" flag.
        preferences = LocalApplication.getInstance().sharereferences;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        height = metrics.heightPixels;// 屏幕高度（像素）
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // A deep link carries the product in the "product" query parameter and the type in
        // "ptype"; any other start supplies them as "pid" and "ptype" extras.
        if (uri != null) {
            pid = uri.getQueryParameter("product");
            ptype = uri.getQueryParameter("ptype");
        } else {
            pid = getIntent().getStringExtra("pid");
            ptype = getIntent().getStringExtra("ptype");
        }
        // When a URI came without a "product" parameter, pid is still empty here, so the "pid"
        // extra fills it; ptype gets no such second source.
        if (TextUtils.isEmpty(pid) && getIntent().getExtras() != null) {
            pid = getIntent().getExtras().getString("pid");
        }


        title_name.setText("产品详情");
        initClick();
        initDialog();
        // setCompoundDrawables draws a drawable within its own bounds, so both arrows are sized to
        // their minimum width and height once here.
        up = getResources().getDrawable(R.drawable.icon_up);
        up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
        down = getResources().getDrawable(R.drawable.icon_down);
        down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogM.LOGI("chengtao", "chengtao abc Detail_piaoju_ActFirst onResume");
        // Reloading on every resume makes the page reflect a login or an investment done in a
        // screen opened from here; each reload shows the wait dialog again.
        getProDetail();
    }

    @Override
    protected void onDestroy() {
        // A closed detail must stop taking events 15/17, or each one opens its own login screen.
        EventBus.getDefault().unregister(this);
        LocalApplication.getInstance().setmDetail_Piaoju_ActFirst(null);
        super.onDestroy();
    }

    private void initClick() {
        title_leftimageview.setOnClickListener(this);
        layout_calculate_mnoney.setOnClickListener(this);
        tv_invest.setOnClickListener(this);
        imageview_back.setOnClickListener(this);
        rl_layout_log.setOnClickListener(this);
        rl_layout_data.setOnClickListener(this);
        rl_layout_introduce.setOnClickListener(this);
        textview_status.setOnClickListener(this);
    }

    /**
     * Returns the stored "login" flag; when it is false it also starts LoginActivity with
     * LoginOrRegis "1", so any caller that gets false has already sent the user to the login
     * screen and needs no further step.
     */
    private boolean isLogin() {
        boolean islogin = false;
        if (preferences.getBoolean("login", false)) {
            islogin = true;
        } else {
            startActivity(new Intent(this, LoginActivity.class).putExtra("LoginOrRegis", "1"));
        }
        return islogin;
    }

    /**
     * It has a void return type, so it is an ordinary method and not a constructor; its name must
     * match the string given to EventBus register. Event 15 opens dialog page 1 under tag "bb",
     * event 17 opens page 0 under tag "aa", and any other value is ignored.
     */
    public void Detail_Piaoju_ActFirst(ActivityEvent event) {
        switch (event.getText()) {
            case 15:
                if (isLogin() && !dialogFragmentWindow.isAdded()) {
                    dialogFragmentWindow.show(getSupportFragmentManager(), "bb");
                    // show only commits a fragment transaction, so the page switch is posted to a
                    // later turn of the main looper, after the dialog has been added.
                    new Handler().post(new Runnable() {
                        public void run() {
                            dialogFragmentWindow.setCurrentFragment(1);
                        }
                    });
                }
                break;
            case 17:
                if (isLogin() && !dialogFragmentWindow.isAdded()) {
                    dialogFragmentWindow.show(getSupportFragmentManager(), "aa");
                    new Handler().post(new Runnable() {
                        public void run() {
                            dialogFragmentWindow.setCurrentFragment(0);
                        }
                    });
                }
                break;
        }
    }


    /**
     * The "showWhich" argument must be attached here, before the first show, since a fragment's
     * arguments can no longer be replaced once it is added and its state saved.
     */
    private void initDialog() {
        dialogFragmentWindow = new DialogFragmentWindow();
        Bundle bundle = new Bundle();
        bundle.putString("showWhich", "notnew");
        dialogFragmentWindow.setArguments(bundle);
    }


    /**
     * mMyPagerAdapter reads fragList and mTittle, which must hold matching entries before it
     * serves any page.
     */
    private MyPagerAdapter mMyPagerAdapter;
    private String[] mTittle;
    private int height;
    private SharedPreferences preferences;

    /**
     * Pages and titles are looked up by position in fragList and mTittle, and getCount follows
     * fragList only, so mTittle needs at least as many entries as fragList or getPageTitle goes
     * out of range.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragList.get(position);

        }

        @Override
        public CharSequence getPageTitle(int position) {

            return mTittle[position];
        }

        @Override
        public int getCount() {
            return fragList.size();
        }

        /**
         * With this empty override a page fragment that leaves the adapter's range is not
         * detached, so each fragment in fragList stays in the FragmentManager once created.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 页面不销毁
        }
    }

    @Override
    public void onClick(View v) {
        // Handle item selection
        switch (v.getId()) {
            // The calculator opens the same dialog page 0 as event 17, under the same tag "aa".
            case R.id.layout_calculate_mnoney:
                if (isLogin() && !dialogFragmentWindow.isAdded()) {
                    dialogFragmentWindow.show(getSupportFragmentManager(), "aa");
                    new Handler().post(new Runnable() {
                        public void run() {
                            dialogFragmentWindow.setCurrentFragment(0);
                        }
                    });
                }
                break;
            case R.id.tv_invest:
                // The extras are the field values at the moment of the tap. hongbaoList goes
                // through the Serializable putExtra overload, so ConponsBean items must be
                // serializable, and a null list arrives as a null extra.
                if (isLogin()) {
                    startActivity(new Intent(this, InvestActivity.class)
                            .putExtra("hongbaoList", hongbaoList)
                            .putExtra("minAmount", minAmount)
                            .putExtra("rate", rate)
                            .putExtra("activityRate", activityRate)
                            .putExtra("deadline", deadline)
                            .putExtra("maxAmount", maxAmount)
                            .putExtra("surplusAmount", surplusAmount)
                            .putExtra("balance", balance)
                            .putExtra("leastaAmount", leastaAmount)
                            .putExtra("increasAmount", increasAmount)
                            .putExtra("loanType", loanType)
                            .putExtra("pid", pid)
                            .putExtra("startDate", startDate)
                            .putExtra("deadline", deadline)
                            .putExtra("ptype", ptype)
                            .putExtra("fullName", fullName)
                            .putExtra("isRookie", isRookie)
                            .putExtra("repayType", repayType));
                }
                break;
            case R.id.textview_status:
                // Only repayType 2 or 3 opens helpActivity; 1 or a null repayType leaves the tap
                // without effect.
                if (repayType != null) {
                    if (repayType == 1) {
                        // 到期一次性还本付息，无需说明页
                    } else if (repayType == 2) {
                        startActivity(new Intent(this, helpActivity.class));
                    } else if (repayType == 3) {
                        startActivity(new Intent(this, helpActivity.class));

                    }
                }
                break;
            case R.id.imageview_back:
                finish();
                break;
            // Each tap adds a new fragment over the container R.id.fl and puts the transaction on
            // the back stack, so Back removes it and shows the detail again; add rather than
            // replace keeps the detail views alive underneath.
            case R.id.rl_layout_introduce://项目介绍
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                Frag_ProDetails_introduce rightFragment = new Frag_ProDetails_introduce();
                transaction.add(R.id.fl, rightFragment);
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            case R.id.rl_layout_data://资料审核
                FragmentTransaction transaction_data = getSupportFragmentManager().beginTransaction();
                Frag_ProDetails_picture rightFragment_data = new Frag_ProDetails_picture();
                transaction_data.add(R.id.fl, rightFragment_data);
                transaction_data.addToBackStack(null);
                transaction_data.commit();
                break;
            case R.id.rl_layout_log://投资记录
                FragmentTransaction transaction_log = getSupportFragmentManager().beginTransaction();
                Frag_ProDetails_record rightFragment_log = new Frag_ProDetails_record();
                transaction_log.add(R.id.fl, rightFragment_log);
                transaction_log.addToBackStack(null);
                transaction_log.commit();
                break;
            case R.id.title_leftimageview:
                finish();
                break;
        }
    }

    /**
     * 网络请求
     */
    private void getProDetail() {

        showWaitDialog("加载中...", true, "");
        // uid falls back to an empty string when nothing is stored, so the request still goes out
        // for a user who is not logged in.
        OkHttpUtils.post()
                .url("https://wap.lender.example/product/detail.do")//设置URl
                .addParams("pid", pid)
                .addParams("uid", preferences.getString("uid", ""))
                .addParams("version", UrlConfig.version)
                .addParams("channel", "2")
                .build()//执行
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String response) {
                        LogM.LOGI("chengtao", "chengtao detail response =" + response);
                        dismissDialog();
                        JSONObject obj = JSON.parseObject(response);
                        // The message is only queued: when this callback runs on the main thread,
                        // as the view updates in getProInfo need, mHandler handles it after
                        // getProInfo has returned, so initViewPager sees the loanType just loaded.
                        // errorCode "9998" shows the login prompt of show_Dialog_IsLogin; "9999"
                        // and every other failure only toast.
                        if (obj.getBoolean("success")) {
                            mHandler.sendEmptyMessage(GET_OK);
                            JSONObject map = obj.getJSONObject("map");
                            getProInfo(map);
                        } else if ("9999".equals(obj.getString("errorCode"))) {
                            ToastMaker.showShortToast("系统异常");
                        } else if ("9998".equals(obj.getString("errorCode"))) {
                            new show_Dialog_IsLogin(Detail_Piaoju_ActFirst.this).show_Is_Login();
                        } else {
                            ToastMaker.showShortToast("系统异常");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastMaker.showShortToast("请检查网络");
                    }
                });


    }

    /**
     * True when the remaining amount is at or below the minimum investment; set in getProInfo,
     * which also changes the invest button text in that case.
     */
    public boolean isEndTip = false;
    public long interestDay;
    public Integer isRookie;
    private String isVIP;
    public long expireDate;
    private String backAmount;
    /**
     * up and down are given bounds in initParams so they can be handed to setCompoundDrawables
     * directly.
     */
    private Drawable up;
    private Drawable down;

    /**
     * Reads the "info" object and top-level keys of the detail map into fields and views. info is
     * dereferenced without a check, so it must be present, and rate, activityRate, surplusAmount,
     * leastaAmount and amount must parse as doubles, as must maxAmount when isRookie is 1, or
     * Double.parseDouble throws. Every field that no_checked and AlreayUesd read is assigned
     * before the status branch at the end calls them.
     */
    private void getProInfo(JSONObject map) {
        JSONObject info = map.getJSONObject("info");
        // loanType is replaced only when the key exists, so a response without it keeps the
        // earlier value, which is null before the first load.
        if (map.getLong("loanType") != null) {
            loanType = map.getInteger("loanType");
        }

        JSONObject claimsCustomerInfo = map
                .getJSONObject("claimsCustomerInfo");
        JSONObject riskManagementGrade = map
                .getJSONObject("riskManagementGrade");
        LogM.LOGI("chengtao", "chengtao aabb riskManagementGrade = "
                + (riskManagementGrade != null ? riskManagementGrade.toJSONString() : null));
        // Each customer field is overwritten only when its key is present, so a later response
        // that drops a key keeps the value from an earlier load.
        if (claimsCustomerInfo != null) {
            if (claimsCustomerInfo.containsKey("usrName")) {
                usrName = claimsCustomerInfo.getString("usrName");
            }
            if (claimsCustomerInfo.containsKey("industry")) {
                industry = claimsCustomerInfo.getString("industry");
            }
            if (claimsCustomerInfo.containsKey("certificateNo")) {
                certificateNo = claimsCustomerInfo.getString("certificateNo");
            }
            if (claimsCustomerInfo.containsKey("sex")) {
                sex = claimsCustomerInfo.getString("sex");
            }

            if (claimsCustomerInfo.containsKey("name")) {
                name = claimsCustomerInfo.getString("name");
            }

            if (claimsCustomerInfo.containsKey("address")) {
                address = claimsCustomerInfo.getString("address");
            }
        }
        if (riskManagementGrade != null) {
            LogM.LOGI("chengtao", "chengtao aabb riskManagementGrade ENTER ");
            if (riskManagementGrade.containsKey("creditQuality")) {
                creditQuality = riskManagementGrade.getString("creditQuality");

            }
            LogM.LOGI("chengtao", "chengtao aabb riskManagementGrade ENTER creditQuality = " + creditQuality);
            if (riskManagementGrade.containsKey("stability")) {
                stability = riskManagementGrade.getString("stability");
            }
            // These four use getString != null where the two above use containsKey: a key present
            // with a null value clears creditQuality or stability but leaves these fields at their
            // previous values.
            if (riskManagementGrade.getString("repaymentAbility") != null) {
                repaymentAbility = riskManagementGrade.getString("repaymentAbility");
            }
            if (riskManagementGrade.getString("debtGuarantee") != null) {
                debtGuarantee = riskManagementGrade.getString("debtGuarantee");
            }
            if (riskManagementGrade.getString("assetStrength") != null) {
                assetStrength = riskManagementGrade.getString("assetStrength");
            }
            if (riskManagementGrade.getString("star") != null) {
                star = riskManagementGrade.getString("star");
            }
            LogM.LOGI("chengtao", "chengtao aabb riskManagementGrade creditQuality = " + creditQuality);
            LogM.LOGI("chengtao", "chengtao aabb riskManagementGrade stability = " + stability);
            LogM.LOGI("chengtao", "chengtao aabb riskManagementGrade repaymentAbility = " + repaymentAbility);
            LogM.LOGI("chengtao", "chengtao aabb riskManagementGrade debtGuarantee = " + debtGuarantee);
            LogM.LOGI("chengtao", "chengtao aabb riskManagementGrade assetStrength = " + assetStrength);
            LogM.LOGI("chengtao", "chengtao aabb riskManagementGrade star = " + star);
        }

        balance = map.getString("balance");
        if (listener != null) {
            listener.onBanlanceChanged(balance);
        }
        minAmount = map.getString("minAmount");

        // nowTime stays 0 when the key is absent; it is the date formatted into tv_date_buy for a
        // product that is still open.
        long nowTime = 0;
        if (map.getLong("nowTime") != null) {
            nowTime = map.getLong("nowTime");
        }
        repayTypeName = info.getString("repayTypeName");
        repayType = info.getInteger("repayType");
        maxAmount = info.getString("maxAmount");
        interestDay = info.getLongValue("interestDay");
        String accept = info.getString("accept");
        final String appUrl = info.getString("appUrl");
        deadline = info.getString("deadline");
        if (info.containsKey("isRookie")) {
            isRookie = info.getInteger("isRookie");
        }
        surplusAmount = info.getString("surplusAmount");
        leastaAmount = info.getString("leastaAmount");
        increasAmount = info.getString("increasAmount");
        activityRate = info.getString("activityRate");
        double msurplusAmount = 0;
        double mleastaAmount = 0;
        // Example: surplusAmount "500" and leastaAmount "1000" give 500 <= 1000, so isEndTip
        // becomes true and the button reads "立刻满标". When either string is missing, neither
        // isEndTip nor the button is touched.
        if (leastaAmount != null && surplusAmount != null) {
            msurplusAmount = Double.parseDouble(surplusAmount);
            mleastaAmount = Double.parseDouble(leastaAmount);
            if (msurplusAmount <= mleastaAmount) {
                isEndTip = true;
                tv_invest.setText("立刻满标");
            } else {
                isEndTip = false;
            }

        }


        // Each load replaces hongbaoList; an empty or missing list leaves it null, so coupons of
        // an earlier load are not offered again.
        JSONArray list = map.getJSONArray("couponList");

        if (list != null && list.size() != 0) {
            hongbaoList = (ArrayList<ConponsBean>) JSON.parseArray(list.toJSONString(),
                    ConponsBean.class);
            if (surplusAmount != null) {
                msurplusAmount = Double.parseDouble(surplusAmount);

                // Example: surplus 1000 with enableAmounts 100, 5000, 200. At i = 0 the 100 coupon
                // stays; at i = 1 the 5000 coupon is removed and i-- makes the loop look at index
                // 1 again, now the 200 coupon, which stays. Without i-- the element that shifts
                // into the removed slot would never be checked.
                for (int i = 0; i < hongbaoList.size(); i++) {
                    double enableAmount = hongbaoList.get(i).getEnableAmount();
                    LogM.LOGI("chengtao", "chengtao detail response enable msurplusAmount =" + msurplusAmount);
                    LogM.LOGI("chengtao", "chengtao detail response enable  enableAmount =" + enableAmount);
                    if (msurplusAmount < enableAmount) {
                        hongbaoList.remove(hongbaoList.get(i));
                        i--;
                    }
                }
            }
        } else {
            hongbaoList = null;
        }

        // backAmount is replaced only when the key exists, so a previous non-zero value still
        // shows the cash-back tag later on.
        if (info.containsKey("backAmount")) {
            backAmount = info.getString("backAmount");
        }

        rate = info.getString("rate");
        String tianshu = map.getString("endDateStr");
        haveFifteendaysInvest = map.getString("haveFifteendaysInvest");
        // getLong returns a Long that is unboxed into a long here, so "startDate" must be present
        // in info.
        startDate = info.getLong("startDate");
        // The end date text and the second date from getNextTwoDate both come from expireDate;
        // without the key both views keep earlier text.
        if (info.containsKey("expireDate")) {
            expireDate = info.getLong("expireDate");
            tv_date_end.setText(stringCut.getDateYearToString(expireDate));
            tv_date_getmoney.setText(stringCut.getNextTwoDate(expireDate, 2));
        }
        if (info.containsKey("establish")) {
            endDate = info.getLong("establish");
            tv_date_start.setText(stringCut.getDateYearToString(endDate));
        }

        // A non-empty accept becomes a visible tag; when appUrl is also set, tapping it opens
        // WebViewActivity with sharing on, appUrl as the page and accept as the title. accept is
        // captured by the inner class, which Java allows because it is never reassigned.
        if (!TextUtils.isEmpty(accept)) {
            tv_act_type.setVisibility(View.VISIBLE);
            tv_act_type.setText(accept);
            if (!TextUtils.isEmpty(appUrl)) {
                tv_act_type.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogM.LOGI("chengtao", "chengtao urll appUrl = " + appUrl);
                        startActivity(new Intent(Detail_Piaoju_ActFirst.this, WebViewActivity.class)
                                .putExtra("SHOW_SHARE", "YES")
                                .putExtra("URL", appUrl)
                                .putExtra("TITLE", accept));
                    }
                });
            }
        } else {
            tv_act_type.setVisibility(View.GONE);
            // With no accept text the tag is hidden, unless isRookie is 1, which reuses it to show
            // "限投一次".
            if (isRookie != null && isRookie == 1) {
                tv_act_type.setVisibility(View.VISIBLE);
                tv_act_type.setText("限投一次");
            }
        }

        tv_qixian.setText("剩余期限：" + tianshu);//距离结束天数
        // rate_h always ends in "% ", so the span covers exactly the last two characters: if
        // getNumKb gives "8.5", the text is "8.5% " and only "% " is drawn at 0.6 of the size.
        String rate_h = stringCut.getNumKb(Double.parseDouble(rate)) + "% ";
        SpannableString ss = new SpannableString(rate_h);
        ss.setSpan(new RelativeSizeSpan(0.6f), rate_h.length() - 2, rate_h.length(), 0);
        tv_rate.setText(ss);

        if (backAmount != null && !backAmount.equals("0")) {
            tv_wendan.setVisibility(View.VISIBLE);
            tv_wendan.setText("满标返现");
        }

        // An activityRate that parses to 0 hides the extra-rate view; anything else shows it
        // prefixed with "+" and suffixed with "%".
        if (Double.parseDouble(activityRate) != 0) {
            tv_activity_rate.setVisibility(View.VISIBLE);
            tv_activity_rate.setText("+" + stringCut.getNumKb(Double.parseDouble(activityRate)) + "%");
        } else {
            tv_activity_rate.setVisibility(View.GONE);
        }

        // Each badge turns visible only when its flag is exactly the string "1".
        if ("1".equals(info.getString("isInterest"))) {
            image_isInterest.setVisibility(View.VISIBLE);
        }
        if ("1".equals(info.getString("isReadyCash"))) {
            image_isReayCash.setVisibility(View.VISIBLE);
        }

        if ("1".equals(info.getString("isTasteMoney"))) {
            iv_icon_experiencecashquan.setVisibility(View.VISIBLE);
        }
        if ("1".equals(info.getString("isCash"))) {
            image_isCash.setVisibility(View.VISIBLE);
        }
        if ("1".equals(info.getString("isDouble"))) {
            image_isDouble.setVisibility(View.VISIBLE);
        }

        fullName = info.getString("fullName");
        title_name.setText(fullName);
        tv_piaofrom.setText("剩余额度：" + stringCut.getNumKb(Double.parseDouble(surplusAmount)) + "元");
        tv_deadline.setText("" + deadline);
        tv_leastaAmount.setText("起投金额：" + (stringCut.getNumKb(Double.parseDouble(leastaAmount))) + "元");
        // Example: maxAmount "50000" is at least 10000, so 50000 / 10000 = 5 is shown with the
        // unit 万元; "8000" is shown as 8000 with 元. Products without isRookie 1 hide
        // textview_xiantou and make the amount row INVISIBLE, which keeps its space in the layout.
        if (isRookie != null && isRookie == 1) {
            if (Double.parseDouble(maxAmount) >= 10000) {
                textview_maxAmount.setText(stringCut.getNumKbs((Double.parseDouble(maxAmount) / 10000)));
                textview_amount_unit.setText("万元");
            } else {
                LogM.LOGI("chengtao", "chengtao aaa textview_maxAmount = " + textview_maxAmount);
                LogM.LOGI("chengtao", "chengtao aaa maxAmount = " + maxAmount);
                textview_maxAmount.setText(stringCut.getNumKbs(Double.parseDouble(maxAmount)));
                textview_amount_unit.setText("元");
            }
            // AlreayUesd runs before the status branch below, which sets the progress area's
            // visibility and the date texts again.
            if (haveFifteendaysInvest != null && "0".equals(haveFifteendaysInvest)) {
                LogM.LOGI("chengtao", "chengtao haveFifteendaysInvest =" + haveFifteendaysInvest);
                AlreayUesd();
            }
        } else {
            textview_xiantou.setVisibility(View.GONE);
            ll_textview_amount.setVisibility(View.INVISIBLE);
        }
        // Same split at 10000 for the total amount: "120000" shows 12 with 万元, "9000" shows 9000
        // with 元.
        if (Double.parseDouble(info.getString("amount")) >= 10000) {
            tv_maxAmount.setText(stringCut.getNumKbs((Double.parseDouble(info.getString("amount"))) / 10000));
            tv_unit.setText("万元");
        } else {
            tv_maxAmount.setText(stringCut.getNumKbs(Double.parseDouble(info.getString("amount"))));
            tv_unit.setText("元");
        }

        // 进度
        if (!TextUtils.isEmpty(info.getString("pert"))) {
            tv_jindu.setVisibility(View.VISIBLE);
            tv_jindu.setText(stringCut.pertCut(info.getString("pert")) + "%");
        } else {
            tv_jindu.setVisibility(View.GONE);
        }

        // Statuses "6", "8" and "9" all go through no_checked and differ only in button text and
        // progress drawable; any other status counts as open, so it animates the progress, shows
        // nowTime as the investment date and uses the coloured VIP icon instead of the grey one.
        if ("6".equals(info.getString("status"))) {
            no_checked();
            tv_invest.setText("已抢光");
            iv_jindu.setBackgroundResource(R.drawable.pro_progress2);
            tv_date_buy.setText(stringCut.getDateYearToString(startDate));
            if (info.getString("isVIP") != null && info.getString("isVIP").equals("1")) {
                imageview_vip.setImageResource(R.drawable.icon_vip_gray);
                imageview_vip.setVisibility(View.VISIBLE);
            } else {
                imageview_vip.setVisibility(View.GONE);
            }
        } else {
            if ("8".equals(info.getString("status"))) {
                no_checked();
                if (info.getString("isVIP") != null && info.getString("isVIP").equals("1")) {
                    imageview_vip.setImageResource(R.drawable.icon_vip_gray);
                    imageview_vip.setVisibility(View.VISIBLE);
                } else {
                    imageview_vip.setVisibility(View.GONE);
                }
                tv_invest.setText("待回款");
                iv_jindu.setBackgroundResource(R.drawable.pro_progress2);
                tv_date_buy.setText(stringCut.getDateYearToString(startDate));
            } else if ("9".equals(info.getString("status"))) {
                no_checked();

                if (info.getString("isVIP") != null && info.getString("isVIP").equals("1")) {
                    imageview_vip.setImageResource(R.drawable.icon_vip_gray);
                    imageview_vip.setVisibility(View.VISIBLE);
                } else {
                    imageview_vip.setVisibility(View.GONE);
                }
                tv_invest.setText("已回款");
                iv_jindu.setBackgroundResource(R.drawable.pro_progress4);
                tv_date_buy.setText(stringCut.getDateYearToString(startDate));
            } else {
                // pertCut's result must be integer text here, since Integer.valueOf throws on
                // anything else, including a missing pert.
                proAnimator(Integer.valueOf(stringCut.pertCut(info.getString("pert"))));
                tv_date_name1.setText("投资日期");
                tv_date_buy.setText(stringCut.getDateYearToString(nowTime));

                if (info.getString("isVIP") != null && info.getString("isVIP").equals("1")) {
                    imageview_vip.setImageResource(R.drawable.icon_vip);
                    imageview_vip.setVisibility(View.VISIBLE);
                } else {
                    imageview_vip.setVisibility(View.GONE);
                }

                // ptype "5" shows the rl_progress block with start date, funding progress and
                // deadline, and hides the standard progress bar, percent text and date row; other
                // types show them.
                if (ptype != null && ptype.equals("5")) {
                    rl_progress.setVisibility(View.VISIBLE);
                    iv_jindu.setVisibility(View.INVISIBLE);
                    layout_date_name.setVisibility(View.GONE);
                    progressbar_pert.setVisibility(View.GONE);
                    textview_progress_title.setVisibility(View.GONE);
                    tv_jindu.setVisibility(View.GONE);
                    progressbar_pert_new.setSecondaryProgress(100);

                    textview_join_data.setText("开始加入" + stringCut.getDateYearToString(startDate));
                    textview_endtime_data.setText("满标次日起息");
                    textview_progress_data.setText("募集进度" + stringCut.pertCut(info.getString("pert")) + "%");
                    textview_deadline.setText(deadline + "天期限");

                    // repayType picks the repayment text and explanation; a null value or one
                    // outside 1 to 3 leaves both views with their earlier text.
                    if (repayType != null) {
                        if (repayType == 1) {
                            textview_status.setText("还款方式：到期一次性还本付息");
                            tv_date_explain.setText("满标次日起息，产品到期次日回款");
                        } else if (repayType == 2) {
                            textview_status.setText("还款方式：先息后本");
                            tv_date_explain.setText("满标次日计息，按每30天还息，产品到期次日还本");
                        } else if (repayType == 3) {
                            textview_status.setText("还款方式：等额本息");
                            tv_date_explain.setText("满标次日计息，每30天次日回款本期本息");

                        }
                    }
                } else {
                    rl_progress.setVisibility(View.GONE);
                    iv_jindu.setVisibility(View.VISIBLE);
                    layout_date_name.setVisibility(View.VISIBLE);
                    progressbar_pert.setVisibility(View.VISIBLE);
                    textview_progress_title.setVisibility(View.VISIBLE);
                    tv_jindu.setVisibility(View.VISIBLE);
                    tv_date_explain.setText("满标次日起息，产品到期次日回款");

                }
            }
        }

    }

    /**
     * Animates from 0 to pert over 1000 ms and writes each frame's value into the secondary
     * progress of both bars; pert 60 fills them from 0 to 60 within one second. It starts anew on
     * every load of an open product.
     */
    private void proAnimator(int pert) {
        ValueAnimator animator = ValueAnimator.ofInt(0, pert);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (int) animation.getAnimatedValue();
                progressbar_pert.setSecondaryProgress(progress);
                progressbar_pert_new.setSecondaryProgress(progress);
            }
        });
        animator.setDuration(1000);
        animator.start();

    }

    /**
     * Greys the page for a product that can no longer be bought: the invest button is disabled,
     * the calculator hidden, and the badges, rate and tags take grey drawables and colours. It
     * reads ptype, repayType, interestDay, startDate, expireDate, deadline and backAmount, so it
     * must run after getProInfo has set them for the current load.
     */
    private void no_checked() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // LayoutParams margins are in pixels, so the gap around the button varies with screen
        // density.
        lp.setMargins(40, 20, 40, 20);
        tv_invest.setLayoutParams(lp);

        tv_invest.setBackgroundResource(R.drawable.gray_textview_bg);
        tv_invest.setEnabled(false);
        layout_calculate_mnoney.setVisibility(View.GONE);
        tv_jindu.setTextColor(Color.parseColor("#666666"));


        tv_rate.setTextColor(Color.parseColor("#ACAFBA"));

        // ptype "5" shows the interest start date and the repayment texts; other types show the
        // sale start date with the fixed explanation.
        if (ptype != null && ptype.equals("5")) {
            textview_join_data.setText("起息日期" + stringCut.getDateYearToString(interestDay));
            if (repayType != null) {
                if (repayType == 1) {
                    textview_status.setText("还款方式：到期一次性还本付息");
                    tv_date_explain.setText("满标次日起息，产品到期次日回款");
                } else if (repayType == 2) {
                    textview_status.setText("还款方式：先息后本");
                    tv_date_explain.setText("满标次日计息，按每30天还息，产品到期次日还本");
                } else if (repayType == 3) {
                    textview_status.setText("还款方式：等额本息");
                    tv_date_explain.setText("满标次日计息，每30天次日回款本期本息");

                }
            }

        } else {
            textview_join_data.setText("开售日期" + stringCut.getDateYearToString(startDate));
            tv_date_explain.setText("满标次日起息，产品到期次日回款");

        }


        rl_progress.setVisibility(View.VISIBLE);
        iv_jindu.setVisibility(View.INVISIBLE);
        layout_date_name.setVisibility(View.GONE);
        progressbar_pert.setVisibility(View.GONE);
        textview_progress_title.setVisibility(View.GONE);
        tv_jindu.setVisibility(View.GONE);
        progressbar_pert.setProgress(8);
        progressbar_pert_new.setSecondaryProgress(100);

        textview_endtime_data.setText("回款日期" + stringCut.getDateYearToString(expireDate));
        textview_progress_data.setText(deadline + "产品期限");
        textview_deadline.setText("到期次日回款");

        tv_qixian.setText("剩余期限：已抢光");

        // setCompoundDrawables uses each drawable's current bounds, which start empty, so without
        // these setBounds calls the grey icons would not be drawn.
        Drawable drawable = getResources().getDrawable(R.drawable.act_type_grey);
        Drawable redpackage_gray = getResources().getDrawable(R.drawable.redpackage_gray);
        Drawable drawable_jiaxi = getResources().getDrawable(R.drawable.jiaxi_gray);
        Drawable icon_experiencecash_disablequan = getResources().getDrawable(R.drawable.icon_experiencecash_disablequan);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        drawable_jiaxi.setBounds(0, 0, drawable_jiaxi.getMinimumWidth(), drawable_jiaxi.getMinimumHeight());
        redpackage_gray.setBounds(0, 0, redpackage_gray.getMinimumWidth(), redpackage_gray.getMinimumHeight());
        icon_experiencecash_disablequan.setBounds(0, 0, icon_experiencecash_disablequan.getMinimumWidth(), icon_experiencecash_disablequan.getMinimumHeight());

        if (backAmount != null && !backAmount.equals("0")) {
            tv_wendan.setVisibility(View.VISIBLE);
            tv_wendan.setText("满标返现");
            tv_wendan.setCompoundDrawables(drawable, null, null, null);
            tv_wendan.setTextColor(Color.parseColor("#666666"));
        }

        image_isInterest.setCompoundDrawables(drawable_jiaxi, null, null, null);
        image_isInterest.setTextColor(Color.parseColor("#666666"));

        image_isReayCash.setCompoundDrawables(drawable_jiaxi, null, null, null);
        image_isReayCash.setTextColor(Color.parseColor("#666666"));

        iv_icon_experiencecashquan.setCompoundDrawables(icon_experiencecash_disablequan, null, null, null);
        iv_icon_experiencecashquan.setTextColor(Color.parseColor("#666666"));

        image_isCash.setCompoundDrawables(redpackage_gray, null, null, null);
        image_isCash.setTextColor(Color.parseColor("#666666"));

        image_isDouble.setCompoundDrawables(drawable, null, null, null);
        image_isDouble.setTextColor(Color.parseColor("#666666"));

        tv_activity_rate.setTextColor(Color.parseColor("#ACAFBA"));

        textview_xiantou.setVisibility(View.GONE);
        tv_act_type.setBackgroundResource(R.drawable.activity_type_grey);
        tv_act_type.setTextColor(Color.parseColor("#CCCCCC"));

    }

    /**
     * Greys the page the same way as no_checked, but with the button text "限投一次，您已投资"; getProInfo
     * calls it only for a product with isRookie 1 whose haveFifteendaysInvest is "0". Unlike
     * no_checked it leaves the VIP icon and progressbar_pert's progress value alone.
     */
    private void AlreayUesd() {

        tv_invest.setText("限投一次，您已投资");
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.setMargins(40, 20, 40, 20);
        tv_invest.setLayoutParams(lp);

        tv_invest.setBackgroundResource(R.drawable.gray_textview_bg);
        tv_invest.setLayoutParams(lp);
        tv_invest.setEnabled(false);
        layout_calculate_mnoney.setVisibility(View.GONE);
        tv_jindu.setTextColor(Color.parseColor("#666666"));

        tv_rate.setTextColor(Color.parseColor("#ACAFBA"));

        if (ptype != null && ptype.equals("5")) {
            textview_join_data.setText("起息日期" + stringCut.getDateYearToString(interestDay));
            if (repayType != null) {
                if (repayType == 1) {
                    textview_status.setText("还款方式：到期一次性还本付息");
                    tv_date_explain.setText("满标次日起息，产品到期次日回款");
                } else if (repayType == 2) {
                    textview_status.setText("还款方式：先息后本");
                    tv_date_explain.setText("满标次日计息，按日还息，产品到期次日还本");
                } else if (repayType == 3) {
                    textview_status.setText("还款方式：等额本息");
                    tv_date_explain.setText("满标次日计息，每30天次日回款本期本息");

                }
            }

        } else {
            textview_join_data.setText("开售日期" + stringCut.getDateYearToString(startDate));
            tv_date_explain.setText("满标次日起息，产品到期次日回款");

        }


        rl_progress.setVisibility(View.VISIBLE);
        iv_jindu.setVisibility(View.INVISIBLE);
        layout_date_name.setVisibility(View.GONE);
        progressbar_pert_new.setSecondaryProgress(100);
        textview_endtime_data.setText("回款日期" + stringCut.getDateYearToString(expireDate));
        textview_progress_data.setText(deadline + "产品期限");
        textview_deadline.setText("到期次日回款");
        progressbar_pert.setVisibility(View.GONE);
        textview_progress_title.setVisibility(View.GONE);
        tv_jindu.setVisibility(View.GONE);
        tv_qixian.setText("剩余期限：已抢光");

        Drawable drawable = getResources().getDrawable(R.drawable.act_type_grey);
        Drawable drawable_jiaxi = getResources().getDrawable(R.drawable.jiaxi_gray);
        Drawable redpackage_gray = getResources().getDrawable(R.drawable.redpackage_gray);
        Drawable icon_experiencecash_disablequan = getResources().getDrawable(R.drawable.icon_experiencecash_disablequan);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        drawable_jiaxi.setBounds(0, 0, drawable_jiaxi.getMinimumWidth(), drawable_jiaxi.getMinimumHeight());
        redpackage_gray.setBounds(0, 0, redpackage_gray.getMinimumWidth(), redpackage_gray.getMinimumHeight());
        icon_experiencecash_disablequan.setBounds(0, 0, icon_experiencecash_disablequan.getMinimumWidth(), icon_experiencecash_disablequan.getMinimumHeight());
        if (backAmount != null && !backAmount.equals("0")) {
            tv_wendan.setVisibility(View.VISIBLE);
            tv_wendan.setText("满标返现");
            tv_wendan.setCompoundDrawables(drawable, null, null, null);
            tv_wendan.setTextColor(Color.parseColor("#666666"));
        }

        image_isInterest.setCompoundDrawables(drawable_jiaxi, null, null, null);
        image_isInterest.setTextColor(Color.parseColor("#666666"));

        image_isReayCash.setCompoundDrawables(drawable_jiaxi, null, null, null);
        image_isReayCash.setTextColor(Color.parseColor("#666666"));

        iv_icon_experiencecashquan.setCompoundDrawables(icon_experiencecash_disablequan, null, null, null);
        iv_icon_experiencecashquan.setTextColor(Color.parseColor("#666666"));

        image_isCash.setCompoundDrawables(redpackage_gray, null, null, null);
        image_isCash.setTextColor(Color.parseColor("#666666"));

        image_isDouble.setCompoundDrawables(drawable, null, null, null);
        image_isDouble.setTextColor(Color.parseColor("#666666"));

        tv_activity_rate.setTextColor(Color.parseColor("#ACAFBA"));

        textview_xiantou.setVisibility(View.GONE);
        tv_act_type.setBackgroundResource(R.drawable.activity_type_grey);
        tv_act_type.setTextColor(Color.parseColor("#CCCCCC"));
    }

    /**
     * Created with the no-argument Handler constructor in a field initializer, so it is bound to
     * the looper of the thread that constructs the activity, the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_OK:
                    initViewPager();
                    break;

            }
        }
    };

    /**
     * Passes every touch to the base class unchanged.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
    }

    /**
     * Sets only the section label: loanType 1 gives "项目介绍" and 2 gives "借款人", any other value
     * leaves the text. loanType must be non-null by now, since comparing it with an int unboxes
     * it.
     */
    private void initViewPager() {

        if (loanType == 1) {
            textview_prodetail.setText("项目介绍");
        } else {
            if (loanType == 2) {
                textview_prodetail.setText("借款人");
            }
        }
    }

}
