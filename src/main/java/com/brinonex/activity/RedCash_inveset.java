/*
 * Shows a level's investment coupons and lets the user claim one by tapping it. The host supplies
 * the list, count text and level id through Refresh. A tap on an item with receive status 1 posts
 * a claim. Its answer sets the popup title, message and success flag and posts a message to
 * mHandler. The handler shows a dimmed full-screen popup. After a success it also reloads the
 * level's coupons into the inside list and counts and redraws the list, and later Refresh calls
 * prefer that reloaded list over the one passed in.
 */
package com.brinonex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinonex.R;
import com.brinonex.adapter.investPrizeAdapter;
import com.brinonex.application.LocalApplication;
import com.brinonex.bean.vip_coupons_bean;
import com.brinonex.urlConfig.UrlConfig;
import com.brinonex.utils.LogM;
import com.brinonex.utils.show_Dialog_IsLogin;
import com.brinonex.view.ToastMaker;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class RedCash_inveset extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.lv_conpons_used)
    private ListView lv_conpons;
    @ViewInject(R.id.ptr_conponsused)
    private PtrClassicFrameLayout ptr_conponsused;
    private investPrizeAdapter adapter;
    @ViewInject(R.id.tv_record)
    private TextView tv_record;
    /**
     * Always set to the same list the adapter shows, so positions from the item click index
     * straight into it.
     */
    List<vip_coupons_bean> mData;
    /**
     * Count text placed in the prompt; after a reload it is built as
     * redPacketQty/limitRedPacketNum, e.g. 2 and 3 give 2/3.
     */
    String num;
    /**
     * Level id from the host, reused both for claiming a coupon and for reloading the level's
     * coupons.
     */
    String levelId;
    private TextView textview_yes;
    private TextView textview_no;


    private TextView textview_msg;
    private TextView textview_title;
    private PopupWindow popupWindow;
    /**
     * title, msg and getok are written by the claim response before the handler message is sent,
     * and read later by initPopuView when the popup is built.
     */
    String title = "";
    String msg = "";
    String couponId;
    boolean getok = false;
    private SharedPreferences preferences = LocalApplication.getInstance().sharereferences;
    @ViewInject(R.id.ll_norecord)
    private LinearLayout ll_norecord;

    @Override
    protected int getLayoutId() {
        LogM.LOGI("appdev", "appdev unuse hongbao getLayoutId");
        return R.layout.redcash_invest;
    }


    /**
     * Needs the injected views to exist, since it rebuilds the adapter right away.
     */
    public void Refresh(List<vip_coupons_bean> redPacketListData, String n, String Id) {
        LogM.LOGI("appdev", "appdev house  RedCash_baoku Refresh  ");
        mData = redPacketListData;
        num = n;
        levelId = Id;
        // prefer the list reloaded after claiming a coupon
        if (redPacketListData_inside.size() > 0) {
            LogM.LOGI("appdev", "appdev house  RedCash_baoku Refresh  enter");
            num = redPacketQty + "/" + limitRedPacketNum;
            mData = redPacketListData_inside;
            setUpView(redPacketListData_inside);
        } else {
            setUpView(mData);
        }

    }

    private void setUpView(List<vip_coupons_bean> list) {
        adapter = new investPrizeAdapter(mContext, list);
        lv_conpons.setAdapter(adapter);
        // A new adapter is built on every call instead of updating one, so the list shows exactly
        // the list passed in.
        tv_record.setText("以上投资红包选" + num + "张");
    }


    @Override
    protected void initParams() {


        // Pull-to-refresh is switched off here; the list is refilled only through Refresh or after
        // a claim.
        ptr_conponsused.setEnabled(false);
        ptr_conponsused.disableWhenHorizontalMove(true);
        ptr_conponsused.setResistance(2.0f);
        lv_conpons.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        lv_conpons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                couponId = mData.get(position).getID();
                int status = mData.get(position).getReceiveStatus();
                LogM.LOGI("appdev", "appdev postion position = " + position);
                LogM.LOGI("appdev", "appdev postion couponId = " + couponId);
                // Only items with receive status 1 start a claim; taps on any other item do
                // nothing.
                if (status == 1)
                    getCoupons(levelId, couponId);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textview_yes:
                // After a successful claim the yes button opens MainActivity and sends the
                // toInvest broadcast; after a failure it only closes the popup.
                if (getok) {
                    Intent intent_main = new Intent();
                    intent_main.setClass(getActivity(), MainActivity.class);
                    mContext.startActivity(intent_main);
                    Intent intent = new Intent();
                    intent.setAction("toInvest");
                    mContext.sendBroadcast(intent);
                } else
                    dismissPopuView();
                break;
            case R.id.textview_no:
                // The no button is hidden after a failure, so it is reachable only after a
                // success, and it closes the popup either way.
                if (getok) {
                    dismissPopuView();
                } else
                    dismissPopuView();
                break;
            default:
                break;

        }
    }

    public void getCoupons(String levelId, String couponId) {
        LogM.LOGI("appdev", "appdev getCouponsData  ");
        // The response only stores the popup text and flag and posts a message; mHandler then
        // builds the popup.
        OkHttpUtils.post().url("https://wap.lender.example/memberCenter/getCoupon.do").addParams("uid", preferences.getString("uid", "")).addParams("levelId", levelId).addParams("couponId", couponId).addParams("version", UrlConfig.version).addParams("channel", "2").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastMaker.showShortToast("请检查网络");
            }

            @Override
            public void onResponse(String response) {
                JSONObject obj = JSON.parseObject(response);
                LogM.LOGI("appdev", "appdev getCoupons response = " + response.toString());
                if (obj.getBoolean("success")) {
                    title = obj.getString("msg");
                    getok = true;
                    msg = "";
                    // On success the handler both reloads the coupon data and shows the popup.
                    mHandler.sendEmptyMessage(get_coupon_ok);
                } else {
                    title = "领取失败";
                    getok = false;
                    msg = obj.getString("errorMsg");
                    mHandler.sendEmptyMessage(VIEW);
                }

            }
        });
    }


    /**
     * Message codes for mHandler: VIEW only shows the popup, get_coupon_ok reloads and shows it,
     * UPDATA redraws the list from the reloaded data.
     */
    private static final int VIEW = 1;
    private static final int UPDATA = 3;
    private static final int get_coupon_ok = 5;
    /**
     * Filled by getCouponsData and kept between reloads; a response lacking one of the keys leaves
     * the previous value.
     */
    int limitRedPacketNum = 0;
    int redPacketQty = 0;
    /**
     * Empty until the first reload after a claim; while it stays empty, Refresh uses the host's
     * list.
     */
    List<vip_coupons_bean> redPacketListData_inside = new ArrayList<>();

    /**
     * A no-argument Handler runs its messages on the looper of the thread that created the
     * fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A screen left before the answer came has no activity to show it on.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case VIEW:
                    showComforePopu();
                    break;
                case UPDATA:
                    LogM.LOGI("appdev", "appdev redcash invest updata handler redPacketListData_inside = " + redPacketListData_inside.size());
                    num = redPacketQty + "/" + limitRedPacketNum;
                    // mData is switched together with the adapter's list so item positions stay
                    // aligned.
                    mData = redPacketListData_inside;
                    LogM.LOGI("appdev", "appdev handler redcash handler num = " + redPacketQty + "/" + limitRedPacketNum);
                    setUpView(redPacketListData_inside);
                    break;
                case get_coupon_ok:
                    // The reload is asynchronous, so the popup appears first and the list is
                    // redrawn later through UPDATA.
                    getCouponsData();
                    showComforePopu();
                    break;
                default:
                    break;
            }
        }
    };


    private void getCouponsData() {
        LogM.LOGI("appdev", "appdev getCouponsData  ");
        // Requests privilege type 5 for the current level; the parsed counts and list go into
        // fields and the redraw is left to the handler.
        OkHttpUtils.post().url("https://wap.lender.example/memberCenter/privilegeDetail.do").addParams("privilegeType", "5").addParams("uid", LocalApplication.getInstance().sharereferences.getString("uid", "")).addParams("levelId", levelId).addParams("version", UrlConfig.version).addParams("channel", "2").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastMaker.showShortToast("请检查网络");
            }

            @Override
            public void onResponse(String response) {
                JSONObject obj = JSON.parseObject(response);
                LogM.LOGI("appdev", "appdev getCouponsData redcash response = " + response.toString());
                if (obj.getBoolean("success")) {
                    JSONObject map = obj.getJSONObject("map");
                    JSONObject privilege = map.getJSONObject("privilege");
                    JSONObject coupons = privilege.getJSONObject("coupons");
                    // Each field is overwritten only when its key is present, so a partial answer
                    // keeps the earlier values.
                    if (coupons != null && coupons.containsKey("limitRedPacketNum")) {
                        limitRedPacketNum = coupons.getInteger("limitRedPacketNum");
                    }

                    if (coupons != null && coupons.containsKey("redPacketQty")) {
                        redPacketQty = coupons.getInteger("redPacketQty");
                    }

                    if (coupons != null && coupons.containsKey("redPacketList")) {
                        JSONArray redPacketList = coupons.getJSONArray("redPacketList");
                        redPacketListData_inside = JSON.parseArray(redPacketList.toJSONString(), vip_coupons_bean.class);
                    }
                    for (int i = 0; i < redPacketListData_inside.size(); i++) {
                        LogM.LOGI("appdev", "appdev redPacketListData_inside getReceiveStatus =" + redPacketListData_inside.get(i).getReceiveStatus());
                    }
                    // Sent even when redPacketList was absent, in which case the previous inside
                    // list is drawn again.
                    mHandler.sendEmptyMessage(UPDATA);

                } else if ("9998".equals(obj.getString("errorCode"))) {
                    // Error code 9998 shows the login dialog; other failures show nothing.
                    new show_Dialog_IsLogin(getActivity()).show_Is_Login();
                }

            }
        });
    }

    PopupWindow.OnDismissListener mOnDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            // Restores full opacity after any dismissal, undoing the dimming applied when the
            // popup opened.
            backgroundAlpha(1f);
        }
    };

    private void showComforePopu() {

        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View popupWindow_view = layoutInflater.inflate(R.layout.coupons_popuview, null,
                false);
        // A popup still on screen is closed first so only one shows at a time; its dismiss resets
        // the alpha, which is set to 0.5 again below.
        if (popupWindow != null && popupWindow.isShowing()) {

            popupWindow.dismiss();
        }
        // Full-screen and focusable; with a background drawable set, touches outside it dismiss
        // it.
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(mOnDismissListener);
        popupWindow.showAtLocation(getActivity().getLayoutInflater().inflate(R.layout.frag_home, null),
                Gravity.CENTER, 0, 0);
        popupWindow.update();
        backgroundAlpha(0.5f);
        // The texts are filled in after the popup is shown, from the title, msg and getok fields.
        initPopuView(popupWindow_view);

    }

    private void initPopuView(View popuView) {
        textview_yes = (TextView) popuView.findViewById(R.id.textview_yes);
        textview_no = (TextView) popuView.findViewById(R.id.textview_no);

        textview_msg = (TextView) popuView.findViewById(R.id.textview_msg);
        textview_title = (TextView) popuView.findViewById(R.id.textview_title);

        textview_title.setText(title);
        textview_msg.setText(msg);
        // Success shows two buttons, keep claiming and invest now; failure hides the no button and
        // leaves a single acknowledgement.
        if (getok) {
            textview_no.setVisibility(View.VISIBLE);
            textview_no.setText("继续领取");
            textview_yes.setText("立刻投资");
        } else {
            textview_no.setVisibility(View.GONE);
            textview_yes.setText("我知道了");
        }
        // Both buttons route to this fragment's onClick, which switches on the view id.
        textview_yes.setOnClickListener(this);
        textview_no.setOnClickListener(this);

    }

    public void dismissPopuView() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, 0.5 while the popup is up and 1 after it
        // closes.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    private void destroyPopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            // Cleared so a later dismissPopuView call finds no popup to dismiss.
            popupWindow = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any popup still open when the fragment is destroyed.
        destroyPopupWindow();
    }


}
