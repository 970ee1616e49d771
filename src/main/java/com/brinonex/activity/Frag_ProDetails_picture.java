/*
 * Loads the product's review-material list and shows it in a grid, or a no-message text when the
 * list is empty. initParams reads the product id and type from the host activity and starts the
 * single request. Each successful response rebuilds mNameList and sets a new adapter over it. The
 * back image pops the fragment manager's back stack.
 */
package com.brinonex.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinonex.R;
import com.brinonex.adapter.Ad_Item_Auditing;
import com.brinonex.urlConfig.UrlConfig;
import com.brinonex.utils.LogM;
import com.brinonex.view.MyGridView;
import com.brinonex.view.ToastMaker;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 项目详情--资料审核: the review material of the product (projectList of /product/detail_info.do,
 * the same answer the introduction page draws its review grid from). Added over R.id.fl by
 * Detail_Piaoju_ActFirst, which hands no arguments: the product is the detail's pid and ptype.
 */
public class Frag_ProDetails_picture extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.imageview_back)
    private ImageView imageview_back;
    @ViewInject(R.id.gridview_check_content)
    private MyGridView gridview_check_content;
    @ViewInject(R.id.tv_check_nomessage)
    private TextView tv_check_nomessage;

    private ArrayList<String> mNameList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.frag_prodetails_picture;
    }

    @Override
    protected void initParams() {
        imageview_back.setOnClickListener(this);
        // Requires the host to be Detail_Piaoju_ActFirst; under any other activity this cast
        // throws. pid and ptype are read only once, at this point.
        Detail_Piaoju_ActFirst parentActivity = (Detail_Piaoju_ActFirst) getActivity();
        detail_info(parentActivity.pid, parentActivity.ptype);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_back:
                // Pops the host's most recent back-stack entry rather than finishing the activity.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
        }
    }

    private void detail_info(String pid, String ptype) {
        // The wait dialog is cancelable, so the user can back out of it. The request still
        // completes and its callback still runs.
        showWaitDialog("加载中...", true, "");
        OkHttpUtils.post()
                .url("https://wap.lender.example/product/detail_info.do")
                .addParams("pid", pid)
                .addParams("type", ptype)
                .addParams("version", UrlConfig.version)
                .addParams("channel", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        LogM.LOGI("devlog", "devlog picture detail_info response = " + response);
                        dismissDialog();
                        JSONObject obj = JSON.parseObject(response);
                        if (obj.getBoolean("success")) {
                            JSONArray projectList = obj.getJSONObject("map").getJSONArray("projectList");
                            // Cleared on every success so the grid shows only this response's
                            // entries.
                            mNameList.clear();
                            if (projectList != null) {
                                for (int i = 0; i < projectList.size(); i++) {
                                    // Each entry is kept as its string form, whatever JSON type it
                                    // has.
                                    mNameList.add(projectList.get(i).toString());
                                }
                            }
                            gridview_check_content.setAdapter(new Ad_Item_Auditing(mContext, mNameList));
                            // A null or empty projectList leaves the grid empty and the no-message
                            // text visible. Any entry hides that text.
                            tv_check_nomessage.setVisibility(mNameList.isEmpty() ? View.VISIBLE : View.GONE);
                        } else {
                            // A failed answer only shows a toast. The grid and the text keep their
                            // earlier state.
                            ToastMaker.showShortToast("系统错误");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastMaker.showShortToast("请检查网络");
                    }
                });
    }
}
