package com.brinonex;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brinonex.activity.LoginActivity;
import com.brinonex.application.LocalApplication;
import com.brinonex.stub.BackendServer;
import com.zhy.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import de.greenrobot.event.EventBus;
import okhttp3.Dispatcher;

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

	/** Screens left open by earlier tests stay on the default EventBus: each test starts on a new bus. */
	@Before
	public void startServer() throws Exception {
		Field bus = EventBus.class.getDeclaredField("defaultInstance");
		bus.setAccessible(true);
		bus.set(null, null);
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

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Logs the member in through the login page of LoginActivity, which keeps the session keys. */
	protected LoginActivity login(String phone, String password) {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
				new Intent().putExtra("LoginOrRegis", "1")).setup().get();
		((EditText) activity.findViewById(R.id.et_login_phone)).setText(phone);
		((EditText) activity.findViewById(R.id.et_login_psw)).setText(password);
		activity.findViewById(R.id.bt_login).performClick();
		settle();
		return activity;
	}

	protected LoginActivity login() {
		return login(PHONE, PASSWORD);
	}
}
