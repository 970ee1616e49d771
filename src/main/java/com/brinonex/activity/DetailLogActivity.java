/*
 * Fetches the member's withdrawal records once when the screen opens and shows them in a list.
 * initParams sets the title, binds an adapter to the records list and starts the request. The
 * response replaces that list's contents in place and notifies the adapter, so the adapter and the
 * activity share one list object. statusText turns each record's status code into the label shown
 * in its row.
 */
package com.brinonex.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinonex.R;
import com.brinonex.application.LocalApplication;
import com.brinonex.urlConfig.UrlConfig;
import com.brinonex.utils.LogM;
import com.brinonex.utils.show_Dialog_IsLogin;
import com.brinonex.utils.stringCut;
import com.brinonex.view.ToastMaker;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Money records of the member. Extra "type": "2" = 提现记录 (opened from CashOutAct), listing the
 * member's withdrawals from /withdrawals/list.do: amount, fee, time and status.
 */
public class DetailLogActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.title_leftimageview)
	private ImageView title_leftimageview;
	@ViewInject(R.id.title_centertextview)
	private TextView title_centertextview;
	@ViewInject(R.id.lv_detail_log)
	private ListView lv_detail_log;
	@ViewInject(R.id.tv_detail_log_empty)
	private TextView tv_detail_log_empty;

	private SharedPreferences preferences = LocalApplication.getInstance().sharereferences;
	/**
	 * Shared with LogAdapter by reference. It is only cleared and refilled, never replaced, so the
	 * adapter always sees the current rows.
	 */
	private List<JSONObject> records = new ArrayList<JSONObject>();
	private LogAdapter adapter;
	private String type = "";

	@Override
	protected int getLayoutId() {
		return R.layout.act_detail_log;
	}

	@Override
	protected void initParams() {
		// Only "2" changes the title. Any other value, including a missing extra, keeps the
		// layout's title, and the same withdrawals request still runs.
		type = getIntent().getStringExtra("type");
		if ("2".equals(type)) {
			title_centertextview.setText("提现记录");
		}
		title_leftimageview.setOnClickListener(this);
		adapter = new LogAdapter(this, records);
		lv_detail_log.setAdapter(adapter);
		// The empty text shows whenever records is empty, including while the first request is
		// still pending.
		lv_detail_log.setEmptyView(tv_detail_log_empty);
		getWithdrawals();
	}

	@Override
	public void onClick(View v) {
		// Only the back image has this listener, so any click closes the screen.
		finish();
	}

	private void getWithdrawals() {
		// The dialog is not cancelable, so the screen stays blocked until the callback dismisses
		// it.
		showWaitDialog("请稍后...", false, "");
		// Asks for page 1 of size 20 only. No later page is ever requested.
		OkHttpUtils.post().url("https://wap.lender.example/withdrawals/list.do")
				.addParams("uid", preferences.getString("uid", ""))
				.addParams("pageOn", "1")
				.addParams("pageSize", "20")
				.addParams("version", UrlConfig.version)
				.addParams("channel", "2").build()
				.execute(new StringCallback() {

					@Override
					public void onResponse(String response) {
						// Dismissed first so that every branch below, success or failure, leaves
						// no dialog on screen.
						dismissDialog();
						LogM.LOGI("devlog", "withdrawals list response = " + response);
						JSONObject obj = JSON.parseObject(response);
						if (obj.getBoolean("success")) {
							JSONArray list = obj.getJSONObject("map").getJSONArray("list");
							// Clearing before adding makes a response replace the rows rather than
							// append to them.
							records.clear();
							for (int i = 0; i < list.size(); i++) {
								records.add(list.getJSONObject(i));
							}
							adapter.notifyDataSetChanged();
						} else if ("9998".equals(obj.getString("errorCode"))) {
							new show_Dialog_IsLogin(DetailLogActivity.this).show_Is_Login();
						} else {
							ToastMaker.showShortToast("系统异常");
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						dismissDialog();
						ToastMaker.showShortToast("请检查网络!");
					}
				});
	}

	/** Status of a withdrawal: 0 处理中, 1 提现成功, 2 提现失败. */
	static String statusText(int status) {
		switch (status) {
		case 1:
			return "提现成功";
		case 2:
			return "提现失败";
		// Any other code lands here, including a missing status, which getIntValue reads as 0.
		default:
			return "处理中";
		}
	}

	static class LogAdapter extends BaseAdapter {
		private final Context context;
		private final List<JSONObject> list;

		LogAdapter(Context context, List<JSONObject> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_detail_log,
						parent, false);
			}
			// Every text is set on each call, so a recycled row never keeps the previous record's
			// values. Missing numbers read as 0.
			JSONObject item = list.get(position);
			((TextView) convertView.findViewById(R.id.tv_log_amount))
					.setText("提现" + stringCut.getNumKb(item.getDoubleValue("amount")) + "元");
			((TextView) convertView.findViewById(R.id.tv_log_fee))
					.setText("手续费" + stringCut.getNumKb(item.getDoubleValue("fee")) + "元");
			((TextView) convertView.findViewById(R.id.tv_log_time))
					.setText(stringCut.getDateTimeToStringheng(item.getLongValue("addTime")));
			((TextView) convertView.findViewById(R.id.tv_log_status))
					.setText(statusText(item.getIntValue("status")));
			return convertView;
		}
	}
}
