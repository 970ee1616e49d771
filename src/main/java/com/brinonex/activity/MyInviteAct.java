/*
 * Shows the friends the member invited and the rewards earned from them, in two lists with their
 * own empty views. Both lists are filled by one POST for the member's recommendations. initParams
 * first gives both adapters empty lists, so the empty views show until the answer comes. getData
 * then fetches, and a success hands each array to its adapter. An errorCode of 9998 opens the
 * login prompt, and any other failure shows a toast.
 */
package com.brinonex.activity;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinonex.R;
import com.brinonex.adapter.myCharge_Friends_Adapter;
import com.brinonex.adapter.myRecommendAdapter;
import com.brinonex.application.LocalApplication;
import com.brinonex.bean.myFriends_bean;
import com.brinonex.bean.myRecommend_bean;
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

/**
 * My invites: the friends the member invited, and the reward earned from each friend who invested,
 * both from the same recommendation answer that InviteActivity reads.
 */
public class MyInviteAct extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.title_centertextview)
	private TextView title_centertextview;
	@ViewInject(R.id.imageview_back)
	private ImageView imageview_back;
	@ViewInject(R.id.listview_friends)
	private ListView listview_friends;
	@ViewInject(R.id.listview_reward)
	private ListView listview_reward;
	@ViewInject(R.id.textview_friends_empty)
	private TextView textview_friends_empty;
	@ViewInject(R.id.textview_reward_empty)
	private TextView textview_reward_empty;

	private SharedPreferences preferences;
	private myCharge_Friends_Adapter friendsAdapter;
	private myRecommendAdapter recommendAdapter;

	@Override
	protected int getLayoutId() {
		return R.layout.act_myinvite;
	}

	@Override
	protected void initParams() {
		title_centertextview.setText("我的邀请");
		imageview_back.setOnClickListener(this);
		preferences = LocalApplication.getInstance().sharereferences;
		friendsAdapter = new myCharge_Friends_Adapter(this, new ArrayList<myFriends_bean>(), "friends");
		listview_friends.setAdapter(friendsAdapter);
		listview_friends.setEmptyView(textview_friends_empty);
		recommendAdapter = new myRecommendAdapter(this, new ArrayList<myRecommend_bean>());
		listview_reward.setAdapter(recommendAdapter);
		listview_reward.setEmptyView(textview_reward_empty);
		getData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imageview_back:
				finish();
				break;
			default:
				break;
		}
	}

	private void getData() {
		// With no stored uid, nothing is requested and no dialog shows, so both lists stay on
		// their empty views.
		if (preferences.getString("uid", "").equalsIgnoreCase("")) {
			return;
		}
		// The wait dialog opened here is closed in both callbacks, on error and on response alike.
		showWaitDialog("加载中...", false, "");
		OkHttpUtils
				.post()
				.url("https://wap.app.example/activity/myRecommend.do")
				.addParams("uid", preferences.getString("uid", ""))
				.addParams("order", "1")
				.addParams("version", UrlConfig.version)
				.addParams("channel", "2")
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						ToastMaker.showShortToast("系统异常");
						dismissDialog();
					}

					@Override
					public void onResponse(String result) {
						// Dismissed first, so the dialog closes whichever branch follows.
						dismissDialog();
						JSONObject obj = JSON.parseObject(result);
						if (obj.getBoolean("success")) {
							JSONObject map = obj.getJSONObject("map");
							// recommendList feeds the friends list and rewardList the reward list.
							// A missing array becomes an empty list through toList, which clears
							// that list on screen.
							friendsAdapter.onDateChange(toList(map.getJSONArray("recommendList"), myFriends_bean.class));
							recommendAdapter.onDateChange(toList(map.getJSONArray("rewardList"), myRecommend_bean.class));
						} else {
							String code = obj.getString("errorCode");
							// Code 9998 gets the login prompt in place of the generic toast.
							if ("9998".equals(code)) {
								LogM.LOGI("devlog", "devlog islogin 9998");
								new show_Dialog_IsLogin(MyInviteAct.this).show_Is_Login();
							} else {
								ToastMaker.showShortToast("系统异常");
							}
						}
					}
				});
	}

	/** The rows of a list of the answer; a missing list is an empty one. */
	private static <T> List<T> toList(JSONArray array, Class<T> clazz) {
		// A null array gives a fresh empty list. Otherwise the array is serialized back to JSON
		// text and parsed into beans of clazz, one per element.
		if (array == null) {
			return new ArrayList<T>();
		}
		return JSON.parseArray(array.toJSONString(), clazz);
	}
}
