/*
 * Stand-in for com.umeng.socialize.ShareAction of the outside share SDK (not served by any registry).
 * A plain stand-in: the share service is not rebuilt. share() logs (tag "ShareAction") what would be
 * shared and reports success to the listener, if one is given, on the calling thread.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareAction {

    public static final String TAG = "ShareAction";

    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private String targetUrl;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        Log.i(TAG, "share platform=" + platform + " text=" + text
                + " url=" + targetUrl + " from " + activity.getClass().getSimpleName());
        if (listener != null) {
            listener.onResult(platform);
        }
    }
}
