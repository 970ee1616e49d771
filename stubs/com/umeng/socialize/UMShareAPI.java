/*
 * Stand-in for com.umeng.socialize.UMShareAPI of the outside share SDK (not served by any registry).
 * A plain stand-in: the share flows finish at once (see ShareAction), so an activity result handed
 * to it is only logged.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class UMShareAPI {

    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("UMShareAPI", "onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
    }
}
