/*
 * Shows one web page in a WebView with JavaScript enabled, plus an optional share entry. Back,
 * from the title arrow or the system key, walks the page history before it closes the screen. The
 * WebView is destroyed along with the activity.
 */
package com.brinonex.activity;

import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinonex.R;
import com.brinonex.utils.LogM;
import com.brinonex.view.CustomShareBoard;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * A web page: extras URL (the page), TITLE (the title bar), SHOW_SHARE ("YES" shows the share
 * entry, which opens the share board at the bottom).
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.webview_back)
	private ImageView webview_back;
	@ViewInject(R.id.webview_title)
	private TextView webview_title;
	@ViewInject(R.id.webview_share)
	private TextView webview_share;
	@ViewInject(R.id.webview)
	private WebView webview;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_webview_layout;
	}

	@Override
	protected void initParams() {
		String url = getIntent().getStringExtra("URL");
		String title = getIntent().getStringExtra("TITLE");
		LogM.LOGI("devlog", "devlog webview url = " + url);
		webview_title.setText(title == null ? "" : title);
		// Only the exact value "YES" shows the share entry. Otherwise its visibility and listener
		// stay as the layout leaves them.
		if ("YES".equals(getIntent().getStringExtra("SHOW_SHARE"))) {
			webview_share.setVisibility(View.VISIBLE);
			webview_share.setOnClickListener(this);
		}
		webview_back.setOnClickListener(this);
		webview.getSettings().setJavaScriptEnabled(true);
		// Setting a WebViewClient keeps followed links inside this view rather than handing them
		// to a browser.
		webview.setWebViewClient(new WebViewClient());
		// With no URL extra, the page stays blank.
		if (url != null) {
			webview.loadUrl(url);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.webview_back:
				// Sends the title arrow through onBackPressed, so both kinds of back follow the
				// same history rule.
				onBackPressed();
				break;
			case R.id.webview_share:
				CustomShareBoard shareBoard = new CustomShareBoard(this);
				shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
				break;
		}
	}

	/** Back goes back in the page history first, then closes the screen. */
	@Override
	public void onBackPressed() {
		if (webview.canGoBack()) {
			webview.goBack();
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Destroys the WebView before the activity finishes tearing down.
		webview.destroy();
		super.onDestroy();
	}
}
