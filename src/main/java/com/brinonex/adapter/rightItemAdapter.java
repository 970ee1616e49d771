/*
 * Turns each record into a one-line label for a simple list row, built from the record's type and
 * its amount or raised rate. Rows reuse a holder kept in the view tag. There is no method to swap
 * the list, so new data shows only if the held list changes and notifyDataSetChanged is called.
 */
package com.brinonex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinonex.R;
import com.brinonex.bean.rightbean;

import java.util.List;

/**
 * 我的红包 适配器
 *
 */
public class rightItemAdapter extends BaseAdapter {

    private Context mContext;
    List<rightbean> mlist;
    List<List<String>> rightAlllistStr;


    public rightItemAdapter(Context context, List<rightbean> lis) {
        mContext = context;
        mlist = lis;
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The inflater is fetched from the context each time a new row is made, not stored in
            // a field.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_map_right, null);
            viewHolder.textview_item_map = (TextView) convertView
                    .findViewById(R.id.textview_item_map);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // getItem returns Object, so the record is cast back here; a null entry in the list is
        // allowed and handled below.
        rightbean info = (rightbean) getItem(position);

        if (info != null && info.getType() != null) {
            if (info.getType().equals("1")) {
                viewHolder.textview_item_map.setText(info.getAmount() + "元投资红包");
            } else if (info.getType().equals("2")) {
                // Type 2 uses the raised rate with a percent sign, so 1.5 reads 1.5%加息券; types 1,
                // 3 and 5 use the amount.
                viewHolder.textview_item_map.setText(info.getRaisedRates() + "%加息券");
            } else if (info.getType().equals("3")) {
                viewHolder.textview_item_map.setText(info.getAmount() + "元体验金");
            } else if (info.getType().equals("5")) {
                viewHolder.textview_item_map.setText(info.getAmount() + "元现金券");
            } else {
                // An unknown type shows "/", and so does a missing type or record below, so a
                // recycled row never keeps an old label.
                viewHolder.textview_item_map.setText("/");
            }
        } else {
            viewHolder.textview_item_map.setText("/");
        }

        return convertView;
    }

    static class ViewHolder {

        TextView textview_item_map;
    }

}
