/*
 * Shows the product's investment records page by page in a list, appending each new page below the
 * old ones. initParams reads pid from the host activity, binds RecordAdapter to the records list
 * and requests page 1. A tap on the more text raises pageOn and requests the next page. Each
 * response decides both the empty text and whether the more text stays visible.
 */
package com.brinonex.activity;

import android.content.Context;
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
import com.brinonex.utils.stringCut;
import com.brinonex.view.ToastMaker;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 项目详情--投资记录: who invested how much and when in the product, from
 * /product/investRecord.do (map.list of {phone, amount, investTime}), a page at a time; after a
 * full page "加载更多" asks for the next one. Added over R.id.fl by Detail_Piaoju_ActFirst, which
 * hands no arguments: the product is the detail's pid.
 */
public class Frag_ProDetails_record extends BaseFragment implements View.OnClickListener {

    /**
     * A page that comes back with exactly this many rows is taken to mean more may follow. With 23
     * records, pages 1 and 2 return 10 rows each and keep the more text, and page 3 returns 3 rows
     * and hides it.
     */
    private static final int PAGE_SIZE = 10;

    @ViewInject(R.id.imageview_back)
    private ImageView imageview_back;
    @ViewInject(R.id.lv_record)
    private ListView lv_record;
    @ViewInject(R.id.tv_record_nodata)
    private TextView tv_record_nodata;
    @ViewInject(R.id.tv_record_more)
    private TextView tv_record_more;

    /**
     * Shared by reference with the adapter. Rows are only appended, never cleared, so each loaded
     * page stays in the list.
     */
    private final ArrayList<JSONObject> records = new ArrayList<>();
    private RecordAdapter adapter;
    /**
     * The 1-based page number sent with each request. It is raised before the request it names.
     */
    private int pageOn = 1;
    private String pid;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_prodetails_record;
    }

    @Override
    protected void initParams() {
        imageview_back.setOnClickListener(this);
        // Requires the host to be Detail_Piaoju_ActFirst; under any other activity this cast
        // throws. pid is read only once, here.
        pid = ((Detail_Piaoju_ActFirst) getActivity()).pid;
        tv_record_more.setOnClickListener(this);
        adapter = new RecordAdapter(mContext, records);
        lv_record.setAdapter(adapter);
        investRecord();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_back:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.tv_record_more:
                // Incremented before the call, so the request asks for the page after the last one
                // requested.
                pageOn++;
                investRecord();
                break;
        }
    }

    private void investRecord() {
        showWaitDialog("加载中...", true, "");
        OkHttpUtils.post()
                .url("https://wap.lender.example/product/investRecord.do")
                .addParams("uid", LocalApplication.getInstance().sharereferences.getString("uid", ""))
                .addParams("pid", pid)
                .addParams("pageOn", String.valueOf(pageOn))
                .addParams("pageSize", String.valueOf(PAGE_SIZE))
                .addParams("version", UrlConfig.version)
                .addParams("channel", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        LogM.LOGI("devlog", "devlog investRecord response = " + response);
                        dismissDialog();
                        JSONObject obj = JSON.parseObject(response);
                        if (obj.getBoolean("success")) {
                            JSONArray list = obj.getJSONObject("map").getJSONArray("list");
                            // A missing list counts as zero rows, so nothing is added and the more
                            // text is hidden.
                            int size = list == null ? 0 : list.size();
                            for (int i = 0; i < size; i++) {
                                records.add(list.getJSONObject(i));
                            }
                            adapter.notifyDataSetChanged();
                            // With 20 records in all, page 3 returns 0 rows. The more text hides,
                            // but records is not empty, so the no-data text stays hidden.
                            tv_record_nodata.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
                            tv_record_more.setVisibility(size == PAGE_SIZE ? View.VISIBLE : View.GONE);
                        } else {
                            // A failed answer adds nothing and leaves both texts as they were.
                            ToastMaker.showShortToast("系统异常");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastMaker.showShortToast("请检查网络");
                    }
                });
    }

    /** Rows of the records: masked phone, amount in 元, investment time. */
    static class RecordAdapter extends BaseAdapter {
        private final LayoutInflater inflater;
        private final ArrayList<JSONObject> list;

        RecordAdapter(Context context, ArrayList<JSONObject> list) {
            this.inflater = LayoutInflater.from(context);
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
            // The holder caches the three text views in the row's tag, so a recycled row skips
            // findViewById.
            ViewHolder vh;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_invest_record, parent, false);
                vh = new ViewHolder();
                vh.tv_record_phone = (TextView) convertView.findViewById(R.id.tv_record_phone);
                vh.tv_record_amount = (TextView) convertView.findViewById(R.id.tv_record_amount);
                vh.tv_record_time = (TextView) convertView.findViewById(R.id.tv_record_time);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // Every text is set on each call, so recycled rows carry no earlier values.
            JSONObject record = list.get(position);
            vh.tv_record_phone.setText(stringCut.phoneCut(record.getString("phone")));
            vh.tv_record_amount.setText(stringCut.getNumKb(record.getDoubleValue("amount")) + "元");
            // A missing investTime reads as 0 through getLongValue before formatting.
            vh.tv_record_time.setText(stringCut.getDateTimeToStringheng(record.getLongValue("investTime")));
            return convertView;
        }

        static class ViewHolder {
            TextView tv_record_phone;
            TextView tv_record_amount;
            TextView tv_record_time;
        }
    }
}
