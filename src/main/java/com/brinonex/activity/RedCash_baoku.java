/*
 * Loads the user's usable red-packet coupons from the server and lists them; pull-to-refresh and
 * an external Refresh both repeat the same request. getData posts the query and drops every row
 * whose type is not 1. It then either installs a new adapter or shows the no-record view.
 * Scrolling to the end reveals tv_record, which opens the history screen, and tapping any coupon
 * opens MainActivity and broadcasts "toInvest".
 */
package com.brinonex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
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

public class RedCash_baoku extends BaseFragment {
	@ViewInject(R.id.lv_conpons_used)
	private ListView lv_conpons;
	@ViewInject(R.id.ptr_conponsused)
	private PtrClassicFrameLayout ptr_conponsused;
	@ViewInject(R.id.ll_norecord)
	private LinearLayout ll_norecord;
	@ViewInject(R.id.tv_record)
	private TextView tv_record;
	private ConponsUnuseAdapter adapter;
	private List<ConponsBean> lslbs = new ArrayList<ConponsBean>();
	private SharedPreferences preferences = LocalApplication.getInstance().sharereferences;

	@Override
	protected int getLayoutId() {
		LogM.LOGI("chengtao","chengtao unuse hongbao getLayoutId");
		return R.layout.redcash_baoku;
	}

    public void Refresh() {
        LogM.LOGI("chengtao","chengtao house  RedCash_baoku Refresh  ");
        getData();
    }


	@Override
	protected void initParams() {
		ptr_conponsused.disableWhenHorizontalMove(true);
		ptr_conponsused.setResistance(2.0f);
		// Loads once when the views are set up; later loads come from pull-to-refresh or Refresh.
		getData();
		tv_record.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), MyHistroyConponsActivity.class).putExtra("TITLE_TYPE", "1").putExtra("TITLE_FRAG", "历史红包"));
			}
		});
		ptr_conponsused.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
				LogM.LOGI("chengtao","chengtao unuse hongbao onRefreshBegin");
				getData();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A refresh may start only when the list is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_conpons, header);
			}
		});
		lv_conpons.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				// True when the last row is visible, including when every row fits on screen, e.g.
				// first 0, visible 3, total 3.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					//滑到底部
					tv_record.setVisibility(View.VISIBLE);
				} else {
					tv_record.setVisibility(View.GONE);
				}
			}
		});
		// Every row leads to the same place, and the position is ignored.
		lv_conpons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//跳到首页
				Intent intent_main = new Intent();
				intent_main.setClass(mContext,MainActivity.class);
				mContext.startActivity(intent_main);
				Intent intent1 = new Intent();
				intent1.setAction("toInvest");//设置Action
				mContext.sendBroadcast(intent1);
			}
		});
	}
	private void getData() {
		OkHttpUtils
				.post()
				.url("https://wap.lender.example/activity/index.do")
				.addParams("uid", preferences.getString("uid", ""))
				.addParams("status", "0")    //这个对应的可用的
				.addParams("type", "1")
				.addParams("version",UrlConfig.version)
				.addParams("channel", "2")
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						// refreshComplete is called on both the error and response paths, so the
						// pull header is reset either way.
						ptr_conponsused.refreshComplete();
						ToastMaker.showShortToast("请检查网络");
					}
					@Override
					public void onResponse(String result) {
						ptr_conponsused.refreshComplete();
						LogM.LOGI("chengtao","chengtao conpons baoku Red result = "+result.toString());
						JSONObject obj = JSON.parseObject(result);
						if(obj.getBoolean("success")){
							JSONObject objmap = obj.getJSONObject("map");
							JSONArray objrows = objmap.getJSONArray("list");
							lslbs = JSON.parseArray(objrows.toJSONString(),ConponsBean.class);
							// Removing a row shifts later rows down, so i-- revisits the same
							// index. For example, with types [1,2,2,1] both 2s are removed and
							// [1,1] remains.
							for (int i = 0; i < lslbs.size(); i++) {
								if (lslbs.get(i).getType() != 1) {
									lslbs.remove(i);
									i--;
								}
							}
							// An empty result shows the no-record view and empties the previous
							// adapter.
							if(lslbs.size()>0) {
                                ll_norecord.setVisibility(View.GONE);
                                // A non-empty result always gets a fresh adapter rather than an
                                // update of the old one.
                                adapter = new ConponsUnuseAdapter(mContext, lslbs, 1);
                                lv_conpons.setAdapter(adapter);
                                LogM.LOGI("chengtao","chengtao conpons baoku Red  result setAdapter");
                            }else {
                                ll_norecord.setVisibility(View.VISIBLE);
                                if (adapter != null) {
                                    adapter.onDateChange(lslbs);
                                }
                            }
						}else if("9998".equals(obj.getString("errorCode"))){
							getActivity().finish();
						}else {
							ToastMaker.showShortToast("服务器异常");
						}

					}

				});
	}
}
