/*
 * Stand-in for com.umeng.socialize.UMShareListener of the outside share SDK (not served by any
 * registry): told how a share ended. The ShareAction stand-in always reports onResult.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {

    void onResult(SHARE_MEDIA platform);
}
