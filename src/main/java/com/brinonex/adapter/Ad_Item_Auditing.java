package com.brinonex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinonex.R;

import java.util.ArrayList;

/**
 * Cells of the review-material grid (资料审核): a picture placeholder and the item's text, one cell
 * per element of the detail_info answer's projectList, as the caller hands them over (the
 * element's toString()).
 */
public class Ad_Item_Auditing extends BaseAdapter {

    private final LayoutInflater inflater;
    private final ArrayList<String> list;

    public Ad_Item_Auditing(Context context, ArrayList<String> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
        ViewHolder vh;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_auditing, parent, false);
            vh = new ViewHolder();
            vh.tv_auditing_name = (TextView) convertView.findViewById(R.id.tv_auditing_name);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.tv_auditing_name.setText(list.get(position));
        return convertView;
    }

    static class ViewHolder {
        TextView tv_auditing_name;
    }
}
