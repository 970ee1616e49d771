/*
 * Shows the introduction tab of a project detail screen, filled from two POST requests and from
 * fields the host activity already holds. initParams gets the project id and type from a launching
 * URI or from intent extras, then calls detail_info and getProDetail. The detail_info response
 * picks one of two layouts: is_projectList shows the company, legal person and audit-item
 * sections, while setBorrobwer shows the borrower section. Both layouts copy five rating texts
 * from the host and draw star icons through setStart. The getProDetail response stores three
 * texts, which detailText writes into their blocks. The host must be a Detail_Piaoju_ActFirst,
 * stored in onActivityCreated, because onResume, the response handlers and toInvest read its
 * fields.
 */
package com.brinonex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinonex.R;
import com.brinonex.adapter.Ad_Item_Auditing;
import com.brinonex.application.LocalApplication;
import com.brinonex.urlConfig.UrlConfig;
import com.brinonex.utils.ActivityEvent;
import com.brinonex.utils.LogM;
import com.brinonex.view.MyGridView;
import com.brinonex.view.ToastMaker;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 项目详情--介绍
 */
public class Frag_ProDetails_introduce extends BaseFragment implements View.OnClickListener {

    /**
     * Fields marked ViewInject are bound by id from the frag_prodetails_introduce layout.
     * initParams and both response handlers use them without null checks, so they must be bound
     * before initParams runs.
     */
    @ViewInject(R.id.textview_title)
    private TextView textview_title;

    /**
     * Tapping it pops the host's fragment back stack.
     */
    @ViewInject(R.id.imageview_back)
    private ImageView imageview_back;

    /**
     * Finance block: is_projectList makes it visible and setBorrobwer hides it.
     */
    @ViewInject(R.id.rl_financelayout)
    private RelativeLayout rl_financelayout;

    /**
     * Borrower block. setBorrobwer looks up every borrower view inside it, so its layout must
     * contain all of those ids.
     */
    @ViewInject(R.id.mortgagorlayout)
    private LinearLayout mortgagorlayout;

    /**
     * Tapping it only posts ActivityEvent(17) on the default EventBus; it opens no screen from
     * here.
     */
    @ViewInject(R.id.layout_calculate_mnoney)
    private RelativeLayout layout_calculate_mnoney;
    /**
     * The person and company containers follow the finance block: shown for a project list, hidden
     * for a borrower.
     */
    @ViewInject(R.id.ll_person_info)
    private LinearLayout ll_person_info;
    @ViewInject(R.id.ll_company_info)
    private LinearLayout ll_company_info;

    @ViewInject(R.id.textview_compay_name)
    private TextView textview_compay_name;

    @ViewInject(R.id.textview_compay_type)
    private TextView textview_compay_type;

    @ViewInject(R.id.textview_compay_address)
    private TextView textview_compay_address;

    @ViewInject(R.id.textview_person_name)
    private TextView textview_person_name;

    @ViewInject(R.id.textview_person_id)
    private TextView textview_person_id;

    @ViewInject(R.id.textview_person_sex)
    private TextView textview_person_sex;

    @ViewInject(R.id.textview_person_loc_info)
    private TextView textview_person_loc_info;

    /**
     * Rating rows of the project-list layout, each with one text and one star icon. The texts come
     * from host fields and the icons from setStart.
     */
    @ViewInject(R.id.textview_compay_value_one)
    private TextView textview_compay_value_one;

    @ViewInject(R.id.imageview_one)
    private ImageView imageview_one;

    @ViewInject(R.id.textview_compay_value_two)
    private TextView textview_compay_value_two;

    @ViewInject(R.id.imageview_two)
    private ImageView imageview_two;

    @ViewInject(R.id.textview_compay_value_three)
    private TextView textview_compay_value_three;

    @ViewInject(R.id.imageview_three)
    private ImageView imageview_three;

    @ViewInject(R.id.textview_compay_value_four)
    private TextView textview_compay_value_four;

    @ViewInject(R.id.imageview_four)
    private ImageView imageview_four;

    @ViewInject(R.id.textview_compay_value_five)
    private TextView textview_compay_value_five;

    @ViewInject(R.id.imageview_five)
    private ImageView imageview_five;

    /**
     * Review block, shown and hidden together with the finance block.
     */
    @ViewInject(R.id.rl_layout_review)
    private RelativeLayout rl_layout_review;

    /**
     * Project id, taken from the "product" query parameter of a launching URI, or else from the
     * "pid" extra. It stays null if neither is present, and both requests send it.
     */
    private String pid;

    /**
     * Project type, read the same way from "ptype". Only detail_info sends it, under the key
     * "type".
     */
    private String ptype;
    @ViewInject(R.id.targetView)
    private ScrollView scrollView;
    /**
     * Gets a new Ad_Item_Auditing adapter over mNameList on each project-list response.
     */
    @ViewInject(R.id.gridview_check_content)
    private MyGridView gridview_check_content;
    @ViewInject(R.id.tv_check_nomessage)
    private TextView tv_check_nomessage;
    /**
     * Opens InvestActivity when tapped; onResume may replace its label.
     */
    @ViewInject(R.id.tv_invest)
    private TextView tv_invest;

    /**
     * Audit item names for the grid. is_projectList clears the list before refilling it, so a
     * repeated response replaces the items instead of appending to them.
     */
    private ArrayList<String> mNameList = new ArrayList<>();

    /**
     * Borrower text views are not injected. setBorrobwer looks them up inside mortgagorlayout on
     * each call, so they are null until the first borrower response.
     */
    private TextView textview_borrower_name;
    private TextView textview_borrower_marriage;
    private TextView textview_borrower_age;
    private TextView textview_borrower_education;
    private TextView textview_borrower_inCome;
    private TextView textview_borrower_house;
    private TextView textview_borrower_houseLoan;
    private TextView textview_borrower_car;
    private TextView textview_borrower_carloan;
    private TextView textview_borrower_industry;
    private TextView textview_borrower_scale;
    private TextView textview_borrower_workjob;
    private TextView textview_borrower_workcity;
    private TextView textview_borrower_worktime;

    /**
     * Row containers for optional borrower fields. setBorrobwer hides the whole row when its value
     * is missing, so the row's label disappears along with the value.
     */
    private LinearLayout ll_textview_borrower_education;
    private LinearLayout ll_textview_borrower_inCome;
    private LinearLayout ll_textview_borrower_house;
    private LinearLayout ll_textview_borrower_houseLoan;
    private LinearLayout ll_textview_borrower_car;
    private LinearLayout ll_textview_borrower_carloan;
    private LinearLayout ll_textview_borrower_industry;
    private LinearLayout ll_textview_borrower_scale;
    private LinearLayout ll_textview_borrower_workjob;
    private LinearLayout ll_textview_borrower_workcity;
    private LinearLayout ll_textview_borrower_worktime;
    private LinearLayout ll_textview_applyCnt;
    private LinearLayout ll_textview_totalAmt;
    private LinearLayout ll_textview_overDueAmt;
    private LinearLayout ll_textview_successLoanCnt;
    private LinearLayout ll_textview_repayCnt;
    private LinearLayout ll_textview_overDueCnt;
    private LinearLayout ll_textview_seriousOverDueCnt;

    /**
     * Credit history values, each shown inside the ll_textview_ row of the same name.
     */
    private TextView textview_applyCnt;
    private TextView textview_totalAmt;
    private TextView textview_overDueAmt;
    private TextView textview_successLoanCnt;
    private TextView textview_repayCnt;
    private TextView textview_overDueCnt;
    private TextView textview_seriousOverDueCnt;

    /**
     * A second set of five rating texts and star icons, inside the borrower block. They are filled
     * with the same host values as the project-list set.
     */
    private TextView textview_map_value_one;
    private TextView textview_map_value_two;
    private TextView textview_map_value_three;
    private TextView textview_map_value_four;
    private TextView textview_map_value_five;
    private ImageView imageview_person_one;
    private ImageView imageview_person_two;
    private ImageView imageview_person_three;
    private ImageView imageview_person_four;
    private ImageView imageview_person_five;

    /**
     * Host activity, cast in onActivityCreated; a host of any other type throws ClassCastException
     * there. It is null before that call, and every read of host fields in this class goes through
     * it.
     */
    private Detail_Piaoju_ActFirst parentActivity;
    /**
     * setBorrobwer gives tv_repay_title and tv_safety_title a left icon.
     */
    @ViewInject(R.id.tv_repay_title)
    private TextView tv_repay_title;
    /**
     * Shows repaySource, or the placeholder set by detailText.
     */
    @ViewInject(R.id.tv_tv_repay_content)
    private TextView tv_tv_repay_content;
    /**
     * Shows windMeasure; detailText hides this view when that value is empty.
     */
    @ViewInject(R.id.tv_safety_content)
    private TextView tv_safety_content;
    /**
     * Shows the borrower text from getProDetail, or the placeholder.
     */
    @ViewInject(R.id.tv_infor_content)
    private TextView tv_infor_content;
    @ViewInject(R.id.tv_safety_title)
    private TextView tv_safety_title;
    /**
     * Tapping it opens drangeControlActivity without extras.
     */
    @ViewInject(R.id.tv_safety_content_two)
    private TextView tv_safety_content_two;
    /**
     * Filled only by a successful getProDetail response and read only by detailText.
     */
    private String windMeasure, repaySource, borrower;
    /**
     * Assigned in initParams before getProDetail is called, which needs it for the "uid"
     * parameter; isLogin also reads it.
     */
    private SharedPreferences preferences;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_prodetails_introduce;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && this.parentActivity != null && this.scrollView != null) {
        }
    }

    /**
     * Wires four click listeners, resolves pid and ptype, then starts both requests, which send
     * those values.
     */
    @Override
    protected void initParams() {
        imageview_back.setOnClickListener(this);
        layout_calculate_mnoney.setOnClickListener(this);
        tv_invest.setOnClickListener(this);
        tv_safety_content_two.setOnClickListener(this);
        // initParams reads the login state from this shared preferences instance. getProDetail
        // reads "uid" from it and sends "" when none is stored.
        preferences = LocalApplication.getInstance().sharereferences;
        // A launch URI takes precedence over extras. For example, a URI whose query is
        // product=88&ptype=2 gives pid "88" and ptype "2", and any "pid" extra is ignored.
        Intent intent = getActivity().getIntent();
        Uri uri = intent.getData();
        if (null != uri) {
            pid = uri.getQueryParameter("product");
            ptype = uri.getQueryParameter("ptype");
        } else {
            pid = intent.getStringExtra("pid");
            ptype = intent.getStringExtra("ptype");
        }
        // The two requests are independent, and their responses may arrive in either order.
        // detail_info drives which section layout is shown. getProDetail only fills the three text
        // blocks in detailText, so their order does not change the result.
        detail_info();
        getProDetail();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; clicks on any other view do nothing.
        switch (v.getId()) {
            case R.id.layout_calculate_mnoney:
                // What follows depends on whichever EventBus subscriber handles ActivityEvent 17.
                EventBus.getDefault().post(new ActivityEvent(17));
                break;
            case R.id.tv_invest:
                toInvest();
                break;
            case R.id.imageview_back:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.tv_safety_content_two:
                startActivity(new Intent(getActivity(), drangeControlActivity.class));
                break;
        }
    }

    /**
     * Starts InvestActivity with host fields copied into extras, each under a key equal to the
     * field's name. The values are whatever the host holds at the moment of the tap, so a tap
     * before the host has loaded them sends them unset.
     */
    private void toInvest() {
        startActivity(new Intent(parentActivity, InvestActivity.class).
                putExtra("hongbaoList", parentActivity.hongbaoList).
                putExtra("minAmount", parentActivity.minAmount).
                putExtra("rate", parentActivity.rate).
                putExtra("activityRate", parentActivity.activityRate).
                putExtra("deadline", parentActivity.deadline).
                putExtra("maxAmount", parentActivity.maxAmount).
                putExtra("surplusAmount", parentActivity.surplusAmount).
                putExtra("balance", parentActivity.balance).
                putExtra("leastaAmount", parentActivity.leastaAmount).
                putExtra("increasAmount", parentActivity.increasAmount).
                putExtra("loanType", parentActivity.loanType).
                putExtra("pid",parentActivity.pid).
                putExtra("startDate", parentActivity.startDate).
                putExtra("deadline", parentActivity.deadline).
                putExtra("ptype", parentActivity.ptype).
                putExtra("fullName",parentActivity.fullName));
    }

    /**
     * Returns the stored "login" flag, which is false when absent. When false, it also opens
     * LoginActivity with LoginOrRegis "1" before returning, so a caller only needs to stop on
     * false.
     */
    private boolean isLogin() {
        if (preferences.getBoolean("login", false)) {
            return true;
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("LoginOrRegis", "1"));
            return false;
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Until this runs, parentActivity is null, and onResume and the response handlers depend
        // on it.
        this.parentActivity = (Detail_Piaoju_ActFirst) getActivity();
        if (this.parentActivity != null && this.scrollView != null) {
        }
    }

    /**
     * Relabels the invest button when the remaining amount is at or below the least amount. Both
     * host values are strings parsed as doubles. For example, surplusAmount "500" and leastaAmount
     * "1000" give 500 <= 1000, so the label becomes "立刻满标". "1500" against "1000" keeps the layout
     * label, and no branch here sets the label back.
     */
    public void onResume() {
        super.onResume();
        LogM.LOGI("devtag", "devtag abc intrduce onResume parentActivity.leastaAmount =" + parentActivity.leastaAmount);
        LogM.LOGI("devtag", "devtag abc intrduce onResume parentActivity.surplusAmount =" + parentActivity.surplusAmount);
        // Both strings must be present; if either is null the comparison is skipped.
        if (parentActivity.leastaAmount != null && parentActivity.surplusAmount != null) {
            double msurplusAmount = Double.parseDouble(parentActivity.surplusAmount);
            double mleastaAmount = Double.parseDouble(parentActivity.leastaAmount);
            LogM.LOGI("devtag", "devtag abc intrduce onResume msurplusAmount =" + msurplusAmount);
            LogM.LOGI("devtag", "devtag abc intrduce onResume mleastaAmount =" + mleastaAmount);
            if (msurplusAmount <= mleastaAmount) {
                tv_invest.setText("立刻满标");
            }
        }
    }


    /**
     * Requests the section data for the current project, sending pid, ptype as "type",
     * UrlConfig.version and channel "2". A wait dialog is shown while the request runs.
     */
    private void detail_info() {
        showWaitDialog("加载中...", true, "");
        OkHttpUtils.post()
                .url("https://wap.lender.example/product/detail_info.do")
                .addParam("pid", pid)
                .addParam("type", ptype)
                .addParam("version", UrlConfig.version)
                .addParam("channel", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        LogM.LOGI("devtag", "devtag json jsonArray response= " + response.toString());
                        // Dismissed first, so the dialog closes whatever the response holds.
                        dismissDialog();
                        JSONObject obj = JSON.parseObject(response);
                        if (obj.getBoolean("success")) {
                            JSONObject map = obj.getJSONObject("map");
                            // The inner null check also skips a key that is present with a JSON
                            // null value. If the map holds both keys, is_projectList runs first
                            // and setBorrobwer second, so the borrower layout's visibility
                            // settings win.
                            if (map.containsKey("projectList")) {
                                if (map.getJSONArray("projectList") != null) {
                                    is_projectList(map.getJSONArray("projectList"));
                                }
                            }

                            if (map.containsKey("projectInfo")) {
                                if (map.getJSONObject("projectInfo") != null) {

                                    setBorrobwer(map.getJSONObject("projectInfo"));

                                }
                            }
                        } else {
                            // Both errorCode branches show the same "系统错误" toast, so the code's
                            // value does not change what the user sees.
                            if ("9999".equals(obj.getString("errorCode"))) {
                                ToastMaker.showShortToast("系统错误");
                            } else {
                                ToastMaker.showShortToast("系统错误");
                            }
                        }
                    }


                    @Override
                    public void onError(Call call, Exception e) {
                        // On request failure the dialog is closed and a "请检查网络" toast is shown;
                        // the sections keep their initial visibility.
                        dismissDialog();
                        ToastMaker.showShortToast("请检查网络");
                    }
                });
    }


    /**
     * Sets the title to "项目介绍", hides the borrower block and shows the finance, review, company
     * and person blocks. It then fills the audit grid from jsonArray and the other texts from host
     * fields.
     */
    private void is_projectList(JSONArray jsonArray) {
        LogM.LOGI("devtag", "devtag json jsonArray = " + jsonArray);
        textview_title.setText("项目介绍");
        mortgagorlayout.setVisibility(View.GONE);
        rl_financelayout.setVisibility(View.VISIBLE);
        rl_layout_review.setVisibility(View.VISIBLE);
        ll_company_info.setVisibility(View.VISIBLE);
        ll_person_info.setVisibility(View.VISIBLE);
        if (!"".equals(jsonArray) || jsonArray != null) {
            mNameList.clear();
            for (int i = 0; i < jsonArray.size(); i++) {
                // Each element is turned into text with toString, so a string element is added as
                // it is and an object element is added as its JSON text.
                mNameList.add(jsonArray.get(i).toString());
            }
            gridview_check_content.setAdapter(new Ad_Item_Auditing(getActivity(), mNameList));
        }


        // The company and legal person details come from the host, not from this response. "法人" is
        // a fixed label.
        textview_compay_name.setText(parentActivity.usrName);
        textview_compay_type.setText(parentActivity.industry);
        textview_compay_address.setText(parentActivity.address);

        textview_person_name.setText(parentActivity.name);
        textview_person_id.setText(parentActivity.certificateNo);
        textview_person_sex.setText(parentActivity.sex);
        textview_person_loc_info.setText("法人");

        // The five ratings map in order to creditQuality, stability, repaymentAbility,
        // debtGuarantee and assetStrength.
        textview_compay_value_one.setText(parentActivity.creditQuality);
        textview_compay_value_two.setText(parentActivity.stability);
        textview_compay_value_three.setText(parentActivity.repaymentAbility);
        textview_compay_value_four.setText(parentActivity.debtGuarantee);
        textview_compay_value_five.setText(parentActivity.assetStrength);

        setStart(imageview_one, imageview_two, imageview_three, imageview_four, imageview_five);
    }


    /**
     * Applies the reverse of is_projectList's visibility settings and titles the tab "借款人". It
     * then fills the borrower block from jsonObject and the rating rows from the host.
     */
    private void setBorrobwer(JSONObject jsonObject) {
        LogM.LOGI("devtag", "devtag json setBorrobwer jsonObject = " + jsonObject);
        textview_title.setText("借款人");
        mortgagorlayout.setVisibility(View.VISIBLE);
        rl_financelayout.setVisibility(View.GONE);
        rl_layout_review.setVisibility(View.GONE);
        ll_company_info.setVisibility(View.GONE);
        ll_person_info.setVisibility(View.GONE);
        // The lookups repeat on each call and are scoped to mortgagorlayout, so views with the
        // same ids elsewhere in the fragment are not picked up.
        ll_textview_borrower_education = (LinearLayout) mortgagorlayout.findViewById(R.id.ll_textview_borrower_education);
        ll_textview_borrower_inCome = (LinearLayout) mortgagorlayout.findViewById(R.id.ll_textview_borrower_inCome);
        ll_textview_borrower_house = (LinearLayout) mortgagorlayout.findViewById(R.id.ll_textview_borrower_house);
        ll_textview_borrower_houseLoan = (LinearLayout) mortgagorlayout.findViewById(R.id.ll_textview_borrower_houseLoan);
        ll_textview_borrower_car = (LinearLayout) mortgagorlayout.findViewById(R.id.ll_textview_borrower_car);
        ll_textview_borrower_carloan = (LinearLayout) mortgagorlayout.findViewById(R.id.ll_textview_borrower_carloan);
        ll_textview_borrower_industry = (LinearLayout) mortgagorlayout.findViewById(R.id.ll_textview_borrower_industry);
        ll_textview_borrower_scale = (LinearLayout) mortgagorlayout.findViewById(R.id.ll_textview_borrower_scale);
        ll_textview_borrower_workjob = (LinearLayout) mortgagorlayout.findViewById(R.id.ll_textview_borrower_workjob);
        ll_textview_borrower_workcity = (LinearLayout) mortgagorlayout.findViewById(R.id.ll_textview_borrower_workcity);
        ll_textview_borrower_worktime = (LinearLayout) mortgagorlayout.findViewById(R.id.ll_textview_borrower_worktime);
        ll_textview_applyCnt = (LinearLayout) mortgagorlayout.findViewById(R.id.ll_textview_applyCnt);
        ll_textview_totalAmt = (LinearLayout) mortgagorlayout.findViewById(R.id.ll_textview_totalAmt);
        ll_textview_overDueAmt = (LinearLayout) mortgagorlayout.findViewById(R.id.ll_textview_overDueAmt);
        ll_textview_successLoanCnt = (LinearLayout) mortgagorlayout.findViewById(R.id.ll_textview_successLoanCnt);
        ll_textview_repayCnt = (LinearLayout) mortgagorlayout.findViewById(R.id.ll_textview_repayCnt);
        ll_textview_overDueCnt = (LinearLayout) mortgagorlayout.findViewById(R.id.ll_textview_overDueCnt);
        ll_textview_seriousOverDueCnt = (LinearLayout) mortgagorlayout.findViewById(R.id.ll_textview_seriousOverDueCnt);

        textview_applyCnt = (TextView) mortgagorlayout.findViewById(R.id.textview_applyCnt);
        textview_totalAmt = (TextView) mortgagorlayout.findViewById(R.id.textview_totalAmt);
        textview_overDueAmt = (TextView) mortgagorlayout.findViewById(R.id.textview_overDueAmt);
        textview_successLoanCnt = (TextView) mortgagorlayout.findViewById(R.id.textview_successLoanCnt);
        textview_repayCnt = (TextView) mortgagorlayout.findViewById(R.id.textview_repayCnt);
        textview_overDueCnt = (TextView) mortgagorlayout.findViewById(R.id.textview_overDueCnt);
        textview_seriousOverDueCnt = (TextView) mortgagorlayout.findViewById(R.id.textview_seriousOverDueCnt);

        textview_borrower_name = (TextView) mortgagorlayout.findViewById(R.id.textview_borrower_name);
        textview_borrower_marriage = (TextView) mortgagorlayout.findViewById(R.id.textview_borrower_marriage);
        textview_borrower_age = (TextView) mortgagorlayout.findViewById(R.id.textview_borrower_age);
        textview_borrower_education = (TextView) mortgagorlayout.findViewById(R.id.textview_borrower_education);
        textview_borrower_inCome = (TextView) mortgagorlayout.findViewById(R.id.textview_borrower_inCome);
        textview_borrower_house = (TextView) mortgagorlayout.findViewById(R.id.textview_borrower_house);
        textview_borrower_houseLoan = (TextView) mortgagorlayout.findViewById(R.id.textview_borrower_houseLoan);
        textview_borrower_car = (TextView) mortgagorlayout.findViewById(R.id.textview_borrower_car);
        textview_borrower_carloan = (TextView) mortgagorlayout.findViewById(R.id.textview_borrower_carloan);
        textview_borrower_industry = (TextView) mortgagorlayout.findViewById(R.id.textview_borrower_industry);
        textview_borrower_scale = (TextView) mortgagorlayout.findViewById(R.id.textview_borrower_scale);
        textview_borrower_workjob = (TextView) mortgagorlayout.findViewById(R.id.textview_borrower_workjob);
        textview_borrower_workcity = (TextView) mortgagorlayout.findViewById(R.id.textview_borrower_workcity);
        textview_borrower_worktime = (TextView) mortgagorlayout.findViewById(R.id.textview_borrower_worktime);

        textview_map_value_one = (TextView) mortgagorlayout.findViewById(R.id.textview_map_value_one);
        textview_map_value_two = (TextView) mortgagorlayout.findViewById(R.id.textview_map_value_two);
        textview_map_value_three = (TextView) mortgagorlayout.findViewById(R.id.textview_map_value_three);
        textview_map_value_four = (TextView) mortgagorlayout.findViewById(R.id.textview_map_value_four);
        textview_map_value_five = (TextView) mortgagorlayout.findViewById(R.id.textview_map_value_five);

        imageview_person_one = (ImageView) mortgagorlayout.findViewById(R.id.imageview_person_one);
        imageview_person_two = (ImageView) mortgagorlayout.findViewById(R.id.imageview_person_two);
        imageview_person_three = (ImageView) mortgagorlayout.findViewById(R.id.imageview_person_three);
        imageview_person_four = (ImageView) mortgagorlayout.findViewById(R.id.imageview_person_four);
        imageview_person_five = (ImageView) mortgagorlayout.findViewById(R.id.imageview_person_five);

        LogM.LOGI("devtag", "devtag aabb riskManagementGrade parentActivity.creditQuality = " + parentActivity.creditQuality);
        LogM.LOGI("devtag", "devtag aabb riskManagementGrade parentActivity.stability = " + parentActivity.stability);
        LogM.LOGI("devtag", "devtag aabb riskManagementGrade parentActivity.repaymentAbility = " + parentActivity.repaymentAbility);
        LogM.LOGI("devtag", "devtag aabb riskManagementGrade parentActivity.debtGuarantee = " + parentActivity.debtGuarantee);
        LogM.LOGI("devtag", "devtag aabb riskManagementGrade parentActivity.assetStrength = " + parentActivity.assetStrength);
        LogM.LOGI("devtag", "devtag aabb riskManagementGrade parentActivity.star = " + parentActivity.star);

        // Uses the same host ratings and star rule as the project-list layout, applied to the
        // borrower block's own views.
        textview_map_value_one.setText(parentActivity.creditQuality);
        textview_map_value_two.setText(parentActivity.stability);
        textview_map_value_three.setText(parentActivity.repaymentAbility);
        textview_map_value_four.setText(parentActivity.debtGuarantee);
        textview_map_value_five.setText(parentActivity.assetStrength);
        setStart(imageview_person_one, imageview_person_two, imageview_person_three, imageview_person_four, imageview_person_five);

        // setCompoundDrawables draws a drawable at its bounds, so the bounds are set to the
        // intrinsic size first. Without this the icon would have zero size and would not appear.
        Drawable drawable = getResources().getDrawable(R.drawable.borroewerinfo_repayinfo);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tv_repay_title.setCompoundDrawables(drawable, null, null, null);

        Drawable drawable_ = getResources().getDrawable(R.drawable.borroewerinfo_safeinfo);
        drawable_.setBounds(0, 0, drawable_.getIntrinsicWidth(), drawable_.getIntrinsicHeight());
        tv_safety_title.setCompoundDrawables(drawable_, null, null, null);

        // fastjson getString returns null for a missing key or a JSON null. Name, marriage and age
        // count only null as missing, and they hide just the text view, leaving its row in place.
        if (jsonObject.getString("name") != null) {
            textview_borrower_name.setText(jsonObject.getString("name"));
        } else {
            textview_borrower_name.setVisibility(View.GONE);
        }


        if (jsonObject.getString("marriage") != null) {
            textview_borrower_marriage.setText(jsonObject.getString("marriage"));
        } else {
            textview_borrower_marriage.setVisibility(View.GONE);
        }

        if (jsonObject.getString("age") != null) {
            textview_borrower_age.setText(jsonObject.getString("age"));
        } else {
            textview_borrower_age.setVisibility(View.GONE);
        }

        // On null, education hides its whole row, but an empty string still shows the row with
        // empty text.
        if (jsonObject.getString("education") != null) {
            textview_borrower_education.setText(jsonObject.getString("education"));
        } else {
            ll_textview_borrower_education.setVisibility(View.GONE);
        }


        LogM.LOGI("devtag", "devtag info jsonObject.getString(inCome) = " + jsonObject.getString("inCome"));
        // From here on, both null and "" count as missing and hide the row. For example, "inCome":
        // "" hides the income row, unlike education above.
        if (jsonObject.getString("inCome") != null && !jsonObject.getString("inCome").equals("")) {
            textview_borrower_inCome.setText(jsonObject.getString("inCome"));
        } else {
            ll_textview_borrower_inCome.setVisibility(View.GONE);
        }

        if (jsonObject.getString("house") != null && !jsonObject.getString("house").equals("")) {
            textview_borrower_house.setText(jsonObject.getString("house"));
        } else {
            ll_textview_borrower_house.setVisibility(View.GONE);
        }

        if (jsonObject.getString("houseLoan") != null && !jsonObject.getString("houseLoan").equals("")) {
            textview_borrower_houseLoan.setText(jsonObject.getString("houseLoan"));
        } else {
            ll_textview_borrower_houseLoan.setVisibility(View.GONE);
        }

        if (jsonObject.getString("carLoan") != null && !jsonObject.getString("carLoan").equals("")) {
            textview_borrower_carloan.setText(jsonObject.getString("carLoan"));
        } else {
            ll_textview_borrower_carloan.setVisibility(View.GONE);
        }


        if (jsonObject.getString("car") != null && !jsonObject.getString("car").equals("")) {
            textview_borrower_car.setText(jsonObject.getString("car"));
        } else {
            ll_textview_borrower_car.setVisibility(View.GONE);
        }

        if (jsonObject.getString("industry") != null && !jsonObject.getString("industry").equals("")) {
            textview_borrower_industry.setText(jsonObject.getString("industry"));
        } else {
            ll_textview_borrower_industry.setVisibility(View.GONE);
        }

        if (jsonObject.getString("scale") != null && !jsonObject.getString("scale").equals("")) {
            textview_borrower_scale.setText(jsonObject.getString("scale"));
        } else {
            ll_textview_borrower_scale.setVisibility(View.GONE);
        }

        if (jsonObject.getString("job") != null && !jsonObject.getString("job").equals("")) {
            textview_borrower_workjob.setText(jsonObject.getString("job"));
        } else {
            ll_textview_borrower_workjob.setVisibility(View.GONE);
        }

        if (jsonObject.getString("city") != null && !jsonObject.getString("city").equals("")) {
            textview_borrower_workcity.setText(jsonObject.getString("city"));
        } else {
            ll_textview_borrower_workcity.setVisibility(View.GONE);
        }

        if (jsonObject.getString("workingYear") != null && !jsonObject.getString("workingYear").equals("")) {
            textview_borrower_worktime.setText(jsonObject.getString("workingYear"));
        } else {
            ll_textview_borrower_worktime.setVisibility(View.GONE);
        }

        // getString returns numeric JSON values as text, so a count of 3 shows as "3". Zero is
        // still shown, because only null and "" hide the row.
        if (jsonObject.getString("applyCnt") != null && !jsonObject.getString("applyCnt").equals("")) {
            textview_applyCnt.setText(jsonObject.getString("applyCnt"));
        } else {
            ll_textview_applyCnt.setVisibility(View.GONE);
        }

        if (jsonObject.getString("totalAmt") != null && !jsonObject.getString("totalAmt").equals("")) {
            textview_totalAmt.setText(jsonObject.getString("totalAmt"));
        } else {
            ll_textview_totalAmt.setVisibility(View.GONE);
        }

        if (jsonObject.getString("overDueAmt") != null && !jsonObject.getString("overDueAmt").equals("")) {
            textview_overDueAmt.setText(jsonObject.getString("overDueAmt"));
        } else {
            ll_textview_overDueAmt.setVisibility(View.GONE);
        }

        if (jsonObject.getString("successLoanCnt") != null && !jsonObject.getString("successLoanCnt").equals("")) {
            textview_successLoanCnt.setText(jsonObject.getString("successLoanCnt"));
        } else {
            ll_textview_successLoanCnt.setVisibility(View.GONE);
        }

        if (jsonObject.getString("repayCnt") != null && !jsonObject.getString("repayCnt").equals("")) {
            textview_repayCnt.setText(jsonObject.getString("repayCnt"));
        } else {
            ll_textview_repayCnt.setVisibility(View.GONE);
        }

        if (jsonObject.getString("overDueCnt") != null && !jsonObject.getString("overDueCnt").equals("")) {
            textview_overDueCnt.setText(jsonObject.getString("overDueCnt"));
        } else {
            ll_textview_overDueCnt.setVisibility(View.GONE);
        }

        if (jsonObject.getString("seriousOverDueCnt") != null && !jsonObject.getString("seriousOverDueCnt").equals("")) {
            textview_seriousOverDueCnt.setText(jsonObject.getString("seriousOverDueCnt"));
        } else {
            ll_textview_seriousOverDueCnt.setVisibility(View.GONE);
        }
    }

    // pid:项目编号 uid:用户ID
    private void getProDetail() {
        // Loads the three descriptive texts with pid, version, channel "2" and the stored uid,
        // sending "" when none is stored. Unlike detail_info, it shows no wait dialog.
        OkHttpUtils.post()
                .url("https://wap.lender.example/product/detail.do")
                .addParams("pid", pid)
                .addParams("uid",preferences.getString("uid", ""))
                .addParams("version", UrlConfig.version)
                .addParams("channel", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        // A response with success false changes nothing on screen.
                        if (obj.getBoolean("success")) {
                            JSONObject info = obj.getJSONObject("map").getJSONObject("info");
                            // Overwritten on each successful response. Any of the three may be
                            // null, and detailText treats null as empty.
                            windMeasure = info.getString("windMeasure");
                            repaySource = info.getString("repaySource");
                            borrower = info.getString("borrower");
                            detailText();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                    }
                });
    }

    /**
     * TextUtils.isEmpty treats null and "" alike. The borrower and repayment blocks fall back to
     * "暂无信息". The safety block is hidden instead, so its placeholder is set but never seen.
     */
    private void detailText() {
        if (!TextUtils.isEmpty(borrower)) {
            tv_infor_content.setText(borrower);
        } else {
            tv_infor_content.setText("暂无信息");
        }
        if (!TextUtils.isEmpty(repaySource)) {
            tv_tv_repay_content.setText(repaySource);
        } else {
            tv_tv_repay_content.setText("暂无信息");
        }
        if (!TextUtils.isEmpty(windMeasure)) {
            tv_safety_content.setText(windMeasure);
            tv_safety_content.setVisibility(View.VISIBLE);
        } else {
            tv_safety_content.setText("暂无信息");
            tv_safety_content.setVisibility(View.GONE);
        }
    }

    /**
     * Draws a rating from 0.5 to 5.0, in half steps, as five icons. The cases show that icon_star1
     * marks a whole point, icon_star2 a half point and icon_star3 none. For example, "3.5" gives
     * three icon_star1, one icon_star2 and one icon_star3.
     */
    private void setStart(ImageView imageview_one, ImageView imageview_two, ImageView imageview_three, ImageView imageview_four, ImageView imageview_five) {
        // The switch below compares the host's star text exactly and needs this check, because
        // switching on a null String throws NullPointerException. Text such as "3" or "3.50"
        // matches no case, so the icons keep whatever they showed before.
        if (parentActivity.star != null) {
            double double_star = Double.parseDouble(parentActivity.star);
            LogM.LOGI("devtag", "devtag double star parentActivity.star = " + parentActivity.star);
            LogM.LOGI("devtag", "devtag double star = " + double_star);

            // 风险管理等级
            switch (parentActivity.star) {
                case "0.5":
                    imageview_one.setImageResource(R.drawable.icon_star2);
                    imageview_two.setImageResource(R.drawable.icon_star3);
                    imageview_three.setImageResource(R.drawable.icon_star3);
                    imageview_four.setImageResource(R.drawable.icon_star3);
                    imageview_five.setImageResource(R.drawable.icon_star3);
                    break;
                case "1.0":
                    imageview_one.setImageResource(R.drawable.icon_star1);
                    imageview_two.setImageResource(R.drawable.icon_star3);
                    imageview_three.setImageResource(R.drawable.icon_star3);
                    imageview_four.setImageResource(R.drawable.icon_star3);
                    imageview_five.setImageResource(R.drawable.icon_star3);
                    break;
                case "1.5":
                    imageview_one.setImageResource(R.drawable.icon_star1);
                    imageview_two.setImageResource(R.drawable.icon_star2);
                    imageview_three.setImageResource(R.drawable.icon_star3);
                    imageview_four.setImageResource(R.drawable.icon_star3);
                    imageview_five.setImageResource(R.drawable.icon_star3);
                    break;
                case "2.0":
                    imageview_one.setImageResource(R.drawable.icon_star1);
                    imageview_two.setImageResource(R.drawable.icon_star1);
                    imageview_three.setImageResource(R.drawable.icon_star3);
                    imageview_four.setImageResource(R.drawable.icon_star3);
                    imageview_five.setImageResource(R.drawable.icon_star3);
                    break;
                case "2.5":
                    imageview_one.setImageResource(R.drawable.icon_star1);
                    imageview_two.setImageResource(R.drawable.icon_star1);
                    imageview_three.setImageResource(R.drawable.icon_star2);
                    imageview_four.setImageResource(R.drawable.icon_star3);
                    imageview_five.setImageResource(R.drawable.icon_star3);
                    break;
                case "3.0":
                    LogM.LOGI("devtag", "devtag aabb riskManagementGrade parentActivity.star enter 3.0 ");
                    imageview_one.setImageResource(R.drawable.icon_star1);
                    imageview_two.setImageResource(R.drawable.icon_star1);
                    imageview_three.setImageResource(R.drawable.icon_star1);
                    imageview_four.setImageResource(R.drawable.icon_star3);
                    imageview_five.setImageResource(R.drawable.icon_star3);
                    break;
                case "3.5":
                    imageview_one.setImageResource(R.drawable.icon_star1);
                    imageview_two.setImageResource(R.drawable.icon_star1);
                    imageview_three.setImageResource(R.drawable.icon_star1);
                    imageview_four.setImageResource(R.drawable.icon_star2);
                    imageview_five.setImageResource(R.drawable.icon_star3);
                    break;
                case "4.0":
                    imageview_one.setImageResource(R.drawable.icon_star1);
                    imageview_two.setImageResource(R.drawable.icon_star1);
                    imageview_three.setImageResource(R.drawable.icon_star1);
                    imageview_four.setImageResource(R.drawable.icon_star1);
                    imageview_five.setImageResource(R.drawable.icon_star3);
                    break;
                case "4.5":
                    imageview_one.setImageResource(R.drawable.icon_star1);
                    imageview_two.setImageResource(R.drawable.icon_star1);
                    imageview_three.setImageResource(R.drawable.icon_star1);
                    imageview_four.setImageResource(R.drawable.icon_star1);
                    imageview_five.setImageResource(R.drawable.icon_star2);
                    break;
                case "5.0":
                    imageview_one.setImageResource(R.drawable.icon_star1);
                    imageview_two.setImageResource(R.drawable.icon_star1);
                    imageview_three.setImageResource(R.drawable.icon_star1);
                    imageview_four.setImageResource(R.drawable.icon_star1);
                    imageview_five.setImageResource(R.drawable.icon_star1);
                    break;
            }
        }
    }
}
