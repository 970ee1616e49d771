/*
 * Keeps the cash coupons of one member level on screen and claims them one at a time. Two lists
 * are involved: mData, which the rows were built from and which a tap indexes into, and
 * cashListData_inside, which is filled only after a claim succeeds and the list is queried again
 * with privilegeType 5. Server answers are passed to mHandler as message codes, and the handler
 * redraws the list, starts the reload or opens the popup. The popup's wording and buttons follow
 * getok, title and msg, which are set just before it opens. Refresh has to run before any tap,
 * because taps read mData and levelId.
 */
package com.brinonex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Gravity;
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

/**
 * The cash-coupon tab (现金券, type 5) of InvestPrizeActivity, the sibling of RedCash_inveset,
 * RateCash_invest and TestCash_invest: the host hands its list through Refresh, a tap on a row with
 * receiveStatus 1 claims it, the result shows in a popup, and a claim reloads list and count.
 */
public class Cash_invest extends BaseFragment implements View.OnClickListener{
    /**
     * Each row comes from the investPrizeAdapter built in setUpView, and a row's position indexes
     * mData.
     */
    @ViewInject(R.id.lv_conpons_used)
    private ListView lv_conpons;
    /**
     * Pulling is switched off in initParams, so this layout only wraps the list.
     */
    @ViewInject(R.id.ptr_conponsused)
    private PtrClassicFrameLayout ptr_conponsused;
    @ViewInject(R.id.ll_norecord)
    private LinearLayout ll_norecord;
    /**
     * Shows the claimed/limit count, for example "以上现金券选2/5张".
     */
    @ViewInject(R.id.tv_record)
    private TextView tv_record;
    private investPrizeAdapter adapter;
    /**
     * Codes handled by mHandler: VIEW only opens the popup (a failed claim), UPDATA redraws from
     * the reloaded list, and get_coupon_ok starts the reload and also opens the popup.
     */
    private final static int VIEW = 1;
    private final static int UPDATA = 3;
    private final static int get_coupon_ok = 5;
    //弹窗相关
    private PopupWindow popupWindow;
    private TextView textview_yes;
    private TextView textview_no;
    private TextView textview_msg;
    private TextView textview_title;
    /**
     * The ID of the row last tapped, sent with the claim.
     */
    String couponId;
    String levelId;//领取奖励所需的级别ID
    String title = "";
    String msg = "";
    /**
     * True after a successful claim. It chooses the popup's buttons and what the yes button does.
     */
    boolean getok = false;
    List<vip_coupons_bean> mData;
    /**
     * Text such as "2/5". It comes from the host in Refresh, or is rebuilt from cashQty and
     * limitCashNum after a reload.
     */
    String num;//已领取张数/限定张数
    private SharedPreferences preferences = LocalApplication.getInstance().sharereferences;
    /**
     * Stays empty until the first successful reload. Once it has items, Refresh ignores the host's
     * list and count.
     */
    List<vip_coupons_bean> cashListData_inside = new ArrayList<>();
    /**
     * Both counts start at 0 and keep their last value when an answer lacks the key, so the label
     * can read "0/0".
     */
    int limitCashNum = 0;              //现金券的限定张数
    int cashQty = 0;              //现金券的已领取张数
    @Override
    public void onResume() {
        super.onResume();
        LogM.LOGI("devlog","devlog Cash_invest onResume");
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogM.LOGI("devlog","devlog Cash_invest onCreate");
    }

	@Override
	protected int getLayoutId() {
		return R.layout.cash_invest;
	}

    /*
    * 本页领取后已刷新过现金券列表时,优先使用本页的数据*/
    public void Refresh(List<vip_coupons_bean> cashListData,String n,String Id) {
        LogM.LOGI("devlog","devlog house  Cash_invest Refresh  ");
        mData = cashListData;
        num = n;
        levelId = Id;
        // Example: after a claim, the host calls Refresh again with its older list. The local list
        // wins, and num is rebuilt from cashQty 2 and limitCashNum 5 as "2/5". levelId is still
        // taken from the host.
        if (cashListData_inside.size() > 0) {
            LogM.LOGI("devlog","devlog house  Cash_invest Refresh  enter");
            num = cashQty + "/" + limitCashNum;
            mData = cashListData_inside;
            setUpView(cashListData_inside);
        } else {
            setUpView(mData);
        }
    }

    private void setUpView(List<vip_coupons_bean> list) {
        // A new adapter is built on every call, so the whole list is redrawn instead of notified.
        adapter = new investPrizeAdapter(mContext, list);
        lv_conpons.setAdapter(adapter);
        tv_record.setText("以上现金券选" + num + "张");
    }

	@Override
	protected void initParams() {
		ptr_conponsused.setEnabled(false);
		ptr_conponsused.disableWhenHorizontalMove(true);
		ptr_conponsused.setResistance(2.0f);
		lv_conpons.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		lv_conpons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Works only while mData is the same list the adapter was given. Refresh and
                // UPDATA always set the two together.
                couponId = mData.get(position).getID();
                int receiveStatus = mData.get(position).getReceiveStatus(); //未领取 == 1
                LogM.LOGI("devlog","devlog postion position = "+position);
                LogM.LOGI("devlog","devlog postion couponId = "+couponId);
                // A tap on a row with any other status sends no request.
                if (receiveStatus == 1) {
                  getCoupons(levelId, couponId);
                }
            }
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// This button is visible only after a successful claim ("继续领取"). It closes the popup
			// so another coupon can be claimed.
			case R.id.textview_no:
                if (getok) {
                    // 关闭弹框
                    dismissPopuView();
                } else {
                    dismissPopuView();
                }
				break;
			case R.id.textview_yes:
                // After a success this button ("立刻投资") opens MainActivity and broadcasts the
                // action "toInvest". After a failure it reads "我知道了" and closes the popup.
                if (getok) {
                    //跳到首页
                    Intent intent_main = new Intent();
                    intent_main.setClass(getActivity(),MainActivity.class);
                    mContext.startActivity(intent_main);
                    Intent intent1 = new Intent();
                    intent1.setAction("toInvest");//设置Action
                    mContext.sendBroadcast(intent1);
                } else {
                    //关闭弹框
                    dismissPopuView();
                }
				break;
			default:
				break;
		}
	}

    /*
    * 领取优惠券
    * */
    public void getCoupons(String levelId , String couponId) {
        LogM.LOGI("devlog","devlog getCouponsData  ");
        // Sends the session uid (empty text when none is stored), the level from Refresh and the
        // tapped couponId.
        OkHttpUtils
                .post()
                .url("https://wap.lender.example/memberCenter/getCoupon.do")
                .addParams("uid", preferences.getString("uid", ""))
                .addParams("levelId", levelId)
                .addParams("couponId",couponId)
                .addParams("version",UrlConfig.version)
                .addParams("channel", "2")
                .build()
                .execute(new StringCallback() {
                    // On a network error only a toast is shown and no popup opens.
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastMaker.showShortToast("请检查网络");
                    }
                    @Override
                    public void onResponse(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        LogM.LOGI("devlog","devlog getCoupons response = "+response.toString());
                        if(obj.getBoolean("success")){
                            // On success the server's msg becomes the popup title, and msg is
                            // cleared so the popup shows only the title.
                            title = obj.getString("msg");
                            getok = true;
                            msg = "";
                            // get_coupon_ok is used instead of VIEW so that the list and the count
                            // are reloaded as well.
                            mHandler.sendEmptyMessage(get_coupon_ok);
                        }else {
                            // On failure the title is fixed, the body is the server's errorMsg,
                            // and the "继续领取" button is hidden.
                            title = "领取失败";
                            getok = false;
                            msg = obj.getString("errorMsg");
                            mHandler.sendEmptyMessage(VIEW);
                        }

                    }

                });
    }

    /*
    * 每次领取优惠券操作完毕之后更新界面*/
    private void getCouponsData() {
        LogM.LOGI("devlog","devlog getCouponsData  ");
        // Asks again for this level's privileges so that receiveStatus and the counts reflect the
        // claim just made.
        OkHttpUtils
                .post()
                .url("https://wap.lender.example/memberCenter/privilegeDetail.do")
                .addParams("privilegeType", "5")
                .addParams("uid", LocalApplication.getInstance().sharereferences.getString("uid",""))
                .addParams("levelId", levelId)
                .addParams("version",UrlConfig.version)
                .addParams("channel", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastMaker.showShortToast("请检查网络");
                    }
                    @Override
                    public void onResponse(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        LogM.LOGI("devlog","devlog getCouponsData cash response = "+response.toString());
                        if (obj.getBoolean("success")) {
                            // The data is read from map.privilege.coupons, and each of its three
                            // keys is optional.
                            JSONObject map = obj.getJSONObject("map");
                            JSONObject privilege = map.getJSONObject("privilege");
                            JSONObject coupons_objects = privilege.getJSONObject("coupons");
                            if (coupons_objects != null && coupons_objects.containsKey("limitCashNum")){
                                limitCashNum  = coupons_objects.getInteger("limitCashNum");
                            }
                            if (coupons_objects != null && coupons_objects.containsKey("cashQty")) {
                                cashQty = coupons_objects.getInteger("cashQty");
                            }
                            // Without cashList, cashListData_inside keeps its earlier
                            // contents, and UPDATA still redraws from it.
                            if (coupons_objects != null && coupons_objects.containsKey("cashList")) {
                                JSONArray cashList = coupons_objects.getJSONArray("cashList"); // 现金券组
                                // The array is written back to JSON text and parsed into beans,
                                // which replaces the whole local list.
                                cashListData_inside = JSON.parseArray(cashList.toJSONString(), vip_coupons_bean.class);
                            }
                            for (int i = 0; i < cashListData_inside.size(); i++) {
                                LogM.LOGI("devlog", "devlog cashListData_inside getReceiveStatus =" + cashListData_inside.get(i).getReceiveStatus());
                            }
                            mHandler.sendEmptyMessage(UPDATA);
                        } else {
                            String errorCode = obj.getString("errorCode");
                            // Only errorCode 9998 opens the login dialog. Any other failure leaves
                            // the screen as it is, with no redraw.
                            if ("9998".equals(errorCode)) {
                                //需要重新登录 - 弹框处理
                                show_Dialog_IsLogin show_dialog_isLogin = new show_Dialog_IsLogin(getActivity());
                                show_dialog_isLogin.show_Is_Login();
                            }
                        }
                    }

                });
    }

    private Handler mHandler = new Handler(){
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
                    // Rebuilds the count and the list just as the local branch of Refresh does,
                    // keeping mData and the adapter in step.
                    num = cashQty + "/" + limitCashNum;
                    mData = cashListData_inside;
                    LogM.LOGI("devlog","devlog handler cash handler num = "+cashQty+"/"+ limitCashNum);
                    setUpView(cashListData_inside);
                    break;
                case get_coupon_ok:
                    // The reload is only started here, so the popup opens at once and the list
                    // redraws when the answer comes.
                    getCouponsData();
                    showComforePopu();
                    break;
            }
        }
    };

    private void showComforePopu() {
        View popupWindow_view = getActivity().getLayoutInflater().inflate(R.layout.coupons_popuview, null, false);
        // A popup left open by an earlier claim is closed first, so only one is shown at a time.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
        // Covers the whole screen and takes focus, so it gets touches and the back key until it is
        // dismissed.
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 必须的
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 如果希望点击半透明区域消失,必须添加此行
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(mOnDismissListener);
        //显示popup窗口
        popupWindow.showAtLocation( getActivity().getLayoutInflater().inflate(R.layout.frag_home, null), Gravity.CENTER, 0, 0);
        // Applies the outside-touch setting and the background made above to the window now on
        // screen.
        popupWindow.update();
        //修改主窗体透明度
        backgroundAlpha(0.5f);
        // Texts and listeners are set after the popup is shown. Both buttons lead to this
        // fragment's onClick.
        initPopuView(popupWindow_view);
    }

    private void initPopuView(View popuView) {
        textview_yes = (TextView)popuView.findViewById(R.id.textview_yes);
        textview_no = (TextView)popuView.findViewById(R.id.textview_no);
        textview_msg = (TextView)popuView.findViewById(R.id.textview_msg);
        textview_title = (TextView)popuView.findViewById(R.id.textview_title);
        textview_title.setText(title);
        textview_msg.setText(msg);
        if (getok) {
            textview_no.setVisibility(View.VISIBLE);
            textview_no.setText("继续领取");
            textview_yes.setText("立刻投资");
        } else {
            textview_no.setVisibility(View.GONE);
            textview_yes.setText("我知道了");
        }
        textview_yes.setOnClickListener(this);
        textview_no.setOnClickListener(this);
    }

    //关闭弹框
    public void dismissPopuView() {
        // Dismissing the popup fires mOnDismissListener, which brings the window back to full
        // opacity.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void backgroundAlpha(float bgAlpha)
    {
        // Dims the whole activity window: 0.5 while the popup is up, and 1 again on dismiss.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    PopupWindow.OnDismissListener mOnDismissListener = new PopupWindow.OnDismissListener() {

        public void onDismiss() {
            // Runs on every dismissal, whether from a button, an outside touch, back, or
            // showComforePopu replacing the popup.
            backgroundAlpha(1f);
        }
    };

    private void destroyPopupWindow() {
        // Also clears the field, so a later dismissPopuView call does nothing.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any open popup together with the fragment.
        destroyPopupWindow();
    }
}
