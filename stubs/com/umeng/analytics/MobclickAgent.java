/*
 * Stand-in for com.umeng.analytics.MobclickAgent, the outside usage-statistics SDK (not served by any
 * registry). A plain stand-in: nothing is sent anywhere; the calls are only logged.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "onEvent " + eventId);
    }
}
