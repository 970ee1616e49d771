/*
 * Builds a bottom popup whose five target buttons each share the invitation text and link; the
 * cancel button only closes it. The constructor wires every button to onClick, which maps the
 * tapped button to a platform, calls share, then dismisses the popup. share reads the
 * recommendation code from LocalApplication's session preferences and falls back to the phone when
 * the code is empty. The listener shows a toast on a result.
 */
package com.brinonex.view;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.brinonex.R;
import com.brinonex.application.LocalApplication;
import com.brinonex.utils.LogM;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * The share board: a panel at the bottom listing the share targets; each shares the invitation
 * landing link with the member's recommendation code (the phone when there is none).
 */
public class CustomShareBoard extends PopupWindow implements View.OnClickListener {

	/**
	 * share builds each ShareAction on this activity.
	 */
	private Activity mActivity;

	public CustomShareBoard(Activity activity) {
		super(activity);
		mActivity = activity;
		View rootView = LayoutInflater.from(activity).inflate(R.layout.custom_share_board, null);
		rootView.findViewById(R.id.share_weixin).setOnClickListener(this);
		rootView.findViewById(R.id.share_circle).setOnClickListener(this);
		rootView.findViewById(R.id.share_qq).setOnClickListener(this);
		rootView.findViewById(R.id.share_qzone).setOnClickListener(this);
		rootView.findViewById(R.id.share_sina).setOnClickListener(this);
		rootView.findViewById(R.id.share_cancel).setOnClickListener(this);
		setContentView(rootView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// With focusable set, a background drawable lets the popup close on an outside tap.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setAnimationStyle(R.style.AnimationDownFade);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.share_weixin:
				share(SHARE_MEDIA.WEIXIN);
				break;
			case R.id.share_circle:
				share(SHARE_MEDIA.WEIXIN_CIRCLE);
				break;
			case R.id.share_qq:
				share(SHARE_MEDIA.QQ);
				break;
			case R.id.share_qzone:
				share(SHARE_MEDIA.QZONE);
				break;
			case R.id.share_sina:
				share(SHARE_MEDIA.SINA);
				break;
			default:
				break;
		}
		// Runs after every case, including cancel and unknown ids, so the board closes on every
		// tap.
		dismiss();
	}

	private void share(SHARE_MEDIA platform) {
		SharedPreferences preferences = LocalApplication.getInstance().sharereferences;
		String recommCodes = preferences.getString("recommCodes", "");
		// A missing code reads as "" and falls back to the phone. If both are missing, the link
		// ends with an empty recommCode.
		if ("".equals(recommCodes)) {
			recommCodes = preferences.getString("phone", "");
		}
		String url = "https://wap.app.example/landingpage?recommCode=" + recommCodes;
		LogM.LOGI("devlog", "devlog share " + platform + " url = " + url);
		new ShareAction(mActivity)
				.setPlatform(platform)
				.withText("好友邀请您注册，一起来投资理财领奖励")
				.withTargetUrl(url)
				.setCallback(umShareListener)
				.share();
	}

	/**
	 * Only a result is handled, and it shows a toast.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			ToastMaker.showShortToast("分享成功");
		}
	};
}
