package com.brinonex;

import android.content.SharedPreferences;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinonex.application.LocalApplication;
import com.brinonex.stub.BackendServer;
import com.brinonex.utils.RSAUtilss;
import com.brinonex.utils.SecurityUtils;
import com.zhy.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.Request;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: a fresh backend stand-in per test on a free port, the app's requests sent to it,
 * and helpers to let its answers arrive on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
	/** The member of the stand-in's data file. */
	public static final String PHONE = "13800138000";
	public static final String PASSWORD = "abc12345";

	protected BackendServer server;

	@Before
	public void startServer() {
		server = BackendServer.start(0);
		System.setProperty(OkHttpUtils.SERVER_PROPERTY, server.getBaseUrl());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until no request is under way and nothing is left to run. */
	public static void settle() {
		Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
		long end = System.currentTimeMillis() + 10000;
		int quiet = 0;
		while (System.currentTimeMillis() < end && quiet < 3) {
			ShadowLooper.idleMainLooper();
			boolean busy = dispatcher.runningCallsCount() > 0 || dispatcher.queuedCallsCount() > 0
					|| !shadowOf(Looper.getMainLooper()).isIdle();
			quiet = busy ? 0 : quiet + 1;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		ShadowLooper.idleMainLooper();
	}

	protected static SharedPreferences session() {
		return LocalApplication.getInstance().sharereferences;
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Logs the member in through /login/doLogin.do as LoginActivity does and keeps the session keys. */
	protected JSONObject login(String phone, String password) throws Exception {
		String json = "{\"mobilephone\":\"" + phone + "\",\"passWord\":\"" + SecurityUtils.MD5AndSHA256(password) + "\"}";
		Request request = new Request.Builder().url(server.getBaseUrl() + "/login/doLogin.do")
				.post(new FormBody.Builder().add("reqStr", RSAUtilss.ToEncry(json, 2048)).add("channel", "2").build()).build();
		JSONObject obj = JSON.parseObject(OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute().body().string());
		JSONObject map = obj.getJSONObject("map");
		session().edit().putBoolean("login", true).putString("uid", map.getString("uid"))
				.putString("phone", phone).putString("tpwdFlag", map.getString("tpwdFlag"))
				.putString("realVerify", map.getString("realVerify")).putString("recommCodes", map.getString("recommCodes")).commit();
		return map;
	}

	protected JSONObject login() throws Exception {
		return login(PHONE, PASSWORD);
	}
}
