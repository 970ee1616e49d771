package com.brinonex;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brinonex.activity.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start, its pages, the tips screen, and every screen of the manifest opening. */
public class StartTest extends ServerTest {

	@Test
	public void homeListsTheProductsAndATapOpensTheDetail() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Lets the home screen's requests finish, so the product count is read only after their
		// replies reach the list.
		settle();
		ListView products = (ListView) main.findViewById(R.id.lv_products);
		assertTrue(products.getCount() >= 7);
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_home).getVisibility());

		// The "toInvest" broadcast is expected to switch to the product tab, showing the list and
		// hiding the home block; "toHome" below switches back.
		main.sendBroadcast(new Intent("toInvest"));
		settle();
		assertEquals(View.VISIBLE, products.getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.ll_home).getVisibility());

		// A click on row 0 is expected to start the detail screen with that product's id as pid.
		// getNextStartedActivity reads the intent without running that screen.
		products.performItemClick(products.getAdapter().getView(0, null, products), 0, 0);
		Intent next = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(Detail_Piaoju_ActFirst.class.getName(), next.getComponent().getClassName());
		assertEquals("1001", next.getStringExtra("pid"));

		main.sendBroadcast(new Intent("toHome"));
		settle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_home).getVisibility());
		// No login has happened in this test, so the header still shows the login prompt.
		assertEquals("登录 / 注册", ((TextView) main.findViewById(R.id.tv_login)).getText().toString());
	}

	@Test
	public void homeShowsTheLoggedInPhoneAfterLogin() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		settle();
		// The home screen was created before the login, which is done in a separate LoginActivity,
		// so this checks that the home screen updates from it.
		login();
		// The alert left open by the login is closed with its negative button, and settle() lets
		// what follows run before the header is read.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle();
		assertEquals(PHONE, ((TextView) main.findViewById(R.id.tv_login)).getText().toString());
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_redcash) instanceof RedCash_baoku);
	}

	@Test
	public void tipsScreenShowsItsTitleAndItsBackImageClosesIt() {
		TicketRuleActivity tips = Robolectric.setupActivity(TicketRuleActivity.class);
		assertEquals("温馨提示", ((TextView) tips.findViewById(R.id.title_centertextview)).getText().toString());
		tips.findViewById(R.id.title_leftimageview).performClick();
		assertTrue(tips.isFinishing());
	}

	@Test
	public void everyScreenOpensWithTheExtrasItsCallersGive() {
		// The member logs in first, so screens that send the member's uid have a session.
		login();
		Object[][] screens = {
				{LoginActivity.class, new Intent().putExtra("LoginOrRegis", "2")},
				{ForgetPswActivity.class, new Intent()},
				{RestPswActivity.class, new Intent().putExtra("TYPE", "RestPsw")},
				{RestPswActivity.class, new Intent().putExtra("TYPE", "TransactionPsw")},
				{GestureEditActivity.class, new Intent()},
				{WebViewActivity.class, new Intent().putExtra("URL", "https://wap.app.example/zc?").putExtra("TITLE", "协议").putExtra("SHOW_SHARE", "YES")},
				{FourPartAct.class, new Intent().putExtra("flag", "zhuce")},
				{Detail_Piaoju_ActFirst.class, new Intent().putExtra("pid", "1002").putExtra("ptype", "1")},
				{Detail_Piaoju_ActFirst.class, new Intent(Intent.ACTION_VIEW, Uri.parse("brinonex://detail?product=1003&ptype=5"))},
				{helpActivity.class, new Intent()},
				{drangeControlActivity.class, new Intent()},
				{InvestActivity.class, new Intent()},
				{CashInAct.class, new Intent()},
				{CashOutAct.class, new Intent()},
				{WithdrawSuccessActivity.class, new Intent().putExtra("timeStemp", System.currentTimeMillis())},
				{DetailLogActivity.class, new Intent().putExtra("type", "2")},
				{InvestPrizeActivity.class, new Intent()},
				{MyHistroyConponsActivity.class, new Intent().putExtra("TITLE_TYPE", "1").putExtra("TITLE_FRAG", "历史红包")},
				{InviteActivity.class, new Intent()},
				{MyInviteAct.class, new Intent()},
		};
		for (Object[] screen : screens) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) screen[0];
			// The bare intents have no component; setClassName fills it in with the app's package,
			// com.brinonex.
			Intent intent = ((Intent) screen[1]).setClassName("com.brinonex", type.getName());
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			settle();
			// A screen counts as opened when its window shows or when it finished itself on start;
			// the simple name labels a failure.
			assertTrue(type.getSimpleName(), activity.getWindow().getDecorView().isShown() || activity.isFinishing());
		}
	}
}
