/*
 * Binds friend records to rows of the shared invite item layout, and a mode string fixed in the
 * constructor chooses what the three text views show. In "charge" mode the columns are level,
 * masked phone and total referrer reward. In "friends" mode they are masked phone, registration
 * date and invest state. Rows are recycled through a holder kept in the view tag, and onDateChange
 * swaps the list and redraws.
 */
package com.brinonex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinonex.R;
import com.brinonex.bean.myFriends_bean;
import com.brinonex.utils.stringCut;

import java.util.List;

/**
 * 投资的好友，邀请的好友-适配器
 */

public class myCharge_Friends_Adapter extends BaseAdapter{

	private Context context;
	private List<myFriends_bean> lsct;
	private LayoutInflater inflater;
	/**
	 * Compared with equals on every getView call, so it must not be null; a value other than the
	 * two known modes sets only the phone text.
	 */
	private String isFlag;

	public myCharge_Friends_Adapter(Context context, List<myFriends_bean> lsct,String isFlag) {
		this.context = context;
		this.lsct = lsct;
		this.isFlag=isFlag;
		inflater = LayoutInflater.from(context);
	}

	public void onDateChange(List<myFriends_bean> lsct) {
		this.lsct = lsct;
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
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_myinvite, null);
			vh.item_tv_Id = (TextView) convertView.findViewById(R.id.item_tv_Id);
			vh.item_tv_zhuangtai = (TextView) convertView.findViewById(R.id.item_tv_zhuangtai);
			vh.item_tv_shouyi = (TextView) convertView.findViewById(R.id.item_tv_shouyi);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The masked phone is written first as the default for the first column; charge mode then
		// overwrites it with the level.
		vh.item_tv_Id.setText(stringCut.phoneCut(lsct.get(position).getMobilePhone()));
		if (isFlag.equals("charge")) {
			vh.item_tv_zhuangtai.setVisibility(View.VISIBLE);
			vh.item_tv_Id.setText(lsct.get(position).getLevel());
			vh.item_tv_zhuangtai.setText(stringCut.phoneCut(lsct.get(position).getMobilePhone()));
			vh.item_tv_shouyi.setText(lsct.get(position).getReferrerRewardTotal()+"元");
		}else if (isFlag.equals("friends")) {
			vh.item_tv_zhuangtai.setVisibility(View.VISIBLE);
			// A null or empty regdate shows a blank instead of reaching Long.parseLong, which
			// would throw on either.
			if (lsct.get(position).getRegdate()==null||lsct.get(position).getRegdate().equals("")) {
				vh.item_tv_zhuangtai.setText("");
			}else {
				vh.item_tv_zhuangtai.setText(stringCut.getDateYearToString( Long.parseLong(lsct.get(position).getRegdate())   ) );
			}
			// Only null falls back to "--"; an empty string is shown as it is.
			if (lsct.get(position).getIsInvest()==null) {
				vh.item_tv_shouyi.setText("--");
			}else {
				vh.item_tv_shouyi.setText(lsct.get(position).getIsInvest());
			}
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView item_tv_Id;
		private TextView item_tv_zhuangtai;
		private TextView item_tv_shouyi;
	}
}
