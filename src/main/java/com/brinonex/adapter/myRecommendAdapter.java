/*
 * Binds referral income records to rows of the shared invite item layout, one row per record:
 * masked phone, formatted invest time, and the referrer reward with a 元 suffix. Rows reuse a
 * holder stored in the view tag, and onDateChange replaces the list and asks the list view to
 * redraw.
 */
package com.brinonex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinonex.R;
import com.brinonex.bean.myRecommend_bean;
import com.brinonex.utils.stringCut;

import java.util.List;

/**
 * 查询我的收益 -适配器
 */
public class myRecommendAdapter extends BaseAdapter {

    private Context context;
    private List<myRecommend_bean> lsct;
    private LayoutInflater inflater;

    public myRecommendAdapter(Context context, List<myRecommend_bean> lsct) {
        this.context = context;
        this.lsct = lsct;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The new list is kept by reference, and later edits to it show only after another notify.
     */
    public void onDateChange(List<myRecommend_bean> lsct) {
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
        // The position doubles as the id, so an id is not tied to a particular record.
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


        vh.item_tv_Id.setText(stringCut.phoneCut(lsct.get(position).getMobilePhone()));
        // Null and empty both skip the parse and blank the column, which also clears text left
        // behind by a recycled row.
        if (lsct.get(position).getInvestTime() == null || lsct.get(position).getInvestTime().equals("")) {
            vh.item_tv_zhuangtai.setText("");
        } else {
            vh.item_tv_zhuangtai.setText(stringCut.getDateTimeToStringheng(Long.parseLong(lsct.get(position).getInvestTime())));
        }

        // A missing reward shows 0.00元; any other value is printed with its own formatting, so
        // 12.5 becomes 12.5元 and not 12.50元.
        if (lsct.get(position).getReferrerReward() == null) {
            vh.item_tv_shouyi.setText("0.00元");
        } else {
            vh.item_tv_shouyi.setText(lsct.get(position).getReferrerReward() + "元");
        }

        return convertView;
    }

    private class ViewHolder {
        private TextView item_tv_Id;
        private TextView item_tv_zhuangtai;
        private TextView item_tv_shouyi;
    }
}
