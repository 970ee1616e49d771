/*
 * Runs the home screen as two pages in one layout, switched by visibility. The home page holds the
 * entries to other screens and the member's red packets, and the invest page lists the products on
 * offer. initParams registers a broadcast receiver and an EventBus subscriber, and onDestroy
 * releases both. It then draws the login state, shows the home page and fetches the product list.
 * The login state comes from LocalApplication's shared preferences, and event 27 reads it again.
 */
package com.brinonex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinonex.R;
import com.brinonex.application.LocalApplication;
import com.brinonex.urlConfig.UrlConfig;
import com.brinonex.utils.ActivityEvent;
import com.brinonex.utils.LogM;
import com.brinonex.utils.stringCut;
import com.brinonex.view.ToastMaker;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import okhttp3.Call;

/**
 * The start and the home the other screens come back to: a home page with the entries to the
 * screens and the member's red packets, and an invest page listing the products on offer.
 * The broadcasts "toHome" and "toInvest" switch the pages; ActivityEvent 27 refreshes the login state.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.title_centertextview)
	private TextView title_centertextview;
	@ViewInject(R.id.ll_home)
	private LinearLayout ll_home;
	@ViewInject(R.id.lv_products)
	private ListView lv_products;
	@ViewInject(R.id.tv_tab_home)
	private TextView tv_tab_home;
	@ViewInject(R.id.tv_tab_invest)
	private TextView tv_tab_invest;
	@ViewInject(R.id.tv_login)
	private TextView tv_login;

	private SharedPreferences preferences;
	/**
	 * Shared by the fetch callback and the item click: a list position indexes straight into it.
	 * So it must hold the same rows the adapter shows, each keyed pid, ptype, name and info.
	 */
	private List<Map<String, String>> products = new ArrayList<Map<String, String>>();
	/**
	 * Created on the first logged-in call of showLogin and kept from then on. A later logged-out
	 * call leaves it in place.
	 */
	private RedCash_baoku redCash_baoku;

	private BroadcastReceiver pageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter admits only "toHome" and "toInvest", so every action other than
			// "toInvest" lands on the home page.
			showPage("toInvest".equals(intent.getAction()));
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	protected void initParams() {
		preferences = LocalApplication.getInstance().sharereferences;
		IntentFilter filter = new IntentFilter("toHome");
		filter.addAction("toInvest");
		registerReceiver(pageReceiver, filter);
		EventBus.getDefault().register(this);
		// Every id listed here gets this activity as its click listener, and onClick tells them
		// apart by id. Each id must exist in activity_main, because findViewById's result is used
		// without a check.
		int[] entries = {R.id.tv_login, R.id.tv_tab_home, R.id.tv_tab_invest, R.id.tv_invite, R.id.tv_cashout,
				R.id.tv_privilege, R.id.tv_reset_psw, R.id.tv_trade_psw, R.id.tv_tips};
		for (int id : entries) {
			findViewById(id).setOnClickListener(this);
		}
		lv_products.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position picks the row the adapter was built from, so the detail screen gets
				// that product's server id and type.
				startActivity(new Intent(MainActivity.this, Detail_Piaoju_ActFirst.class)
						.putExtra("pid", products.get(position).get("pid"))
						.putExtra("ptype", products.get(position).get("ptype")));
			}
		});
		// This runs after preferences is set above, because showLogin reads from it. The home page
		// is shown before the list arrives.
		showLogin();
		showPage(false);
		getProducts();
	}

	/** EventBus: 27 = the member logged in or out. */
	public void onEvent(ActivityEvent event) {
		// Any other event code is ignored.
		if (event.getText() == 27) {
			showLogin();
		}
	}

	private void showLogin() {
		boolean login = preferences.getBoolean("login", false);
		tv_login.setText(login ? preferences.getString("phone", "") : "登录 / 注册");
		// The first logged-in call adds the fragment into fl_redcash, and later logged-in calls
		// only refresh it. commitAllowingStateLoss lets the add go through even when the event
		// arrives after the activity's state was saved, where a plain commit would throw.
		if (login && redCash_baoku == null) {
			redCash_baoku = new RedCash_baoku();
			getSupportFragmentManager().beginTransaction().add(R.id.fl_redcash, redCash_baoku).commitAllowingStateLoss();
		} else if (login) {
			redCash_baoku.Refresh();
		}
	}

	/**
	 * true shows the product list and the 理财 title, false shows the home page. The active tab
	 * turns red and the other grey.
	 */
	private void showPage(boolean invest) {
		ll_home.setVisibility(invest ? View.GONE : View.VISIBLE);
		lv_products.setVisibility(invest ? View.VISIBLE : View.GONE);
		title_centertextview.setText(invest ? "理财" : "首页");
		tv_tab_home.setTextColor(invest ? Color.parseColor("#666666") : Color.parseColor("#E53935"));
		tv_tab_invest.setTextColor(invest ? Color.parseColor("#E53935") : Color.parseColor("#666666"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_tab_home:
				showPage(false);
				break;
			case R.id.tv_tab_invest:
				showPage(true);
				break;
			case R.id.tv_login:
				// A tap while logged in does nothing, because the label then shows the phone
				// number.
				if (!preferences.getBoolean("login", false)) {
					startActivity(new Intent(this, LoginActivity.class).putExtra("LoginOrRegis", "1"));
				}
				break;
			case R.id.tv_invite:
				startActivity(new Intent(this, InviteActivity.class));
				break;
			case R.id.tv_cashout:
				startActivity(new Intent(this, CashOutAct.class));
				break;
			case R.id.tv_privilege:
				startActivity(new Intent(this, InvestPrizeActivity.class));
				break;
			case R.id.tv_reset_psw:
				// Both password entries open RestPswActivity, and the TYPE extra selects which
				// password it changes.
				startActivity(new Intent(this, RestPswActivity.class).putExtra("TYPE", "RestPsw"));
				break;
			case R.id.tv_trade_psw:
				startActivity(new Intent(this, RestPswActivity.class).putExtra("TYPE", "TransactionPsw"));
				break;
			case R.id.tv_tips:
				startActivity(new Intent(this, TicketRuleActivity.class));
				break;
		}
	}

	/**
	 * Loads the products with version and channel "2". A network error or a false success shows
	 * 系统异常.
	 */
	private void getProducts() {
		OkHttpUtils.post().url("https://wap.app.example/product/list.do")
				.addParams("version", UrlConfig.version)
				.addParams("channel", "2")
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						ToastMaker.showShortToast("系统异常");
					}

					@Override
					public void onResponse(String result) {
						LogM.LOGI("devlog", "devlog product list = " + result);
						JSONObject obj = JSON.parseObject(result);
						if (!obj.getBoolean("success")) {
							ToastMaker.showShortToast("系统异常");
							return;
						}
						JSONArray list = obj.getJSONObject("map").getJSONArray("list");
						// Cleared before filling, so a repeated fetch replaces the rows instead of
						// appending to them.
						products.clear();
						for (int i = 0; i < list.size(); i++) {
							JSONObject item = list.getJSONObject(i);
							Map<String, String> row = new HashMap<String, String>();
							row.put("pid", item.getString("id"));
							row.put("ptype", item.getString("type"));
							row.put("name", item.getString("fullName"));
							// A missing rate or surplusAmount reads as 0, because getDoubleValue
							// yields 0 for an absent key. For example, deadline 30 gives "期限30天"
							// between the formatted rate and remainder.
							row.put("info", "年化" + stringCut.getNumKb(item.getDoubleValue("rate")) + "%  期限"
									+ item.getString("deadline") + "天  剩余" + stringCut.getNumKb(item.getDoubleValue("surplusAmount")) + "元");
							products.add(row);
						}
						// A new adapter is made on each answer over the same list. text1 shows the
						// product name and text2 the info line.
						lv_products.setAdapter(new SimpleAdapter(MainActivity.this, products, android.R.layout.simple_list_item_2,
								new String[]{"name", "info"}, new int[]{android.R.id.text1, android.R.id.text2}));
					}
				});
	}

	@Override
	protected void onDestroy() {
		// Undoes both registrations made in initParams.
		unregisterReceiver(pageReceiver);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
