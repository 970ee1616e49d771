/*
 * Drives the account screens end to end in Robolectric against the server that ServerTest holds.
 * Each test opens activities, types through the app's own popup keypad, taps buttons and calls
 * settle() so replies arrive, then checks toasts, alert dialogs, started intents, and the session
 * and SPUtils stores. The static helpers chain screens by reading the intent the last activity
 * started (follow, next), find keys on the latest popup window (pad, key, type) and move the main
 * looper clock forward (idle). PHONE and PASSWORD are the server's known account, and NEW is a
 * number the server refuses until a test registers it.
 */
package com.brinonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brinonex.activity.*;
import com.brinonex.gesture.Constants;
import com.brinonex.gesture.GestureLockView;
import com.brinonex.gesture.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register, forgotten password, login and trade password resets, gesture password, keypad. */
public class AccountTest extends ServerTest {
	/**
	 * NEW is the number the register tests sign up. DIGITS is split on spaces and indexed by a
	 * digit's value to build that digit's key id, so '7' becomes textview_num_serven.
	 */
	static final String NEW = "13912345678", DIGITS = "zero one two three four five six serven eight nine";

	/**
	 * Runs the activity through setup() and then reports window focus, returning the live
	 * instance.
	 */
	static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
	}

	/**
	 * Opens whatever activity the given one last started, using the class named in that intent and
	 * passing the intent itself so its extras arrive; the unchecked cast trusts the caller's
	 * expected type, so a wrong guess fails with a ClassCastException at the assignment.
	 */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T follow(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		return open((Class<T>) Class.forName(next.getComponent().getClassName()), next);
	}

	/**
	 * Gives the short class name of the next started activity relative to the package, such as
	 * ".activity.MainActivity"; reading it takes that intent off the shadow's queue.
	 */
	static String next(Activity from) {
		return shadowOf(from).getNextStartedActivity().getComponent().getShortClassName();
	}

	/**
	 * The keypad is a PopupWindow, so the latest popup the application shadow saw is taken as the
	 * keypad now showing.
	 */
	static PopupWindow pad() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/**
	 * Looks up a key by its resource id name inside the keypad's content view; an unknown name
	 * gives id 0, which matches no key, so the caller's performClick fails with a
	 * NullPointerException.
	 */
	static View key(String name) {
		View keys = pad().getContentView();
		return keys.findViewById(keys.getResources().getIdentifier(name, "id", "com.brinonex"));
	}

	/** Taps the field (focus opens the keypad) and its text on the keypad's keys. */
	static EditText type(Activity a, int field, String text) {
		EditText e = (EditText) a.findViewById(field);
		// A field that already has focus gets no focus change, so it is clicked instead to bring
		// the keypad back; otherwise requesting focus opens the keypad.
		if (e.hasFocus()) e.performClick(); else e.requestFocus();
		// Digits map through DIGITS, e.g. '5' → index 5 → "five" → textview_num_five; any other
		// char is used as it is, e.g. 'a' → textview_a, so upper case needs the shift key rather
		// than an upper-case char.
		for (char c : text.toCharArray())
			key(Character.isDigit(c) ? "textview_num_" + DIGITS.split(" ")[c - '0'] : "textview_" + c).performClick();
		// An empty text only focuses the field and opens its keypad, which tests use to move focus
		// or reach the keypad's own keys.
		return e;
	}

	/**
	 * Returns the latest AlertDialog, which may already be dismissed, so tests check isShowing()
	 * where that matters.
	 */
	static AlertDialog alert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Moves the main looper's clock forward and runs every task posted within that span, such as
	 * each CountDownTimer tick.
	 */
	static void idle(int seconds) {
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/**
	 * Reads key through SPUtils with the application context, passing value as the default.
	 */
	static Object sp(String key, Object value) {
		return SPUtils.get(RuntimeEnvironment.getApplication(), key, value);
	}

	/**
	 * Derives a code from the last SMS the server sent to phone: add 0 gives that exact code and
	 * add 1 gives one sure to differ. The sum wraps at 10000 and is padded to four digits, e.g.
	 * "9999" + 1 → 10000 % 10000 = 0 → "0000", and "0041" + 1 → "0042". A phone with no code makes
	 * parseInt throw.
	 */
	String code(String phone, int add) {
		return String.format("%04d", (Integer.parseInt(server.lastSmsCode(phone)) + add) % 10000);
	}

	/**
	 * Logs in from the home screen's login link. After the reply, the gesture prompt shows, and
	 * the session holds the user's fields, a 32-character token, the uid mirrored into SPUtils and
	 * the push alias set to the phone.
	 */
	@Test
	public void logInFromHomeKeepsTheSessionThenGoesHome() throws Exception {
		MainActivity main = open(MainActivity.class, new Intent());
		main.findViewById(R.id.tv_login).performClick();
		LoginActivity login = follow(main);
		type(login, R.id.et_login_phone, PHONE);
		type(login, R.id.et_login_psw, PASSWORD);
		login.findViewById(R.id.bt_login).performClick();
		settle();
		assertEquals("是否立即设置手势密码", shadowOf(alert()).getMessage().toString());
		assertTrue(session().getBoolean("login", false));
		// Joins seven session strings into one line, so a single failure shows every field at
		// once: uid, phone, tpwdFlag, realVerify, recommCodes, hasPro and isVIP.
		assertEquals("[10001, 13800138000, 1, 1, BX8000, 1, 1]", "[" + session().getString("uid", "") + ", " + session().getString("phone", "")
				+ ", " + session().getString("tpwdFlag", "") + ", " + session().getString("realVerify", "") + ", " + session().getString("recommCodes", "")
				+ ", " + session().getString("hasPro", "") + ", " + session().getString("isVIP", "") + "]");
		assertEquals(32, session().getString("token", "").length());
		assertEquals("10001", sp("uid", ""));
		assertEquals(PHONE, JPushInterface.getAlias(login));
		// Declining the gesture prompt toasts where to set it later, starts MainActivity and
		// finishes the login screen; the home opened earlier then shows the phone in place of its
		// login link.
		alert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		settle();
		assertEquals("可以在我的信息-手势密码 中进行修改", toast());
		assertEquals(".activity.MainActivity", next(login));
		assertTrue(login.isFinishing());
		assertEquals(PHONE, text(main, R.id.tv_login));
	}

	/**
	 * Fields are set directly rather than typed, so the keypad is bypassed. Each case breaks one
	 * rule and expects its toast: an empty phone, ten digits, 11 digits not starting with 1, an
	 * empty password, and a password the server refuses.
	 */
	@Test
	public void loginChecksItsFieldsAndShowsTheServersRefusal() {
		LoginActivity a = open(LoginActivity.class, new Intent().putExtra("LoginOrRegis", "1"));
		String[][] cases = {{"", PASSWORD, "请输入手机号"}, {"1380013800", PASSWORD, "请输入正确的手机号码"},
				{"23800138000", PASSWORD, "请输入规则的手机号"}, {PHONE, "", "请输入登录密码"}, {PHONE, "abc123456", "登录密码错误"}};
		for (String[] c : cases) {
			((EditText) a.findViewById(R.id.et_login_phone)).setText(c[0]);
			((EditText) a.findViewById(R.id.et_login_psw)).setText(c[1]);
			a.findViewById(R.id.bt_login).performClick();
			settle();
			assertEquals(c[2], toast());
		}
		// None of the attempts may log in or close the screen.
		assertFalse(session().getBoolean("login", false));
		assertFalse(a.isFinishing());
	}

	/**
	 * SPUtils and the session say another uid (10002) was last here with a gesture set, so logging
	 * in as 10001 must clear the gesture and its flag in both stores and ask again.
	 */
	@Test
	public void anAccountSwitchClearsTheGesturePassword() {
		SPUtils.put(RuntimeEnvironment.getApplication(), "uid", "10002");
		SPUtils.put(RuntimeEnvironment.getApplication(), "gesturePsd", "0,4,8,7");
		session().edit().putString("gesturePsd", "0,4,8,7").putBoolean("loginshoushi", true).commit();
		login();
		assertEquals("", session().getString("gesturePsd", null));
		assertFalse(session().getBoolean("loginshoushi", true));
		assertEquals("", sp("gesturePsd", null));
		assertEquals(false, sp("loginshoushi", true));
		assertEquals("是否立即设置手势密码", shadowOf(alert()).getMessage().toString());
	}

	/**
	 * Opens the agreement page first, then registers NEW with the code the server just sent, the
	 * password ab12cd34 and PHONE as referrer.
	 */
	@Test
	public void aNewMemberRegistersWithTheSmsCodeAndLogsIn() throws Exception {
		login();
		LoginActivity a = open(LoginActivity.class, new Intent().putExtra("LoginOrRegis", "2"));
		a.findViewById(R.id.tv_register_agreement_user).performClick();
		WebViewActivity web = follow(a);
		assertEquals("示例理财注册协议", text(web, R.id.webview_title));
		assertEquals("https://wap.app.example/zc?", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		type(a, R.id.phone_login_regis_num, NEW);
		a.findViewById(R.id.tv_register_getcode).performClick();
		settle();
		// The toast names the number's last four digits, 5678 for NEW.
		assertEquals("验证码已发送至您尾号5678的手机上，请注意查收。", toast());
		type(a, R.id.code_register_et, code(NEW, 0));
		type(a, R.id.et_register_psw, "ab12cd34");
		assertEquals("中", text(a, R.id.textview_psw_sten));
		type(a, R.id.et_register_referrer, PHONE);
		// Ticks the agreement box; without it registration stops at the agreement prompt, as
		// registrationChecksItsFieldsAndRatesThePassword shows.
		a.findViewById(R.id.image_register_sure).performClick();
		a.findViewById(R.id.bt_register).performClick();
		settle();
		assertEquals("您已注册成功", toast());
		// Success starts FourPartAct with flag zhuce, broadcasts toHome and finishes; the session
		// then holds the new member logged in, with realVerify and tpwdFlag both 0.
		Intent four = shadowOf(a).getNextStartedActivity();
		assertEquals("zhuce", four.getStringExtra("flag"));
		assertEquals(FourPartAct.class.getName(), four.getComponent().getClassName());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i -> "toHome".equals(i.getAction())));
		assertTrue(a.isFinishing());
		assertEquals(NEW + " 0 0 " + true, session().getString("phone", "") + " " + session().getString("realVerify", "")
				+ " " + session().getString("tpwdFlag", "") + " " + session().getBoolean("login", false));
		String uid = session().getString("uid", "");
		// A uid other than 10001 shows that a new account was made rather than the logged-in one
		// reused.
		assertNotEquals("10001", uid);

		// Clearing the session and logging in with the new password must return the same uid, so
		// the account was kept by the server.
		session().edit().clear().commit();
		LoginActivity again = login(NEW, "ab12cd34");
		assertEquals(uid, session().getString("uid", ""));
		assertEquals(".activity.MainActivity", next(again));
	}

	/**
	 * Built through a controller so the activity can be destroyed mid-countdown.
	 */
	@Test
	public void theCodeButtonCountsDownOnlyOnceTheServerSentTheCode() {
		ActivityController<LoginActivity> control = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("LoginOrRegis", "2")).setup();
		LoginActivity a = control.get();
		TextView button = (TextView) a.findViewById(R.id.tv_register_getcode);
		// Each refused number (empty, ten digits, already registered) leaves the button on its
		// idle text, so the countdown starts only once the server has sent a code.
		String[][] cases = {{"", "请先输入手机号"}, {"1391234567", "请输入 11 位手机号"}, {PHONE, "该手机号码已注册"}};
		for (String[] c : cases) {
			((EditText) a.findViewById(R.id.phone_login_regis_num)).setText(c[0]);
			button.performClick();
			settle();
			assertEquals(c[1], toast());
			assertEquals("发送验证码", button.getText().toString());
		}
		((EditText) a.findViewById(R.id.phone_login_regis_num)).setText(NEW);
		button.performClick();
		settle();
		// 60000 ms / 1000 gives the 60 shown before the first tick.
		assertEquals("60秒后发送", button.getText().toString());
		assertFalse(button.isEnabled());
		// After 20 s about 40 s remain; the tick rounds the remaining milliseconds, so any 4x is
		// accepted.
		idle(20);
		assertTrue(button.getText().toString().matches("4\\d秒后发送"));
		// 20 + 41 = 61 s passes the 60 s length, so onFinish has re-enabled the button with its
		// idle text.
		idle(41);
		assertEquals("发送验证码", button.getText().toString());
		assertTrue(button.isEnabled());
		// Starts a second countdown and then destroys the activity; the button is still disabled
		// 61 s later, so destruction stopped the timer before onFinish could run.
		button.performClick();
		settle();
		control.destroy();
		idle(61);
		assertFalse(button.isEnabled());
	}

	/**
	 * Rates passwords as their text changes; letters only (abcdefgh) gets no rating and hides the
	 * label.
	 */
	@Test
	public void registrationChecksItsFieldsAndRatesThePassword() {
		LoginActivity a = open(LoginActivity.class, new Intent().putExtra("LoginOrRegis", "2"));
		EditText psw = (EditText) a.findViewById(R.id.et_register_psw);
		psw.requestFocus();
		// Pairs of password and expected label; the password is passed as the assert message so a
		// failure names the case.
		String[][] ratings = {{"abcd1234", "弱"}, {"ABCD1234", "弱"}, {"ab12cd34", "中"}, {"AB12CD34", "中"}, {"aB3dE5gH", "强"}};
		for (String[] r : ratings) {
			psw.setText(r[0]);
			assertEquals(r[0], r[1], text(a, R.id.textview_psw_sten));
			assertEquals(View.VISIBLE, a.findViewById(R.id.textview_psw_sten).getVisibility());
		}
		psw.setText("abcdefgh");
		assertEquals(View.GONE, a.findViewById(R.id.textview_psw_sten).getVisibility());
		// Ticks the agreement before the field cases, so each case reaches its own check.
		a.findViewById(R.id.image_register_sure).performClick();
		String xieyi = a.getString(R.string.xieyi_pro_zhuce);
		// Each row holds phone, code, password, referrer and the expected toast, and each breaks
		// one rule; in the last row every field passes the local checks, so the server's reply
		// 短信验证码错误 is expected for the fixed code 1234.
		String[][] cases = {{"", "1234", "ab12cd34", "", "请先输入手机号"}, {"1391234567", "1234", "ab12cd34", "", "请输入 11 位手机号"},
				{"23912345678", "1234", "ab12cd34", "", "请输入规则的手机号"}, {NEW, "", "ab12cd34", "", "请输入 请输入验证码"},
				{NEW, "1234", "abcdefgh", "", "请输入8-18位数字和字母组合的登录密码"}, {NEW, "1234", "ab12cd34", "2391", "请输入正确的推荐人手机号码"},
				{NEW, "1234", "abcd1234", "", "您的密码安全度较低请重新输入"}, {NEW, "1234", "ab12cd34", "", "短信验证码错误"}};
		for (String[] c : cases) {
			((EditText) a.findViewById(R.id.phone_login_regis_num)).setText(c[0]);
			((EditText) a.findViewById(R.id.code_register_et)).setText(c[1]);
			psw.setText(c[2]);
			((EditText) a.findViewById(R.id.et_register_referrer)).setText(c[3]);
			a.findViewById(R.id.bt_register).performClick();
			settle();
			assertEquals(c[4], toast());
		}
		// A second tap unticks the agreement; register then stops with the agreement string
		// without needing settle(), so this check runs without a server reply.
		a.findViewById(R.id.image_register_sure).performClick();
		a.findViewById(R.id.bt_register).performClick();
		assertEquals(xieyi, toast());
		assertFalse(a.isFinishing());
	}

	/**
	 * Starts from the login screen's forgotten-password link.
	 */
	@Test
	public void aForgottenPasswordIsReplacedWithTheSmsCode() throws Exception {
		LoginActivity login = open(LoginActivity.class, new Intent().putExtra("LoginOrRegis", "1"));
		login.findViewById(R.id.bt_forgetPsw).performClick();
		ForgetPswActivity a = follow(login);
		type(a, R.id.forget_phone_num, NEW);
		a.findViewById(R.id.forget_tv_getcode).performClick();
		settle();
		// An unregistered number is refused, and the server records no code for it.
		assertEquals("该手机号码没有注册过！", toast());
		assertNull(server.lastSmsCode(NEW));
		// The clean icon empties the phone field before the registered number is typed.
		a.findViewById(R.id.forget_phone_image_clean).performClick();
		type(a, R.id.forget_phone_num, PHONE);
		a.findViewById(R.id.forget_tv_getcode).performClick();
		settle();
		assertEquals("验证码已发送至您尾号8000的手机上，请注意查收。", toast());
		// code(PHONE, 1) is one more than the code sent, so the first attempt is certain to be
		// wrong.
		type(a, R.id.forget_et_psw, "ab12cd34");
		type(a, R.id.forget_code_et, code(PHONE, 1));
		a.findViewById(R.id.bt_forget_psw).performClick();
		settle();
		assertEquals("短信验证码错误", toast());
		// Empties the code field so the correct code is typed fresh rather than appended.
		a.findViewById(R.id.forget_msg_code_image_clean).performClick();
		type(a, R.id.forget_code_et, code(PHONE, 0));
		a.findViewById(R.id.bt_forget_psw).performClick();
		settle();
		assertEquals("登录密码设置成功", toast());
		assertTrue(a.isFinishing());

		// The old password now fails and the new one logs in, so the reset reached the server.
		login(PHONE, PASSWORD);
		assertEquals("登录密码错误", toast());
		assertFalse(session().getBoolean("login", false));
		login(PHONE, "ab12cd34");
		assertTrue(session().getBoolean("login", false));
	}

	/**
	 * Resets the login password from the home screen while logged in.
	 */
	@Test
	public void theLoginPasswordIsResetWhileLoggedIn() throws Exception {
		login();
		MainActivity main = open(MainActivity.class, new Intent());
		main.findViewById(R.id.tv_reset_psw).performClick();
		RestPswActivity a = follow(main);
		assertEquals("重置登录密码", text(a, R.id.textview_login_regis_title));
		a.findViewById(R.id.tv_getcode).performClick();
		settle();
		assertEquals("验证码已发送至您尾号8000的手机上，请注意查收。", toast());
		String wrong = code(PHONE, 1);
		type(a, R.id.et_login_psw, "abcd1234");
		// Submits only three digits of the code; the screen refuses it with no server reply, so no
		// settle() is needed.
		type(a, R.id.code_et, wrong.substring(0, 3));
		a.findViewById(R.id.bt_login).performClick();
		assertEquals("请输入正确的验证码", toast());
		// The field still has focus, so the fourth digit is appended and the code is complete but
		// wrong; abcd1234 is then refused as too weak without any server reply.
		type(a, R.id.code_et, wrong.substring(3));
		a.findViewById(R.id.bt_login).performClick();
		assertEquals("您的密码安全度较低请重新输入", toast());
		// Typing an empty string only refocuses the password field before its clean icon empties
		// it.
		type(a, R.id.et_login_psw, "");
		a.findViewById(R.id.image_regis_psw_clean).performClick();
		type(a, R.id.et_login_psw, "ab12cd34");
		a.findViewById(R.id.bt_login).performClick();
		settle();
		// With a strong password, the wrong code now reaches the server and is refused there.
		assertEquals("验证码错误", toast());
		type(a, R.id.code_et, "");
		a.findViewById(R.id.image_regis_mms_code_clean).performClick();
		type(a, R.id.code_et, code(PHONE, 0));
		a.findViewById(R.id.bt_login).performClick();
		settle();
		assertEquals("登录密码重置成功", toast());
		assertTrue(a.isFinishing());
		session().edit().clear().commit();
		login(PHONE, "ab12cd34");
		assertTrue(session().getBoolean("login", false));

		// A uid with no account behind it: asking for a code gives 系统错误, and submitting ends in
		// the expired-login alert with login set to false.
		session().edit().putString("uid", "99999").commit();
		a = open(RestPswActivity.class, new Intent().putExtra("TYPE", "RestPsw"));
		a.findViewById(R.id.tv_getcode).performClick();
		settle();
		assertEquals("系统错误", toast());
		((EditText) a.findViewById(R.id.code_et)).setText("1234");
		type(a, R.id.et_login_psw, "ab12cd34");
		a.findViewById(R.id.bt_login).performClick();
		settle();
		assertEquals("您的登录已失效，请重新登录", shadowOf(alert()).getMessage().toString());
		assertFalse(session().getBoolean("login", true));
	}

	@Test
	public void aTradePasswordIsSetThenOffered() throws Exception {
		// This member has no trade password yet (tpwdFlag 0).
		login("13900000003", "qwe12345");
		assertEquals("0", session().getString("tpwdFlag", ""));
		// Clears intents started earlier by the login, so follow() gets the one the home's trade
		// link starts.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		MainActivity main = open(MainActivity.class, new Intent());
		main.findViewById(R.id.tv_trade_psw).performClick();
		RestPswActivity a = follow(main);
		assertEquals("设置交易密码", text(a, R.id.textview_login_regis_title));
		a.findViewById(R.id.tv_getcode).performClick();
		settle();
		assertEquals("验证码已发送至您尾号0003的手机上，请注意查收。", toast());
		type(a, R.id.code_et, code("13900000003", 0));
		// Five digits are refused. The field keeps focus, so "56" is appended and the six-digit
		// limit drops the 6: "01234" + "56" → "012345".
		type(a, R.id.et_login_psw, "01234");
		a.findViewById(R.id.bt_login).performClick();
		assertEquals("请输入6位交易密码", toast());
		type(a, R.id.et_login_psw, "56");
		assertEquals("012345", text(a, R.id.et_login_psw));
		a.findViewById(R.id.bt_login).performClick();
		settle();
		assertEquals("交易密码设置成功", toast());
		assertEquals("1", session().getString("tpwdFlag", ""));
		assertTrue(a.isFinishing());
		// With tpwdFlag now 1, the same screen offers a reset instead, and a fresh login still
		// reads 1 from the server.
		a = open(RestPswActivity.class, new Intent().putExtra("TYPE", "TransactionPsw"));
		assertEquals("重置交易密码", text(a, R.id.textview_login_regis_title));
		session().edit().clear().commit();
		login("13900000003", "qwe12345");
		assertEquals("1", session().getString("tpwdFlag", ""));
	}

	/**
	 * Touches the centre of each listed point on a 3×3 grid of square cells, centred in the view.
	 * A point p sits in column p % 3 and row p / 3. For a 300×400 view, cell = 100 and the y
	 * offset is 50, so point 5 → column 2, row 1 → (250, 200). The first point is a DOWN, the rest
	 * are MOVEs, and an UP ends the stroke.
	 */
	static void draw(GestureLockView v, int... points) {
		float cell = Math.min(v.getWidth(), v.getHeight()) / 3f;
		for (int i = 0; i < points.length; i++) {
			float x = (v.getWidth() - 3 * cell) / 2 + cell * (points[i] % 3 + .5f), y = (v.getHeight() - 3 * cell) / 2 + cell * (points[i] / 3 + .5f);
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	@Test
	public void aGesturePasswordDrawnTwiceIsKept() throws Exception {
		LoginActivity login = login();
		// Accepting the gesture prompt opens GestureEditActivity and finishes the login screen.
		alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		GestureEditActivity a = follow(login);
		assertTrue(login.isFinishing());
		GestureLockView lock = (GestureLockView) a.findViewById(R.id.gesture_lock);
		// Three points are too few, so they are marked WRONG.
		draw(lock, 0, 1, 2);
		assertEquals(Constants.WRONG, lock.getPointState(1));
		// Four points are taken as the first drawing, and the tip asks for a second one.
		draw(lock, 0, 1, 2, 5);
		assertEquals("请再次绘制手势密码", text(a, R.id.gesture_tip));
		assertEquals(Constants.NORMAL, lock.getPointState(5));
		// A different second pattern is refused: its points show WRONG while the first pattern's
		// point 5 is back to NORMAL, and the test then draws the pattern twice again.
		draw(lock, 0, 4, 8, 7);
		assertEquals("两次绘制不一致，请重新绘制", text(a, R.id.gesture_tip));
		assertEquals(Constants.WRONG, lock.getPointState(4));
		assertEquals(Constants.NORMAL, lock.getPointState(5));
		draw(lock, 0, 1, 2, 5);
		draw(lock, 0, 1, 2, 5);
		// The pattern and its enable flag are kept in both the session and SPUtils.
		assertEquals("0,1,2,5 true 0,1,2,5 true", session().getString("gesturePsd", "") + " " + session().getBoolean("loginshoushi", false)
				+ " " + sp("gesturePsd", "") + " " + sp("loginshoushi", false));
		assertEquals(".activity.MainActivity", next(a));
		assertTrue(a.isFinishing());
		// With a gesture saved, logging in again goes straight home, and the prompt is not
		// showing.
		assertEquals(".activity.MainActivity", next(login()));
		assertFalse(alert().isShowing());
	}

	@Test
	public void theCustomKeypadTypesIntoTheFields() {
		LoginActivity a = open(LoginActivity.class, new Intent().putExtra("LoginOrRegis", "2"));
		// The number keypad hides the letter keys. The expected NEW shows that the leading 0 and
		// the q tap added nothing, and that the twelfth digit was dropped at 11 digits.
		EditText phone = type(a, R.id.phone_login_regis_num, "0");
		assertEquals(View.GONE, key("ll_key_abc").getVisibility());
		key("textview_q").performClick();
		type(a, R.id.phone_login_regis_num, "139123456789");
		assertEquals(NEW, phone.getText().toString());
		// The number keypad's delete removes the last digit, which leaves the field's clean icon
		// showing.
		key("rl_num_del").performClick();
		assertEquals("1391234567", phone.getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.image_regis_phone_clean).getVisibility());
		a.findViewById(R.id.image_regis_phone_clean).performClick();
		// After the clean icon empties the field, a 5 is kept as the first digit.
		key("textview_num_five").performClick();
		assertEquals("5", phone.getText().toString());
		// The code field takes at most four digits: "01234" → "0123".
		assertEquals("0123", type(a, R.id.code_register_et, "01234").getText().toString());

		// The password field opens the letter keypad, with the number keys hidden.
		EditText psw = type(a, R.id.et_register_psw, "ab");
		assertEquals(View.GONE, key("ll_key_num").getVisibility());
		key("rl_big_switch").performClick();
		assertEquals("Q", ((TextView) key("textview_q")).getText().toString());
		key("textview_c").performClick();
		key("textview_switch").performClick();
		assertEquals(View.VISIBLE, key("ll_key_num").getVisibility());
		key("textview_num_one").performClick();
		key("textview_num_abc").performClick();
		assertEquals(View.VISIBLE, key("ll_key_abc").getVisibility());
		key("rl_big_switch").performClick();
		key("textview_d").performClick();
		key("rl_abc_del").performClick();
		key("textview_e").performClick();
		// Traced: "ab", then shift makes the keys upper case so c types "C"; the number keys add
		// "1"; back on letters, a second shift press gives "d", delete removes it and "e" follows
		// in lower case.
		assertEquals("abC1e", psw.getText().toString());
		assertTrue(psw.getTransformationMethod() instanceof PasswordTransformationMethod);
		a.findViewById(R.id.image_eye).performClick();
		assertFalse(psw.getTransformationMethod() instanceof PasswordTransformationMethod);
		a.findViewById(R.id.image_eye).performClick();
		assertTrue(psw.getTransformationMethod() instanceof PasswordTransformationMethod);
		// OK closes the keypad.
		key("textview_ok").performClick();
		assertFalse(pad().isShowing());
	}

	/**
	 * The home, opened before registering, shows the new member and its red-packet fragment
	 * without being reopened.
	 */
	@Test
	public void afterRegisteringTheHomeShowsTheNewMember() {
		MainActivity main = open(MainActivity.class, new Intent());
		LoginActivity a = open(LoginActivity.class, new Intent().putExtra("LoginOrRegis", "2"));
		((EditText) a.findViewById(R.id.phone_login_regis_num)).setText(NEW);
		a.findViewById(R.id.tv_register_getcode).performClick();
		settle();
		((EditText) a.findViewById(R.id.code_register_et)).setText(code(NEW, 0));
		type(a, R.id.et_register_psw, "ab12cd34");
		a.findViewById(R.id.image_register_sure).performClick();
		a.findViewById(R.id.bt_register).performClick();
		settle();
		assertEquals(NEW, text(main, R.id.tv_login));
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_redcash) instanceof RedCash_baoku);
	}

	/**
	 * Shift pressed on the login password's keypad does not carry over: the register password's
	 * keypad shows and types lower case.
	 */
	@Test
	public void aNewKeypadTypesTheLowerCaseItsLabelsShow() {
		LoginActivity a = open(LoginActivity.class, new Intent().putExtra("LoginOrRegis", "1"));
		type(a, R.id.et_login_psw, "");
		key("rl_big_switch").performClick();
		EditText psw = type(a, R.id.et_register_psw, "qw");
		assertEquals("q", ((TextView) key("textview_q")).getText().toString());
		assertEquals("qw", psw.getText().toString());
	}

	/**
	 * The first type() focuses the empty code field; the second clicks the focused field, and a
	 * leading 0 is still taken: "0591" stays as typed.
	 */
	@Test
	public void aCodeFieldTappedAgainTakesALeadingZero() {
		LoginActivity a = open(LoginActivity.class, new Intent().putExtra("LoginOrRegis", "2"));
		type(a, R.id.code_register_et, "");
		assertEquals("0591", type(a, R.id.code_register_et, "0591").getText().toString());
	}
}
