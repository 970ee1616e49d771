/*
 * Shows a level's experience-gold coupons in a list, lets the user claim one, and reports the
 * outcome in a popup. The host supplies an initial list, count text and level id through Refresh.
 * Tapping a row whose receiveStatus is 1 posts a claim through getCoupons. Request callbacks only
 * store results in fields (title, msg, getok, the counts, experienceListData_inside) and post a
 * message to mHandler, which rebinds the list or opens the popup. A successful claim triggers a
 * reload through getCouponsData, after which the server's list replaces the host's.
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
import com.brinonex.bean.ConponsBean;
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

public class TestCash_invest extends BaseFragment implements View.OnClickListener {
	@ViewInject(R.id.ptr_conponsfinish)
	private PtrClassicFrameLayout ptr_conponsfinish;// 下拉控件
	@ViewInject(R.id.tv_record)
	private TextView tv_record;// 记录
	@ViewInject(R.id.ll_norecord)
	private LinearLayout ll_norecord;// 记录
	@ViewInject(R.id.lv_conpons_finish)
	private ListView lv_conpons;// 列表
	private investPrizeAdapter adapter;
	private final static int VIEW = 1;
	/**
	 * Count text for tv_record, either as passed to Refresh or rebuilt as claimed/limit; for
	 * example, counts 2 and 5 give "2/5".
	 */
	String num;
	/**
	 * List that the row click indexes into. It is always assigned together with the list bound to
	 * the adapter, so positions line up.
	 */
	List<vip_coupons_bean> mData;
	/**
	 * Set only by Refresh and sent by both requests, so Refresh must run before a row is tapped.
	 */
	String levelId;
	private static final int UPDATA = 3;
	private static final int get_coupon_ok = 5;

	/**
	 * Popup title, body and success flag. The getCoupons callback writes them before posting a
	 * message, and initPopuView and onClick read them.
	 */
	String title = "";
	String msg = "";
	boolean getok = false;

	String couponId;

	int experienceGoldQty = 0;
	int limitExperienceGoldNum = 0;

	/**
	 * Server copy of the list, empty until getCouponsData succeeds. Once it is filled, Refresh
	 * prefers it to the list it is given.
	 */
	List<vip_coupons_bean> experienceListData_inside = new ArrayList<vip_coupons_bean>();
	private List<ConponsBean> lslbs = new ArrayList<ConponsBean>();

	private SharedPreferences preferences = LocalApplication.getInstance().sharereferences; // 首选项
	private String pid;

	private PopupWindow popupWindow;
	private TextView textview_yes, textview_no, textview_msg, textview_title;

	/**
	 * Request callbacks hand their results to this handler, so list rebinding and popups triggered
	 * by a response run here.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A screen left before the answer came has no activity to show it on.
			if (getActivity() == null) {
				return;
			}
			// VIEW only shows the popup (failed claim), UPDATA rebinds from the server copy, and
			// get_coupon_ok starts a reload and also shows the popup (successful claim).
			switch (msg.what) {
			case VIEW:
				showComforePopu();
				break;

			case UPDATA:
				num = experienceGoldQty + "/" + limitExperienceGoldNum;
				mData = experienceListData_inside;
				LogM.LOGI("devlog", "devlog testcash handler num = "
						+ experienceGoldQty + "/" + limitExperienceGoldNum);
				setUpView(experienceListData_inside);
				break;

			case get_coupon_ok:
				getCouponsData();
				showComforePopu();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		LogM.LOGI("devlog", "devlog unuse Test onResume");

	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogM.LOGI("devlog", "devlog unuse hongbao Test onCreate");

	}

	@Override
	protected int getLayoutId() {
		return R.layout.testcash_invest;
	}

	/**
	 * The given list and text are used only while no server copy is loaded. After a successful
	 * claim has reloaded the list, the "qty/limit" text and the server list override the
	 * arguments.
	 */
	public void Refresh(List<vip_coupons_bean> experienceListData, String n,
			String Id) {
		LogM.LOGI("devlog", "devlog house  TestCash_baoku Refresh  ");
		mData = experienceListData;
		num = n;
		levelId = Id;

		if (experienceListData_inside.size() > 0) {
			num = experienceGoldQty + "/" + limitExperienceGoldNum;
			mData = experienceListData_inside;
			setUpView(experienceListData_inside);
		} else {
			setUpView(mData);
		}

	}

	/**
	 * Builds a fresh adapter each call rather than updating the old one. num must already be set,
	 * since the record text is written from it.
	 */
	private void setUpView(List<vip_coupons_bean> list) {
		adapter = new investPrizeAdapter(mContext, list);
		lv_conpons.setAdapter(adapter);
		tv_record.setText("以上体验金选" + num + "张");
	}

	@Override
	protected void initParams() {
		pid = preferences.getString("newPid", "0");
		ptr_conponsfinish.setEnabled(false);
		// 下拉刷新部分
		ptr_conponsfinish.disableWhenHorizontalMove(true);
		ptr_conponsfinish.setResistance(2.0f);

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
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 可领取时领取该体验金
				couponId = mData.get(position).getID();
				int receiveStatus = mData.get(position).getReceiveStatus();
				LogM.LOGI("devlog", "devlog postion position = " + position);
				LogM.LOGI("devlog", "devlog postion couponId = " + couponId);

				// Only status 1 sends a claim; taps on rows with any other status do nothing.
				if (receiveStatus == 1) {
					getCoupons(levelId, couponId);
				}
			}
		});

	}

	/**
	 * Posts a claim for one coupon of a level with the stored uid. The outcome is copied into the
	 * popup fields and then signalled to mHandler.
	 */
	public void getCoupons(String levelId, String couponId) {
		LogM.LOGI("devlog", "devlog getCouponsData  levelId = " + levelId);
		LogM.LOGI("devlog", "devlog getCouponsData  couponId = " + couponId);

		OkHttpUtils
				.post()// 请求方式
				.url("https://wap.lender.example/memberCenter/getCoupon.do")// url
				.addParams("uid", preferences.getString("uid", ""))
				// uid
				.addParams("levelId", levelId).addParams("couponId", couponId)
				.addParams("version", UrlConfig.version)
				// 版本号
				.addParams("channel", "2").build()// 频道号 --android：2
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						ToastMaker.showShortToast("请检查网络");
					}

					@Override
					public void onResponse(String response) {
						JSONObject obj = JSON.parseObject(response);
						LogM.LOGI("devlog",
								"devlog getCoupons response = "
										+ response.toString());
						if (obj.getBoolean("success")) {
							// Success uses the server's msg as the popup title with an empty body.
							// Failure uses a fixed title with the server's errorMsg as the body.
							title = obj.getString("msg");
							getok = true;
							msg = "";
							// get_coupon_ok makes the handler reload the list, so the claimed
							// coupon's new status and the updated count are shown.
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

	// 获取列表
	private void getCouponsData() {
		// Fetches the level's privilege details and fills experienceListData_inside and both
		// counts from map.privilege.coupons.
		LogM.LOGI("devlog", "devlog getCouponsData  ");

		OkHttpUtils
				.post()
				.url("https://wap.lender.example/memberCenter/privilegeDetail.do")
				.addParams("privilegeType", "5")
				.addParams(
						"uid",
						LocalApplication.getInstance().sharereferences
								.getString("uid", "")).addParams("levelId",levelId)
				.addParams("version", UrlConfig.version).addParams("channel", "2").build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						ToastMaker.showShortToast("请检查网络");
					}

					// 当访问到数据的时候
					@Override
					public void onResponse(String response) {
						JSONObject obj = JSON.parseObject(response);
						LogM.LOGI("devlog",
								"devlog getCouponsData redcash response = "
										+ response.toString());
						if (obj.getBoolean("success")) {
							JSONObject map = obj.getJSONObject("map");
							JSONObject privilege = map
									.getJSONObject("privilege");
							JSONObject coupons = privilege
									.getJSONObject("coupons");

							// Each of the three values is read only when its key is present. A
							// missing key keeps the value from the previous load, and the counts
							// start at 0.
							if (null != coupons
									&& coupons
											.containsKey("limitExperienceGoldNum")) {
								limitExperienceGoldNum = coupons
										.getInteger("limitExperienceGoldNum");
							}
							if (null != coupons
									&& coupons
											.containsKey("experienceGoldList")) {
								JSONArray experienceGoldList = coupons
										.getJSONArray("experienceGoldList");
								// Replaces the whole list instead of merging, so coupons the
								// server no longer returns disappear.
								experienceListData_inside = JSON.parseArray(
										experienceGoldList.toJSONString(),
										vip_coupons_bean.class);
							}
							for (int m = 0; m < experienceListData_inside.size(); m++) {
								LogM.LOGI("devlog", "devlog cashlist status="
										+ experienceListData_inside.get(m).getReceiveStatus());
							}

							if (null != coupons
									&& coupons.containsKey("experienceGoldQty")) {
								experienceGoldQty = coupons
										.getInteger("experienceGoldQty");
							}
							mHandler.sendEmptyMessage(UPDATA);
						} else if ("9998".equals(obj.getString("errorCode"))) {
							show_Dialog_IsLogin dialog = new show_Dialog_IsLogin(
									getActivity());
							dialog.show_Is_Login();

						}
					}

				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/**
		 * 左边按钮:继续领取
		 */
		case R.id.textview_no:
			if (getok) {
				dismissPopuView();
			} else {

				dismissPopuView();
			}
			break;

		/**
		 * 右边按钮 :立即投资
		 */
		case R.id.textview_yes:
			// After a successful claim, the yes button opens MainActivity and sends the "toInvest"
			// broadcast. After a failure it is the only visible button and just closes the popup.
			if (getok) {
				Intent intent_main = new Intent();
				intent_main.setClass(getActivity(), MainActivity.class);
				mContext.startActivity(intent_main);
				Intent intent1 = new Intent();
				intent1.setAction("toInvest");
				mContext.sendBroadcast(intent1);
			} else {
				dismissPopuView();
			}

			break;

		default:
			break;

		}

	}

	// 显示领取结果弹窗
	private void showComforePopu() {
		// 获取xml布局文件的视图
		View popupWindow_view = getActivity().getLayoutInflater().inflate(
				R.layout.coupons_popuview, null, false);

		// Closes a popup that is still showing, so only one is on screen. Its dismiss listener
		// restores the window alpha before the new popup dims it again.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		// 创建PopupWindow实例
		popupWindow = new PopupWindow(popupWindow_view,
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT, true);

		// 初始化setBackgroundDrawable
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置点击外部就取消
		popupWindow.setOutsideTouchable(true);
		// 设置选择窗口消失的监听事件
		popupWindow.setOnDismissListener(mOnDismissListener);
		// 显示在哪个位置
		View rootView = getActivity().getLayoutInflater().inflate(
				R.layout.frag_home, null);
		popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
		popupWindow.update();

		// Dims the host window to half opacity; mOnDismissListener sets it back to 1.0 however the
		// popup closes.
		backgroundAlpha(0.5f);
		// Buttons and texts are looked up in the new view each time and filled from title, msg and
		// getok, so those fields must be set before this runs.
		initPopuView(popupWindow_view);
	}

	private void initPopuView(View popuView) {
		textview_yes = (TextView) popuView.findViewById(R.id.textview_yes);
		textview_no = (TextView) popuView.findViewById(R.id.textview_no);
		textview_msg = (TextView) popuView.findViewById(R.id.textview_msg);
		textview_title = (TextView) popuView.findViewById(R.id.textview_title);

		textview_title.setText(title);
		textview_msg.setText(msg);

		// On success both buttons show, and only the yes button navigates. On failure the no
		// button is hidden and the yes button only closes the popup.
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

	PopupWindow.OnDismissListener mOnDismissListener = new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {
			/* 隐藏弹窗之后调用 */
			backgroundAlpha(1.0f);
		}
	};

	/**
	 * Does nothing before the first popup has been created.
	 */
	public void dismissPopuView() {
		if (popupWindow == null)
			return;
		popupWindow.dismiss();
	}

	/**
	 * alpha runs from 0.0 (transparent) to 1.0 (opaque) on the whole activity window, so it needs
	 * an attached activity.
	 */
	public void backgroundAlpha(float bgAlpha) {

		WindowManager.LayoutParams lp = getActivity().getWindow()
				.getAttributes();
		lp.alpha = bgAlpha;
		getActivity().getWindow().setAttributes(lp);

	}

	private void destroyPopupWindow() {
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyPopupWindow();
	}

}
