/*
 * Loads the user's coupons with status 1 from the server, keeps only types 1 to 4 and lists them,
 * with a pull-to-refresh header and a link to the history screen. getData runs once when the
 * fragment sets up and again on every pull. Each response replaces the whole list. The adapter is
 * created on the first non-empty result and reused after that. An empty result shows a no-record
 * panel instead of rows.
 */
package com.brinonex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinonex.R;
import com.brinonex.adapter.ConponsUnuseAdapter;
import com.brinonex.application.LocalApplication;
import com.brinonex.bean.ConponsBean;
import com.brinonex.urlConfig.UrlConfig;
import com.brinonex.utils.LogM;
import com.brinonex.view.ToastMaker;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class RedCash_history_baoku extends BaseFragment {


    /**
     * Replaced wholesale by each successful response and then filtered in place; the adapter is
     * built from or handed this same list.
     */
    private List<ConponsBean> lslbs = new ArrayList<>();
    @ViewInject(R.id.lv_conpons_used)
    private ListView lv_conpons;
    @ViewInject(R.id.ptr_conponsused)
    private PtrClassicFrameLayout ptr_conponsused;
    private ConponsUnuseAdapter adapter;
    /**
     * The stored uid is sent with every request; when no uid is saved an empty string is sent
     * instead.
     */
    private SharedPreferences preferences = LocalApplication.getInstance().sharereferences;
    @ViewInject(R.id.ll_norecord)
    private LinearLayout ll_norecord;
    @ViewInject(R.id.tv_record)
    private TextView tv_record;

    @Override
    protected int getLayoutId() {
        return R.layout.redcash_baoku;
    }

    @Override
    protected void initParams() {
        getData();
        tv_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the history screen with a title extra; the link can only be tapped while
                // the scroll listener below has made it visible.
                startActivity(new Intent(getActivity(), MyHistroyConponsActivity.class).putExtra("TITLE_FRAG", "红包"));

            }
        });
        ptr_conponsused.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Passing the list view rather than the whole content means a pull starts a
                // refresh only when the list cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_conpons, header);
            }
        });
        lv_conpons.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // show the history link only when scrolled to the end of the list
                if ((firstVisibleItem + visibleItemCount) == totalItemCount) {

                    // A list whose rows all fit also counts as scrolled to the end, e.g. an empty
                    // list gives 0 + 0 == 0, so the link shows then too.
                    tv_record.setVisibility(View.VISIBLE);
                } else {
                    tv_record.setVisibility(View.GONE);

                }
            }
        });

    }

    private void getData() {
        // Posts status 1 with the uid, app version and channel 2; both callbacks call
        // refreshComplete first, so the pull header is released whether the call fails or answers.
        OkHttpUtils.post().url("https://wap.lender.example/activity/index.do").addParams("uid", preferences.getString("uid", "")).addParams("status", "1").addParams("version", UrlConfig.version).addParams("channel", "2").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ptr_conponsused.refreshComplete();
                ToastMaker.showShortToast("请检查网络");
            }

            @Override
            public void onResponse(String result) {
                ptr_conponsused.refreshComplete();
                LogM.LOGI("appdev", "appdev conpons baoku result = " + result.toString());
                JSONObject obj = JSON.parseObject(result);
                if (obj.getBoolean("success")) {
                    JSONObject jsonObject = obj.getJSONObject("map");
                    JSONArray objrows = jsonObject.getJSONArray("list");
                    lslbs = JSON.parseArray(objrows.toJSONString(), ConponsBean.class);

                    // keep only coupons of type 1 to 4
                    for (int i = 0; i < lslbs.size(); i++) {
                        // isshow is true for any type outside 1 to 4, marking that item for
                        // removal; the single & evaluates all four comparisons.
                        boolean isshow = (lslbs.get(i).getType() != 4) & (lslbs.get(i).getType() !=  1) & (lslbs.get(i).getType() !=  2) & (lslbs.get(i).getType() !=  3) ;
                        if(isshow){
                            lslbs.remove(i);
                            // Stepping back keeps the loop from skipping the item that shifted
                            // into index i: for types [1, 5, 2], removing 5 at i = 1 moves 2 to
                            // index 1, which is checked next, leaving [1, 2].
                            i--;
                        }
                    }
                    if (lslbs.size() > 0) {
                        ll_norecord.setVisibility(View.GONE);
                        if (adapter == null) {
                            adapter = new ConponsUnuseAdapter(mContext, lslbs, 2);
                            lv_conpons.setAdapter(adapter);
                        } else {
                            adapter.onDateChange(lslbs);
                        }
                    } else {
                        // The existing adapter is handed the empty list rather than being left
                        // with the earlier one.
                        ll_norecord.setVisibility(View.VISIBLE);
                        if (adapter != null) {
                            adapter.onDateChange(lslbs);
                        }
                    }
                } else {
                    if ("9998".equals(obj.getString("errorCode"))) {
                        // Error code 9998 closes the host activity instead of showing the
                        // server-error toast.
                        getActivity().finish();
                    } else {
                        ToastMaker.showShortToast("服务器异常");
                    }
                }
            }
        });
    }

}
