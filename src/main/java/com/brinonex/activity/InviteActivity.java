/*
 * Shows the user's invite reward total and invite count, a QR code for an invite landing link, and
 * buttons to share or open the invite list. initParams picks the code for the link, using the
 * stored recommCodes or, when that is empty, the stored phone. It then calls getData, which asks
 * the server for the totals only when a uid is stored. onResume rebuilds the QR code with that
 * code every time the activity comes to the foreground.
 */
package com.brinonex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinonex.R;
import com.brinonex.application.LocalApplication;
import com.brinonex.urlConfig.UrlConfig;
import com.brinonex.utils.LogM;
import com.brinonex.utils.QRCodeUtil;
import com.brinonex.utils.show_Dialog_IsLogin;
import com.brinonex.utils.stringCut;
import com.brinonex.view.CustomShareBoard;
import com.brinonex.view.ToastMaker;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.UMShareAPI;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import okhttp3.Call;

public class InviteActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.title_centertextview)
	private TextView title_centertextview;
	@ViewInject(R.id.textview_crash_count)
	private TextView textview_crash_count;
	@ViewInject(R.id.textview_friends_count)
	private TextView textview_friends_count;
	@ViewInject(R.id.textview_my_invite)
	private TextView textview_my_invite;
	@ViewInject(R.id.textview_to_inite)
	private TextView textview_to_inite;
	@ViewInject(R.id.imageview_back)
	private ImageView imageview_back;
	@ViewInject(R.id.imageview_qr)
	private ImageView imageview_qr;

	private SharedPreferences preferences;
	/**
	 * Sent as the order parameter of the request. Nothing here changes it from "1".
	 */
	private String OrderBy = "1";

	private String recommCodes;

	@Override
	protected int getLayoutId() {
		return R.layout.act_inviteactivity;
	}

	@Override
	protected void initParams() {
		textview_my_invite.setText("我的邀请");
		textview_my_invite.setOnClickListener(this);
		imageview_back.setOnClickListener(this);
		textview_to_inite.setOnClickListener(this);
		preferences = LocalApplication.getInstance().sharereferences;
		// Fall back to the phone number when no recommendation code is stored
		if ("".equals(preferences.getString("recommCodes", ""))){
			recommCodes = preferences.getString("phone", "");
		}else {
			recommCodes = preferences.getString("recommCodes", "");
		}
		getData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imageview_back:
				finish();
				break;
			case R.id.textview_my_invite:
				startActivity(new Intent(this, MyInviteAct.class));
				break;
			case R.id.textview_to_inite:
				postShare();
				break;
			default:
				break;
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// The code is appended to the link as it is stored, with no URL encoding.
		String url = "https://wap.app.example/landingpage?recommCode=" + recommCodes;
		LogM.LOGI("devlog", "devlog qr recommCodes = " + recommCodes);
		LogM.LOGI("devlog", "devlog qr recommCodes url = " + url);
		createQR(url);
	}

	private void createQR(String url){
		// QRCodeUtil renders the link into a 600 by 600 bitmap, which is set directly on the image
		// view.
		Bitmap bitmap = QRCodeUtil.createQRImage(url, 600, 600);
		imageview_qr.setImageBitmap(bitmap);
	}

	private void postShare() {
		CustomShareBoard shareBoard = new CustomShareBoard(this);
		shareBoard.showAtLocation(InviteActivity.this.getWindow().getDecorView(),
				Gravity.BOTTOM, 0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every activity result to UMShareAPI, so share flows started from the share
		// board can complete.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	private void getData(){
		// No request is made without a stored uid, and the count views then keep their layout
		// text.
		if (!preferences.getString("uid","").equalsIgnoreCase("")){
			// The wait dialog is dismissed in both callbacks, on error and on response.
			showWaitDialog("加载中...", false, "");
			OkHttpUtils
					.post()
					.url("https://wap.app.example/activity/myRecommend.do")
					.addParams("uid", preferences.getString("uid", ""))
					.addParams("order", OrderBy)
					.addParams("version", UrlConfig.version)
					.addParams("channel", "2")
					.build()
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e) {
							ToastMaker.showShortToast("系统异常");
							dismissDialog();
						}

						@Override
						public void onResponse(String result) {
							dismissDialog();
							JSONObject obj = JSON.parseObject(result);
							if (obj.getBoolean("success")) {
								JSONObject map = obj.getJSONObject("map");
								String total = map.getString("total");
								String rewards = map.getString("rewards");
								// rewards and total arrive as strings and are parsed to double
								// before stringCut formats them. For example, a total of "3"
								// becomes 3.0 before getNumKbs.
								textview_crash_count.setText(stringCut.getNumKb(Double.parseDouble(rewards)));
								textview_friends_count.setText("累计共邀请的人数："+stringCut.getNumKbs(Double.parseDouble(total))+" 人");

							}else {
								// Code 9999 and any unrecognised code both show the same toast.
								// Only 9998 opens the login dialog.
								String code = obj.getString("errorCode");
								if ("9999".equals(code)){
									ToastMaker.showShortToast("系统异常");
								}else if ("9998".equals(code)){
									LogM.LOGI("devlog", "devlog islogin 9998");
									new show_Dialog_IsLogin(InviteActivity.this).show_Is_Login();
								}else {
									ToastMaker.showShortToast("系统异常");
								}
							}

						}
					});
		}
	}
}
