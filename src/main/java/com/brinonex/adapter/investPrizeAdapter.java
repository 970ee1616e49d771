/*
 * Binds a list of coupon records to list view rows, one row per record, and reuses recycled rows
 * through a holder cached in each view's tag. getView reads the record's type string to pick the
 * label, accent color and coupon background, and to choose between showing the amount or the
 * raised rate. It reads the receive status to choose between that accent look and a grey one. Each
 * bound type then fills the investment range, deadline range and validity dates in the same way.
 * onDateChange swaps the whole backing list and asks the list to redraw.
 */
package com.brinonex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinonex.R;
import com.brinonex.bean.vip_coupons_bean;
import com.brinonex.utils.LogM;
import com.brinonex.utils.stringCut;

import java.util.List;

/**
 * 投资奖励-适配器
 */
public class investPrizeAdapter extends BaseAdapter {

    private Context context;
    /**
     * The records behind the rows, held by reference; getCount, getItem and getView all index into
     * it, so it must not be null.
     */
    private List<vip_coupons_bean> lsct;
    private SpannableString ss;
    private LayoutInflater inflater;

    /**
     * Creates the inflater once from the given context so getView does not look it up for each
     * row.
     */
    public investPrizeAdapter(Context context, List<vip_coupons_bean> mtData) {
        this.context = context;
        this.lsct = mtData;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference instead of merging into it, then notifyDataSetChanged makes the
     * attached list view ask for the count and the rows again.
     */
    public void onDateChange(List<vip_coupons_bean> mtData) {
        this.lsct = mtData;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // An empty list gives a count of zero, so the list shows no rows.
        return lsct.size();
    }

    @Override
    public Object getItem(int position) {
        return lsct.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it does not stay with a record when onDateChange brings
        // a list in another order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // Only a fresh row is inflated and has its views looked up; the holder stored in the tag
        // lets a recycled row skip findViewById. Inflating with a null parent drops the root
        // layout parameters of the item layout.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.invest_prize_item, null);
            vh = new ViewHolder();
            vh.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            vh.textView_type = (TextView) convertView.findViewById(R.id.textView_type);
            vh.tv_invest_amount = (TextView) convertView.findViewById(R.id.tv_invest_amount);
            vh.tv_limt_time = (TextView) convertView.findViewById(R.id.tv_limt_time);
            vh.tv_time_data = (TextView) convertView.findViewById(R.id.tv_time_data);
            vh.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
            vh.textview_meoney_txt = (TextView) convertView.findViewById(R.id.textview_meoney_txt);
            vh.ll_bg = (LinearLayout) convertView.findViewById(R.id.ll_bg);
            convertView.setTag(vh);
        } else {
            // A recycled row still carries the texts, colors and visibility of the record it
            // showed before, so each of the four cases below sets every view it leaves visible; a
            // type that matches none of them leaves the row as it was.
            vh = (ViewHolder) convertView.getTag();
        }
        //1=投资 2=加息 5=现金 3=体验金
        vip_coupons_bean cb = lsct.get(position);
        // Switching on a String needs a non-null type; a null throws NullPointerException before
        // any case is tried.
        switch (cb.getType()) {
            case "1":
                LogM.LOGI("devtag", "devtag redPacketListData_inside getReceiveStatus 投资红包");
                vh.textView_type.setText("投资红包");
                vh.tv_text.setVisibility(View.GONE);
                vh.textview_meoney_txt.setVisibility(View.VISIBLE);
                // Status 1 uses the colored coupon background and text; any other status uses the
                // grey disabled look.
                if (cb.getReceiveStatus() == 1) {
                    LogM.LOGI("devtag", "devtag redPacketListData_inside getReceiveStatus 投资红包 stats == 1");
                    vh.ll_bg.setBackgroundResource(R.drawable.coupon_redpacket);
                    vh.tv_money.setTextColor(Color.parseColor("#ff0000"));
                    vh.textview_meoney_txt.setTextColor(Color.parseColor("#ff0000"));
                    vh.textView_type.setTextColor(Color.parseColor("#ff0000"));
                } else {
                    LogM.LOGI("devtag", "devtag redPacketListData_inside getReceiveStatus 投资红包 stats == 0");
                    vh.ll_bg.setBackgroundResource(R.drawable.coupon_disable);
                    vh.tv_money.setTextColor(Color.parseColor("#ACAFBA"));
                    vh.textview_meoney_txt.setTextColor(Color.parseColor("#ACAFBA"));
                    vh.textView_type.setTextColor(Color.parseColor("#ACAFBA"));
                }
                // Concatenating with an empty string turns whatever getAmount returns into its
                // text form.
                vh.tv_money.setText(cb.getAmount() + "");

                // The deadline shows as a range only when the upper bound is larger: 30 and 90
                // give 期限满30~90天可用, while 30 with 30, or 30 with 0, gives 期限满30天可用.
                if (cb.getMaxProductDeadline() > cb.getProductDeadline()) {
                    vh.tv_limt_time.setText("期限满" + cb.getProductDeadline() + "~" + cb.getMaxProductDeadline() + "天可用");
                } else {
                    vh.tv_limt_time.setText("期限满" + cb.getProductDeadline() + "天可用");
                }

                // A null upper investment bound means only the lower bound is shown; otherwise
                // both bounds go through stringCut.getNumKbs and are joined by a double dash.
                if (cb.getMaxEnableAmount() != null) {
                    vh.tv_invest_amount.setText("投资满" + stringCut.getNumKbs(cb.getEnableAmount()) + "--" + stringCut.getNumKbs(cb.getMaxEnableAmount()) + "元");
                } else {
                    vh.tv_invest_amount.setText("投资满" + stringCut.getNumKbs(cb.getEnableAmount()) + "元");
                }
                // Both timestamps are stored as strings and parsed with Long.parseLong before
                // formatting, so a null or non-numeric addTime or expireDate throws
                // NumberFormatException and the row is not built.
                vh.tv_time_data.setText("使用期限:" + stringCut.getDateYearToString2(Long.parseLong(cb.getAddTime())) + "-" + stringCut.getDateYearToString2(Long.parseLong(cb.getExpireDate())));
                break;
            case "2":
                vh.textView_type.setText("加息券");
                // Colored before the status check, which then sets it again for either look.
                vh.textView_type.setTextColor(Color.parseColor("#6075FF"));
                // The raise-rate coupon shows tv_text beside the value and hides the money suffix,
                // which is the reverse of the other three types.
                vh.tv_text.setVisibility(View.VISIBLE);
                vh.textview_meoney_txt.setVisibility(View.GONE);
                if (cb.getReceiveStatus() == 1) {
                    vh.ll_bg.setBackgroundResource(R.drawable.coupon_interestate);
                    vh.tv_money.setTextColor(Color.parseColor("#6075FF"));
                    vh.textview_meoney_txt.setTextColor(Color.parseColor("#6075FF"));
                    // tv_text gets a color only in this case, because no other case leaves it
                    // visible.
                    vh.tv_text.setTextColor(Color.parseColor("#6075FF"));
                    vh.textView_type.setTextColor(Color.parseColor("#6075FF"));
                } else {
                    vh.ll_bg.setBackgroundResource(R.drawable.coupon_disable);
                    vh.tv_money.setTextColor(Color.parseColor("#ACAFBA"));
                    vh.textview_meoney_txt.setTextColor(Color.parseColor("#ACAFBA"));
                    vh.tv_text.setTextColor(Color.parseColor("#ACAFBA"));
                    vh.textView_type.setTextColor(Color.parseColor("#ACAFBA"));
                }
                // Here the number shown is the raised rate, not an amount.
                vh.tv_money.setText(cb.getRaisedRates() + "");
                if (cb.getMaxEnableAmount() != null) {
                    vh.tv_invest_amount.setText("投资满" + stringCut.getNumKbs(cb.getEnableAmount()) + "--" + stringCut.getNumKbs(cb.getMaxEnableAmount()) + "元");
                } else {
                    vh.tv_invest_amount.setText("投资满" + stringCut.getNumKbs(cb.getEnableAmount()) + "元");
                }
                if (cb.getMaxProductDeadline() > cb.getProductDeadline()) {
                    vh.tv_limt_time.setText("期限满" + cb.getProductDeadline() + "~" + cb.getMaxProductDeadline() + "天可用");
                } else {
                    vh.tv_limt_time.setText("期限满" + cb.getProductDeadline() + "天可用");
                }
                vh.tv_time_data.setText("使用期限:" + stringCut.getDateYearToString2(Long.parseLong(cb.getAddTime())) + "-" + stringCut.getDateYearToString2(Long.parseLong(cb.getExpireDate())));
                break;
            // Type 5 uses the same layout as type 1, with its own background and accent color.
            case "5":
                vh.textView_type.setText("现金券");
                vh.textView_type.setTextColor(Color.parseColor("#FF9257"));
                vh.tv_text.setVisibility(View.GONE);
                vh.textview_meoney_txt.setVisibility(View.VISIBLE);
                if (cb.getReceiveStatus() == 1) {
                    vh.ll_bg.setBackgroundResource(R.drawable.coupon_cash);
                    vh.tv_money.setTextColor(Color.parseColor("#FF9257"));
                    vh.textview_meoney_txt.setTextColor(Color.parseColor("#FF9257"));
                    vh.textView_type.setTextColor(Color.parseColor("#FF9257"));
                } else {
                    vh.ll_bg.setBackgroundResource(R.drawable.coupon_disable);
                    vh.tv_money.setTextColor(Color.parseColor("#ACAFBA"));
                    vh.textview_meoney_txt.setTextColor(Color.parseColor("#ACAFBA"));
                    vh.textView_type.setTextColor(Color.parseColor("#ACAFBA"));
                }
                vh.tv_money.setText(cb.getAmount() + "");
                if (cb.getMaxEnableAmount() != null) {
                    vh.tv_invest_amount.setText("投资满" + stringCut.getNumKbs(cb.getEnableAmount()) + "--" + stringCut.getNumKbs(cb.getMaxEnableAmount()) + "元");
                } else {
                    vh.tv_invest_amount.setText("投资满" + stringCut.getNumKbs(cb.getEnableAmount()) + "元");
                }
                if (cb.getMaxProductDeadline() > cb.getProductDeadline()) {
                    vh.tv_limt_time.setText("期限满" + cb.getProductDeadline() + "~" + cb.getMaxProductDeadline() + "天可用");
                } else {
                    vh.tv_limt_time.setText("期限满" + cb.getProductDeadline() + "天可用");
                }
                vh.tv_time_data.setText("使用期限:" + stringCut.getDateYearToString2(Long.parseLong(cb.getAddTime())) + "-" + stringCut.getDateYearToString2(Long.parseLong(cb.getExpireDate())));
                break;
            // The order of the cases does not matter: each one ends in break, so a type never
            // falls through into another type's styling.
            case "3":
                vh.textView_type.setText("体验金");
                vh.textView_type.setTextColor(Color.parseColor("#FFC403"));
                vh.tv_text.setVisibility(View.GONE);
                vh.textview_meoney_txt.setVisibility(View.VISIBLE);
                if (cb.getReceiveStatus() == 1) {
                    vh.ll_bg.setBackgroundResource(R.drawable.coupon_experiencecash);
                    vh.tv_money.setTextColor(Color.parseColor("#FFC403"));
                    vh.textview_meoney_txt.setTextColor(Color.parseColor("#FFC403"));
                    vh.textView_type.setTextColor(Color.parseColor("#FFC403"));
                } else {
                    vh.ll_bg.setBackgroundResource(R.drawable.coupon_disable);
                    vh.tv_money.setTextColor(Color.parseColor("#ACAFBA"));
                    vh.textview_meoney_txt.setTextColor(Color.parseColor("#ACAFBA"));
                    vh.textView_type.setTextColor(Color.parseColor("#ACAFBA"));
                }
                vh.tv_money.setText(cb.getAmount() + "");
                if (cb.getMaxEnableAmount() != null) {
                    vh.tv_invest_amount.setText("投资满" + stringCut.getNumKbs(cb.getEnableAmount()) + "--" + stringCut.getNumKbs(cb.getMaxEnableAmount()) + "元");
                } else {
                    vh.tv_invest_amount.setText("投资满" + stringCut.getNumKbs(cb.getEnableAmount()) + "元");
                }
                if (cb.getMaxProductDeadline() > cb.getProductDeadline()) {
                    vh.tv_limt_time.setText("期限满" + cb.getProductDeadline() + "~" + cb.getMaxProductDeadline() + "天可用");
                } else {
                    vh.tv_limt_time.setText("期限满" + cb.getProductDeadline() + "天可用");
                }
                vh.tv_time_data.setText("使用期限:" + stringCut.getDateYearToString2(Long.parseLong(cb.getAddTime())) + "-" + stringCut.getDateYearToString2(Long.parseLong(cb.getExpireDate())));
                break;
        }


        return convertView;
    }

    /**
     * Holds the views looked up once for each inflated row. As a non-static inner class, each
     * holder also keeps a reference to its adapter.
     */
    private class ViewHolder {
        private LinearLayout ll_bg;
        private TextView textView_type;
        private TextView textview_meoney_txt;//钱后面的汉字
        private TextView tv_invest_amount;//投资满数目
        private TextView tv_limt_time;//期限满N天可用
        private TextView tv_money;
        private TextView tv_text;
        private TextView tv_time_data;//使用期限
    }
}
