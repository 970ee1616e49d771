/*
 * Stand-in for the outside HTTP helper library com.zhy.okhttp (OkHttpUtils), which no registry serves.
 * It keeps the library's builder shape (post().url().addParams().build().execute(StringCallback)) over
 * okhttp3: a form POST, enqueued, whose answer or error is delivered on the main thread.
 * Every request goes to the backend stand-in server, keeping the path and query of the URL the app
 * wrote: system property "brinonex.server" (a base URL such as http://127.0.0.1:8089), by default
 * http://127.0.0.1:8089.
 */
package com.zhy.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {

    /** System property naming the server every request is sent to. */
    public static final String SERVER_PROPERTY = "brinonex.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8089";

    private static OkHttpUtils instance;

    private final OkHttpClient okHttpClient = new OkHttpClient();

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    /** The client that runs the calls; tests wait on its dispatcher. */
    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /** The app's URL with its scheme, host and port replaced by those of the stand-in server. */
    static String redirect(String url) {
        String base = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        HttpUrl original = HttpUrl.get(url);
        String query = original.encodedQuery();
        return base + original.encodedPath() + (query == null ? "" : "?" + query);
    }

    public static class PostFormBuilder {
        private String url;
        private final Map<String, String> params = new LinkedHashMap<>();

        public PostFormBuilder url(String url) {
            this.url = url;
            return this;
        }

        /** Adds a form field; a null value is left out. */
        public PostFormBuilder addParams(String key, String value) {
            if (value != null) {
                params.put(key, value);
            }
            return this;
        }

        /** Same as addParams (the app uses both spellings). */
        public PostFormBuilder addParam(String key, String value) {
            return addParams(key, value);
        }

        public RequestCall build() {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            Request request = new Request.Builder()
                    .url(redirect(url))
                    .post(form.build())
                    .build();
            return new RequestCall(request);
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        /** Enqueues the call; the callback runs on the main thread. */
        public void execute(final StringCallback callback) {
            getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    deliverError(callback, call, e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            deliverError(callback, call,
                                    new IOException("request failed, response code is " + response.code()));
                            return;
                        }
                        final String body = response.body().string();
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(body);
                            }
                        });
                    } catch (IOException e) {
                        deliverError(callback, call, e);
                    } finally {
                        response.close();
                    }
                }
            });
        }

        private static void deliverError(final StringCallback callback, final Call call, final Exception e) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(call, e);
                }
            });
        }
    }
}
