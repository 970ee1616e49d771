/*
 * Stand-in for com.zhy.okhttp.callback.StringCallback of the outside HTTP helper library (not served by
 * any registry): the answer of a request as text, or its error, both delivered on the main thread by
 * the OkHttpUtils stand-in.
 */
package com.zhy.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(String response);
}
