/*
 * Binds each ConponsBean to one coupon row. The coupon type picks the row's name, colour and
 * background, and flag 2 then greys out the colour and background. Rate coupons show their raised
 * rate next to a percent sign, and every other kind shows its amount next to the currency text.
 * onDateChange swaps the whole list and redraws.
 */
package com.brinonex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinonex.R;
import com.brinonex.bean.ConponsBean;
import com.brinonex.utils.stringCut;

import java.util.List;

/**
 * 我的优惠券-适配器: a member's coupons, drawn like investPrizeAdapter's rows.
 * flag 1: usable coupons (RedCash_baoku), each kind in its colour; flag 2: history (used or
 * expired, RedCash_history_baoku), all grey.
 */
public class ConponsUnuseAdapter extends BaseAdapter {

	/**
	 * The caller's list is held by reference. getCount reads its size directly, so it must not be
	 * null.
	 */
	private List<ConponsBean> lsct;
	/**
	 * 2 marks the history list. Any other value keeps the type colours.
	 */
	private int flag;
	private LayoutInflater inflater;

	public ConponsUnuseAdapter(Context context, List<ConponsBean> mtData, int flag) {
		this.lsct = mtData;
		this.flag = flag;
		inflater = LayoutInflater.from(context);
	}

	public void onDateChange(List<ConponsBean> mtData) {
		this.lsct = mtData;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lsct.size();
	}

	@Override
	public Object getItem(int position) {
		return lsct.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Rows are recycled through the holder, so every field below is set on each call,
		// including visibility in both directions.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_conpons_unuse, null);
			vh = new ViewHolder();
			vh.ll_bg = (LinearLayout) convertView.findViewById(R.id.ll_bg);
			vh.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			vh.textview_meoney_txt = (TextView) convertView.findViewById(R.id.textview_meoney_txt);
			vh.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
			vh.textView_type = (TextView) convertView.findViewById(R.id.textView_type);
			vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			vh.tv_invest_amount = (TextView) convertView.findViewById(R.id.tv_invest_amount);
			vh.tv_limt_time = (TextView) convertView.findViewById(R.id.tv_limt_time);
			vh.tv_time_data = (TextView) convertView.findViewById(R.id.tv_time_data);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		ConponsBean cb = lsct.get(position);

		// 1=红包 2=加息券 3=体验金 5=现金券: name, colour and background of the usable look
		String typeName;
		String color;
		int bg;
		// A type outside 1, 2, 3 and 5 falls back to the red-packet look, named 优惠券.
		switch (cb.getType()) {
			case 1:
				typeName = "红包";
				color = "#FF0000";
				bg = R.drawable.coupon_redpacket;
				break;
			case 2:
				typeName = "加息券";
				color = "#6075FF";
				bg = R.drawable.coupon_interestate;
				break;
			case 3:
				typeName = "体验金";
				color = "#FFC403";
				bg = R.drawable.coupon_experiencecash;
				break;
			case 5:
				typeName = "现金券";
				color = "#FF9257";
				bg = R.drawable.coupon_cash;
				break;
			default:
				typeName = "优惠券";
				color = "#FF0000";
				bg = R.drawable.coupon_redpacket;
				break;
		}
		// This overrides the type's look but keeps its name. For example, type 2 with flag 2 still
		// reads 加息券, drawn in #ACAFBA on coupon_disable.
		if (flag == 2) {
			color = "#ACAFBA";
			bg = R.drawable.coupon_disable;
		}
		vh.ll_bg.setBackgroundResource(bg);
		vh.tv_money.setTextColor(Color.parseColor(color));
		vh.textview_meoney_txt.setTextColor(Color.parseColor(color));
		vh.tv_text.setTextColor(Color.parseColor(color));
		vh.textView_type.setTextColor(Color.parseColor(color));
		vh.textView_type.setText(typeName);
		vh.tv_name.setText(cb.getName() == null ? "" : cb.getName());

		// A rate coupon shows "1.5 %", the others "10 元".
		if (cb.getType() == 2) {
			// Type 2 shows raisedRates and the % label and hides the yuan label. Every other type
			// does the reverse with amount.
			vh.tv_money.setText(stringCut.getNumKbs(cb.getRaisedRates()));
			vh.tv_text.setVisibility(View.VISIBLE);
			vh.textview_meoney_txt.setVisibility(View.GONE);
		} else {
			vh.tv_money.setText(stringCut.getNumKbs(cb.getAmount()));
			vh.tv_text.setVisibility(View.GONE);
			vh.textview_meoney_txt.setVisibility(View.VISIBLE);
		}

		vh.tv_invest_amount.setText("满" + stringCut.getNumKbs(cb.getEnableAmount()) + "元可用");
		// Zero or a negative value hides the line. For example, 30 shows 期限满30天可用.
		if (cb.getProductDeadline() > 0) {
			vh.tv_limt_time.setVisibility(View.VISIBLE);
			vh.tv_limt_time.setText("期限满" + cb.getProductDeadline() + "天可用");
		} else {
			vh.tv_limt_time.setVisibility(View.GONE);
		}
		// The usable period runs from addTime to expireDate, both formatted by
		// getDateYearToString2 and joined by "-".
		vh.tv_time_data.setText("使用期限:" + stringCut.getDateYearToString2(cb.getAddTime()) + "-"
				+ stringCut.getDateYearToString2(cb.getExpireDate()));
		return convertView;
	}

	private class ViewHolder {
		private LinearLayout ll_bg;
		private TextView tv_money;
		private TextView textview_meoney_txt;// 钱后面的汉字
		private TextView tv_text;// 加息券的 %
		private TextView textView_type;
		private TextView tv_name;
		private TextView tv_invest_amount;// 满X元可用
		private TextView tv_limt_time;// 期限满N天可用
		private TextView tv_time_data;// 使用期限
	}
}
