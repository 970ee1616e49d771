/*
 * Binds feedback records to rows that show the feedback content, the handled time, the handling
 * result and the time the feedback was submitted. getView reuses a holder stored in the view tag
 * and parses both timestamps as longs before formatting them with stringCut. onDateChange replaces
 * the list and redraws.
 */
package com.brinonex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinonex.R;
import com.brinonex.bean.sugg_item_bean;
import com.brinonex.utils.LogM;
import com.brinonex.utils.stringCut;

import java.util.List;

/**
 * 意见反馈-适配器
 */

public class suggAdapter extends BaseAdapter {

    private Context context;
    /**
     * The backing list for every count and position lookup; it is held by reference and replaced
     * only by onDateChange.
     */
    private List<sugg_item_bean> sugg_item;
    private LayoutInflater inflater;

    public suggAdapter(Context context, List<sugg_item_bean> sugg_items) {
        this.context = context;
        this.sugg_item = sugg_items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return sugg_item.size();
    }

    public void onDateChange(List<sugg_item_bean> lsct) {
        this.sugg_item = lsct;
        this.notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return sugg_item.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_sugg, null);
            vh = new ViewHolder();
            vh.textview_qa_title = (TextView) convertView.findViewById(R.id.textview_qa_title);
            vh.textview_time = (TextView) convertView.findViewById(R.id.textview_time);
            vh.textview_qa_content = (TextView) convertView.findViewById(R.id.textview_qa_content);
            vh.textview_down_time = (TextView) convertView.findViewById(R.id.textview_down_time);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Logs the content of each row as it is bound, and this runs every time scrolling brings a
        // row into view.
        LogM.LOGI("devtag","devtag suggadapter sugg_item.get(position).getContent() = "+sugg_item.get(position).getContent());

        vh.textview_qa_title.setText(sugg_item.get(position).getContent());

        // handleTime stays empty until the feedback is handled, and then the row shows no handle
        // time. feedbackTime is always a numeric string.
        String handleTime = sugg_item.get(position).getHandleTime();
        // TextUtils.isEmpty is true for both null and empty text, so either one yields a blank
        // time without reaching Long.parseLong; this also clears a time left behind by a recycled
        // row.
        vh.textview_time.setText(TextUtils.isEmpty(handleTime) ? "" : stringCut.getDateTimeToStringheng(Long.parseLong(handleTime)));

        // The handle result is set directly, so a null result leaves the TextView empty.
        vh.textview_qa_content.setText(sugg_item.get(position).getHandleResult());

        // Unlike the handle time, this has no emptiness guard, so a null or non-numeric
        // feedbackTime throws NumberFormatException from Long.parseLong.
        vh.textview_down_time.setText(stringCut.getDateTimeToStringheng(Long.parseLong(sugg_item.get(position).getFeedbackTime())));

        return convertView;
    }

    private class ViewHolder {
        private TextView textview_qa_title;//反馈内容

        private TextView textview_time;//处理时间

        private TextView textview_qa_content;//处理结果

        private TextView textview_down_time;//反馈时间

    }
}
