/*
 * Shows a member's coupon privileges for one level as tabs, with one tab for each coupon kind
 * whose limit is above zero. initParams wires the title bar and calls getCouponsData. That method
 * posts the stored uid, the levelId from the launching intent and fixed parameters, then copies
 * the limits, received counts and coupon lists from the response into fields. A success response
 * sends VIEW to mHandler, which calls initViewPage to build titlelist, the matching fragment list
 * and the pager. Selecting a tab passes that kind's list, a received/limit string and levelId to
 * its fragment through Refresh.
 */
package com.brinonex.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinonex.R;
import com.brinonex.application.LocalApplication;
import com.brinonex.bean.vip_coupons_bean;
import com.brinonex.urlConfig.UrlConfig;
import com.brinonex.utils.LogM;
import com.brinonex.utils.show_Dialog_IsLogin;
import com.brinonex.view.ToastMaker;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class InvestPrizeActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.title_leftimageview)
    private ImageView leftima;
    @ViewInject(R.id.imageview_info)
    private ImageView imageview_info;
    @ViewInject(R.id.imageview_info_t)
    private ImageView imageview_info_t;
    @ViewInject(R.id.title_rightimageview)
    private ImageView title_rightimageview;



    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    /**
     * One fragment per coupon kind. initViewPage creates all four, but only those whose limit is
     * above zero go into list_fragment, and so into the pager.
     */
    private RedCash_inveset mRedCashFragment;
    private TestCash_invest mTestCashFragment;
    private RateCash_invest mRateCashFragment;
    private Cash_invest mCashFragment;

    /**
     * Pages are kept in the same order as titlelist. The adapter's getItem indexes this list while
     * getCount uses titlelist's size, so the two lists must be filled under the same conditions
     * and in the same order.
     */
    private List<Fragment> list_fragment;

    @ViewInject(R.id.title_centertextview)
    private TextView centertv;


    /**
     * Coupon lists, one per kind, that start empty. getCouponsData replaces a list (rather than
     * appending to it) whenever the response carries the matching key. The whole list is later
     * handed to the fragment whose tab is selected.
     */
    List<vip_coupons_bean> redPacketListData = new ArrayList<>();
    List<vip_coupons_bean> rateListData = new ArrayList<>();
    List<vip_coupons_bean> cashListData = new ArrayList<>();
    List<vip_coupons_bean> experienceListData = new ArrayList<>();


    ArrayList<String> titlelist = new ArrayList<>();

    /**
     * These limits decide which tabs exist: a kind gets a tab only when its limit is above zero. A
     * limit stays 0 when the response lacks its key, and that kind's tab is then left out.
     */
    int limitRaiseRateNum = 0;//:加息券上限数量
    int limitCashNum = 0;//:现金券上限数量
    int limitRedPacketNum = 0;//:投资红包上限数量
    int limitExperienceGoldNum = 0;//:体验金上限数量

    /**
     * Received counts are joined with their limits as "qty/limit" for Refresh. For example,
     * redPacketQty 2 and limitRedPacketNum 5 give "2/5".
     */
    int redPacketQty = 0;//:已领取投资红包数量
    int raiseRateQty = 0;//:已领取加息券数量
    int cashQty = 0;//:已领取现金券数量
    int experienceGoldQty = 0;//:已领取体验金数量

    /**
     * Read from the launching intent in initParams, sent with the coupon request and forwarded to
     * every Refresh call. It is null when the intent carries no such extra.
     */
    String levelId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogM.LOGI("devlog", "devlog house onResume");
    }

    private static final int VIEW = 1;
    /**
     * The handler is created in a field initializer, so it is bound to the looper of the thread
     * that constructs the activity. initViewPage therefore runs on that thread, whichever thread
     * sends VIEW.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case VIEW:
                    initViewPage();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_investprize_layout;
    }

    @Override
    public void onClick(View v) {
        // Only imageview_info_t has a case here. imageview_info is also registered with this
        // listener in initParams, so its clicks reach this switch and match nothing.
        switch (v.getId()) {
            case R.id.imageview_info_t:
                startActivity(new Intent(this, WebViewActivity.class)
                        .putExtra("URL", "https://wap.app.example/privilegeDes?num=5")
                        .putExtra("TITLE", "说明"));
                break;

        }
    }


    @Override
    protected void initParams() {
        centertv.setText("特权详情");


        levelId = getIntent().getStringExtra("levelId");

        leftima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InvestPrizeActivity.this.finish();
            }
        });
        imageview_info.setOnClickListener(this);
        imageview_info_t.setOnClickListener(this);

        // The right title icon is shown only on this screen and opens the member rules page in
        // WebViewActivity.
        title_rightimageview.setVisibility(View.VISIBLE);
        title_rightimageview.setImageResource(R.drawable.ico_ask_rules_red);
        title_rightimageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(InvestPrizeActivity.this, WebViewActivity.class)
                        .putExtra("URL", "https://wap.app.example/memberRules?")
                        .putExtra("TITLE", "会员规则"));
            }
        });

        // The pager is not built here; it waits for the VIEW message that getCouponsData sends on
        // success.
        getCouponsData();

    }


    private void initViewPage() {

        // Titles are added in a fixed order: red packet, raise rate, cash, experience gold. For
        // example, limits of 0, 3, 2 and 0 give two tabs, raise rate at position 0 and cash at
        // position 1.
        if (limitRedPacketNum > 0) {
            titlelist.add("投资红包");
            LogM.LOGI("devlog", "devlog house mTitles  limitRedPacketNum  add(投资红包)  ");
        }
        if (limitRaiseRateNum > 0) {
            titlelist.add("加息券");
        }
        if (limitCashNum > 0) {
            titlelist.add("现金券");
        }
        if (limitExperienceGoldNum > 0) {
            titlelist.add("体验金");
        }

        LogM.LOGI("devlog", "devlog house mTitles titlelist.size()=  " + titlelist.size());

        mTabLayout = (TabLayout) findViewById(R.id.id_tablayout);
        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);

        mRedCashFragment = new RedCash_inveset();
        mTestCashFragment = new TestCash_invest();
        mRateCashFragment = new RateCash_invest();
        mCashFragment = new Cash_invest();

        list_fragment = new ArrayList<Fragment>();

        // Fragments are added in the same order as the titles above
        if (limitRedPacketNum > 0) {
            list_fragment.add(mRedCashFragment);
        }
        if (limitRaiseRateNum > 0) {
            list_fragment.add(mRateCashFragment);
        }
        if (limitCashNum > 0) {
            list_fragment.add(mCashFragment);
        }
        if (limitExperienceGoldNum > 0) {
            list_fragment.add(mTestCashFragment);
        }

        for (int i = 0; i < redPacketListData.size(); i++) {
            LogM.LOGI("devlog", "devlog house dPacketListData.get(i).getReceiveSta =  " + redPacketListData.get(i).getReceiveStatus());
        }


        // MODE_FIXED shows every tab at once and spreads them across the bar's width instead of
        // scrolling.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);

        // Tabs are matched by title text, not by position, so the right fragment is refreshed
        // whichever kinds are present. The literals compared here must stay identical to those
        // added to titlelist above.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LogM.LOGI("devlog", "devlog house onTabSelected tab getSelectedTabPosition =  " + tab.getPosition());
                if (titlelist.get(tab.getPosition()).equals("投资红包")) {
                    // The fragment receives the shared list object and a freshly built "qty/limit"
                    // string each time its tab is selected.
                    mRedCashFragment.Refresh(redPacketListData, redPacketQty + "/" + limitRedPacketNum, levelId);
                    LogM.LOGI("devlog", "devlog house onTabSelected tab getSelectedTabPosition 投资红包");
                } else if (titlelist.get(tab.getPosition()).equals("加息券")) {
                    mRateCashFragment.Refresh(rateListData, raiseRateQty + "/" + limitRaiseRateNum, levelId);
                    LogM.LOGI("devlog", "devlog house onTabSelected tab getSelectedTabPosition 加息券");
                } else if (titlelist.get(tab.getPosition()).equals("现金券")) {
                    mCashFragment.Refresh(cashListData, cashQty + "/" + limitCashNum, levelId);
                    LogM.LOGI("devlog", "devlog house onTabSelected tab getSelectedTabPosition 现金券");
                } else if (titlelist.get(tab.getPosition()).equals("体验金")) {
                    mTestCashFragment.Refresh(experienceListData, experienceGoldQty + "/" + limitExperienceGoldNum, levelId);
                    LogM.LOGI("devlog", "devlog house onTabSelected tab getSelectedTabPosition 体验金");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {


            }
        });
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return list_fragment.get(position);
            }

            @Override
            public int getCount() {
                // list_fragment has this same length, because it is filled under the same four
                // limit checks as titlelist.
                return titlelist.size();
            }


            @Override
            public CharSequence getPageTitle(int position) {
                // With a single page the tab bar is hidden
                if (titlelist.size() == 1) {
                    // Returning the empty title also hides the tab bar and whitens its indicator.
                    // This happens as a side effect each time the adapter is asked for a title
                    // while only one page exists.
                    mTabLayout.setSelectedTabIndicatorColor(Color.parseColor("#ffffff"));
                    mTabLayout.setVisibility(View.GONE);
                    return "";
                } else {
                    return titlelist.get(position);
                }


            }
        });

        // Creates one tab per adapter page and keeps tab selection and page swipes in sync, using
        // getPageTitle for the tab labels.
        mTabLayout.setupWithViewPager(mViewPager);
        // ViewPager raises any limit below 1 to 1, so the neighbouring pages are still created and
        // kept.
        mViewPager.setOffscreenPageLimit(0);

    }

    /**
     * The uid comes from shared preferences, and an empty string is sent when none is stored.
     * privilegeType 5 and channel 2 are fixed for this screen.
     */
    public void getCouponsData() {

        LogM.LOGI("devlog", "devlog getCouponsData  levelId = " + levelId);
        LogM.LOGI("devlog", "devlog getCouponsData  uid = " + LocalApplication.getInstance().sharereferences.getString("uid", ""));
        OkHttpUtils
                .post()
                .url("https://wap.app.example/memberCenter/privilegeDetail.do")
                .addParams("privilegeType", "5")
                .addParams("uid", LocalApplication.getInstance().sharereferences.getString("uid", ""))
                .addParams("levelId", levelId)
                .addParams("version", UrlConfig.version)
                .addParams("channel", "2")
                .build()
                .execute(new StringCallback() {
                    // On failure no VIEW message is sent, so the pager is never built; a toast tells why.
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastMaker.showShortToast("请检查网络");
                    }

                    @Override
                    public void onResponse(String response) {


                        JSONObject obj = JSON.parseObject(response);
                        LogM.LOGI("devlog", "devlog getCouponsData response = " + response.toString());
                        // Fields change only on the success branch. Each field is overwritten only
                        // when coupons contains its key, so a missing key keeps the earlier value
                        // (0 or an empty list on first load).
                        if (obj.getBoolean("success")) {
                            JSONObject map = obj.getJSONObject("map");
                            JSONObject privilege = map.getJSONObject("privilege");
                            JSONObject coupons = privilege.getJSONObject("coupons");

                            if (coupons != null && coupons.containsKey("limitRaiseRateNum")) {
                                limitRaiseRateNum = coupons.getInteger("limitRaiseRateNum");
                            }
                            if (coupons != null && coupons.containsKey("limitCashNum")) {
                                limitCashNum = coupons.getInteger("limitCashNum");
                            }
                            if (coupons != null && coupons.containsKey("limitRedPacketNum")) {
                                limitRedPacketNum = coupons.getInteger("limitRedPacketNum");
                            }
                            if (coupons != null && coupons.containsKey("limitExperienceGoldNum")) {
                                limitExperienceGoldNum = coupons.getInteger("limitExperienceGoldNum");
                            }
                            if (coupons != null && coupons.containsKey("redPacketQty")) {
                                redPacketQty = coupons.getInteger("redPacketQty");
                            }
                            if (coupons != null && coupons.containsKey("raiseRateQty")) {
                                raiseRateQty = coupons.getInteger("raiseRateQty");
                            }
                            if (coupons != null && coupons.containsKey("cashQty")) {
                                cashQty = coupons.getInteger("cashQty");
                            }
                            if (coupons != null && coupons.containsKey("experienceGoldQty")) {
                                experienceGoldQty = coupons.getInteger("experienceGoldQty");
                            }

                            if (coupons != null && coupons.containsKey("redPacketList")) {
                                JSONArray redPacketList = coupons.getJSONArray("redPacketList");
                                LogM.LOGI("devlog", "devlog getCouponsData redPacketList.toJSONString() = " + redPacketList.toJSONString());
                                // The array is serialised back to a string and parsed again to
                                // bind each element to vip_coupons_bean. The resulting new list
                                // replaces the field.
                                redPacketListData = JSON.parseArray(redPacketList.toJSONString(), vip_coupons_bean.class);
                            }
                            if (coupons != null && coupons.containsKey("raiseRateList")) {
                                JSONArray raiseRateList = coupons.getJSONArray("raiseRateList");
                                rateListData = JSON.parseArray(raiseRateList.toJSONString(), vip_coupons_bean.class);
                            }

                            if (coupons != null && coupons.containsKey("cashList")) {
                                JSONArray cashList = coupons.getJSONArray("cashList");
                                cashListData = JSON.parseArray(cashList.toJSONString(), vip_coupons_bean.class);
                            }
                            if (coupons != null && coupons.containsKey("experienceGoldList")) {
                                JSONArray experienceGoldList = coupons.getJSONArray("experienceGoldList");
                                experienceListData = JSON.parseArray(experienceGoldList.toJSONString(), vip_coupons_bean.class);
                            }

                            // VIEW is sent only after every field has been set, so initViewPage
                            // sees the final limits and lists.
                            mHandler.sendEmptyMessage(VIEW);
                        } else {
                            // Only errorCode 9998 gets a response, the login dialog. Any other
                            // failure code leaves the screen unchanged, with no pager.
                            String code = obj.getString("errorCode");
                            if ("9998".equals(code)) {
                                new show_Dialog_IsLogin(InvestPrizeActivity.this).show_Is_Login();
                            }

                        }
                    }

                });


    }


    @Override
    protected synchronized void onDestroy() {
        super.onDestroy();
    }
}
