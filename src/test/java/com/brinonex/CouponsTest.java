/*
 * Exercises the coupon screens in Robolectric against ServerTest's server: InvestPrizeActivity
 * with a tab and fragment per coupon kind, the home's red-packet list, and
 * MyHistroyConponsActivity. Tests reach a fragment's view by its class (page) and its list by
 * either list id (list). They build rows through the adapter (row, coupon), tap them, and read the
 * claim popup as the latest showing PopupWindow. Each claim or reload needs settle() so the
 * server's reply is applied before asserting, and pull() drives the pull-to-refresh the lists
 * share.
 */
package com.brinonex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brinonex.activity.*;
import com.brinonex.bean.vip_coupons_bean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.List;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Membership privileges (a tab per coupon kind, claims) and my red packets with their history. */
public class CouponsTest extends ServerTest {

	/**
	 * For the logged-in member there are four tabs in a fixed order; each record reads
	 * claimed/limit for its kind, e.g. 投资红包 shows 1 of 3 over 4 rows.
	 */
	@Test
	public void privilegesFromTheHomeShowATabPerKindWithItsListAndCount() {
		login();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		settle();
		main.findViewById(R.id.tv_privilege).performClick();
		InvestPrizeActivity a = prizes(shadowOf(main).getNextStartedActivity());
		TabLayout tabs = (TabLayout) a.findViewById(R.id.id_tablayout);
		assertEquals("投资红包 加息券 现金券 体验金", titles(tabs));
		assertEquals(View.VISIBLE, tabs.getVisibility());
		Class<?>[] pages = {RedCash_inveset.class, RateCash_invest.class, Cash_invest.class, TestCash_invest.class};
		String[] records = {"投资红包选1/3张", "加息券选0/2张", "现金券选0/1张", "体验金选1/1张"};
		int[] rows = {4, 2, 1, 1};
		for (int i = 0; i < 4; i++) {
			tabs.getTabAt(i).select();
			settle();
			View page = page(a, pages[i]);
			assertEquals("以上" + records[i], text(page, R.id.tv_record));
			assertEquals(rows[i], list(page).getCount());
		}
		// The title and help icons open WebViewActivity with the URL and title as extras.
		assertEquals("特权详情", text(a.getWindow().getDecorView(), R.id.title_centertextview));
		a.findViewById(R.id.title_rightimageview).performClick();
		assertWeb(a, "https://wap.app.example/memberRules?", "会员规则");
		a.findViewById(R.id.imageview_info_t).performClick();
		assertWeb(a, "https://wap.app.example/privilegeDes?num=5", "说明");
		a.findViewById(R.id.title_leftimageview).performClick();
		assertTrue(a.isFinishing());
	}

	/**
	 * Member 13700000011 can still claim one coupon in tabs 0, 1 and 3. Each success shows the
	 * popup, reloads the record to 1/limit and marks the row claimed (receive status 0).
	 */
	@Test
	public void claimingInATabShowsTheServersMessageReloadsItAndInvestGoesHome() {
		login("13700000011", "qwe12345");
		InvestPrizeActivity a = prizes(new Intent());
		Object[][] claims = {{0, RedCash_inveset.class, "投资红包", "1/3"}, {1, RateCash_invest.class, "加息券", "1/2"},
				{3, TestCash_invest.class, "体验金", "1/1"}};
		for (Object[] c : claims) {
			((TabLayout) a.findViewById(R.id.id_tablayout)).getTabAt((Integer) c[0]).select();
			settle();
			View page = page(a, (Class<?>) c[1]);
			tap(list(page), 0);
			assertEquals("领取成功，黄金会员" + c[2] + "已放入您的账户", text(popup(), R.id.textview_title));
			assertEquals("继续领取", text(popup(), R.id.textview_no));
			assertEquals("以上" + c[2] + "选" + c[3] + "张", text(page, R.id.tv_record));
			assertEquals(0, (int) coupon(list(page), 0).getReceiveStatus());
		}
		// The popup's invest button starts MainActivity, and the last broadcast is toInvest.
		popup().findViewById(R.id.textview_yes).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("toInvest", sent.get(sent.size() - 1).getAction());
	}

	/**
	 * On the cash tab, the popup's continue button only closes the popup.
	 */
	@Test
	public void cashTabClaimsItsCouponAndContinueClosesThePopup() {
		login();
		InvestPrizeActivity a = prizes(new Intent());
		((TabLayout) a.findViewById(R.id.id_tablayout)).getTabAt(2).select();
		settle();
		View page = page(a, Cash_invest.class);
		assertEquals("现金券", text(row(list(page), 0), R.id.textView_type));
		tap(list(page), 0);
		assertEquals("领取成功，黄金会员现金券已放入您的账户", text(popup(), R.id.textview_title));
		assertEquals("以上现金券选1/1张", text(page, R.id.tv_record));
		assertEquals(0, (int) coupon(list(page), 0).getReceiveStatus());
		popup().findViewById(R.id.textview_no).performClick();
		assertNull(popup());
	}

	/**
	 * The click is not followed by settle(): each screen is torn down first, so the reply that
	 * arrives afterwards must open no popup.
	 */
	@Test
	public void leavingBeforeAClaimIsAnsweredShowsNoPopup() {
		login("13700000011", "qwe12345");
		Class<?>[] pages = {RedCash_inveset.class, RateCash_invest.class, Cash_invest.class, TestCash_invest.class};
		for (int i = 0; i < 4; i++) {
			ActivityController<InvestPrizeActivity> screen = Robolectric.buildActivity(InvestPrizeActivity.class, new Intent()).setup();
			settle();
			((TabLayout) screen.get().findViewById(R.id.id_tablayout)).getTabAt(i).select();
			settle();
			ListView lv = list(page(screen.get(), pages[i]));
			lv.performItemClick(row(lv, 0), 0, 0);
			screen.pause().stop().destroy();
			settle();
			assertNull(popup());
		}
	}

	/**
	 * uid 10002 has no coupons, so a pull empties both lists and shows the no-record view. With
	 * the server then stopped, a pull must still end refreshing and toast a network error.
	 */
	@Test
	public void aFailedOrEmptyReloadOfMyListsEndsThePullAndEmptiesTheRows() {
		login();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		Activity h = Robolectric.buildActivity(MyHistroyConponsActivity.class, new Intent().putExtra("TITLE_FRAG", "红包")).setup().get();
		settle();
		// The home's red-packet container and the history window both hold ptr_conponsused and a
		// coupon list, so the same helpers work on each.
		View[] lists = {main.findViewById(R.id.fl_redcash), h.getWindow().getDecorView()};
		session().edit().putString("uid", "10002").commit();
		for (View mine : lists) {
			assertTrue(list(mine).getCount() > 0);
			pull(mine);
			assertEquals(0, list(mine).getCount());
			assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_norecord).getVisibility());
		}
		server.stop();
		for (View mine : lists) {
			pull(mine);
			assertFalse(((PtrFrameLayout) mine.findViewById(R.id.ptr_conponsused)).isRefreshing());
			assertEquals("请检查网络", toast());
		}
	}

	/**
	 * This member starts with no red packets; claiming one on a prize screen and pulling the home
	 * list brings it in, with its amount drawn in red.
	 */
	@Test
	public void myRedPacketsOnTheHomeShowAClaimedOneAfterAPullAndATapGoesToInvest() {
		login("13900000001", "qwe12345");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		settle();
		View mine = main.findViewById(R.id.fl_redcash);
		assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_norecord).getVisibility());
		tap(list(page(prizes(new Intent()), RedCash_inveset.class)), 0);
		pull(mine);
		assertEquals(View.GONE, mine.findViewById(R.id.ll_norecord).getVisibility());
		assertEquals("白银会员投资红包", names(list(mine)));
		assertEquals("8", text(row(list(mine), 0), R.id.tv_money));
		assertEquals(Color.RED, ((TextView) row(list(mine), 0).findViewById(R.id.tv_money)).getCurrentTextColor());
		// Tapping a red packet starts MainActivity and hides the home area (ll_home GONE).
		tap(list(mine), 0);
		assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(View.GONE, main.findViewById(R.id.ll_home).getVisibility());
		// The record link opens history with TITLE_TYPE 1 and the title 历史红包.
		mine.findViewById(R.id.tv_record).performClick();
		Intent history = shadowOf(main).getNextStartedActivity();
		assertEquals(MyHistroyConponsActivity.class.getName(), history.getComponent().getClassName());
		assertEquals("1", history.getStringExtra("TITLE_TYPE"));
		assertEquals("历史红包", history.getStringExtra("TITLE_FRAG"));
	}

	/**
	 * Row 1 is a 加息券 drawn grey (#ACAFBA); after the uid is removed, a pull makes the screen
	 * finish.
	 */
	@Test
	public void historyListsUsedAndExpiredCouponsGreyAndClosesOn9998() {
		login();
		Activity h = Robolectric.buildActivity(MyHistroyConponsActivity.class, new Intent()
				.putExtra("TITLE_TYPE", "1").putExtra("TITLE_FRAG", "历史红包")).setup().get();
		settle();
		assertEquals("历史红包", text(h.getWindow().getDecorView(), R.id.title_centertextview));
		ListView lv = (ListView) h.findViewById(R.id.lv_conpons_used);
		assertEquals(3, lv.getCount());
		TextView type = (TextView) row(lv, 1).findViewById(R.id.textView_type);
		assertEquals("加息券", type.getText().toString());
		assertEquals(Color.parseColor("#ACAFBA"), type.getCurrentTextColor());
		session().edit().remove("uid").commit();
		pull(h.getWindow().getDecorView());
		assertTrue(h.isFinishing());
	}

	/**
	 * levelId picks the level shown: level 2 has limits above zero for two kinds, so two tabs;
	 * level 1 has one kind, so a single tab with the tab bar hidden.
	 */
	@Test
	public void tabsOnlyForLimitsAboveZeroInTheFixedOrder() {
		login();
		InvestPrizeActivity silver = prizes(new Intent().putExtra("levelId", "2"));
		TabLayout tabs = (TabLayout) silver.findViewById(R.id.id_tablayout);
		assertEquals("投资红包 加息券", titles(tabs));
		tabs.getTabAt(1).select();
		settle();
		assertEquals("以上加息券选0/1张", text(page(silver, RateCash_invest.class), R.id.tv_record));
		InvestPrizeActivity normal = prizes(new Intent().putExtra("levelId", "1"));
		assertEquals(View.GONE, normal.findViewById(R.id.id_tablayout).getVisibility());
		assertEquals(1, ((TabLayout) normal.findViewById(R.id.id_tablayout)).getTabCount());
		assertEquals("以上投资红包选0/1张", text(page(normal, RedCash_inveset.class), R.id.tv_record));
	}

	/**
	 * Taps rows whose receive status is not 1 (red row 0, the only 体验金 row, and the silver
	 * screen's row 0); none opens a popup, and the record stays 1/3.
	 */
	@Test
	public void onlyRowsWithReceiveStatusOneStartAClaim() {
		login();
		InvestPrizeActivity a = prizes(new Intent());
		tap(list(page(a, RedCash_inveset.class)), 0);
		((TabLayout) a.findViewById(R.id.id_tablayout)).getTabAt(3).select();
		settle();
		tap(list(page(a, TestCash_invest.class)), 0);
		assertNull(popup());
		InvestPrizeActivity silver = prizes(new Intent().putExtra("levelId", "2"));
		tap(list(page(silver, RedCash_inveset.class)), 0);
		assertNull(popup());
		assertEquals("以上投资红包选1/3张", text(page(prizes(new Intent()), RedCash_inveset.class), R.id.tv_record));
	}

	/**
	 * Two screens load the same state. a claims rows 1 and 2, which fills the kind's limit of 3
	 * and turns row 3 unclaimable; stale still shows the old statuses, so its taps reach the
	 * server and are refused as a duplicate and as over the limit.
	 */
	@Test
	public void aSecondClaimOfACouponAndAClaimOverTheLimitAreRefused() {
		login();
		InvestPrizeActivity a = prizes(new Intent());
		InvestPrizeActivity stale = prizes(new Intent());
		tap(list(page(a, RedCash_inveset.class)), 1);
		tap(list(page(a, RedCash_inveset.class)), 2);
		assertEquals(0, (int) coupon(list(page(a, RedCash_inveset.class)), 3).getReceiveStatus());
		ListView old = list(page(stale, RedCash_inveset.class));
		tap(old, 1);
		View popup = popup();
		assertEquals("领取失败", text(popup, R.id.textview_title));
		assertEquals("您已领取过该优惠券", text(popup, R.id.textview_msg));
		assertEquals(View.GONE, popup.findViewById(R.id.textview_no).getVisibility());
		popup.findViewById(R.id.textview_yes).performClick();
		assertNull(popup());
		tap(old, 3);
		assertEquals("本等级该类优惠券已领满", text(popup(), R.id.textview_msg));
		// A refused claim does not reload, so stale keeps its old record.
		assertEquals("以上投资红包选1/3张", text(page(stale, RedCash_inveset.class), R.id.tv_record));
	}

	/**
	 * Checks each kind's amount or rate, label, colour and ranges; a single range value shows
	 * alone, e.g. 投资满20000元 rather than a min--max pair.
	 */
	@Test
	public void prizeRowsDrawEachTypeItsAmountOrRateAndItsRanges() {
		login();
		InvestPrizeActivity a = prizes(new Intent());
		TabLayout tabs = (TabLayout) a.findViewById(R.id.id_tablayout);
		ListView red = list(page(a, RedCash_inveset.class));
		View c301 = row(red, 0);
		assertRow(c301, "10", "投资红包", "#ACAFBA", "投资满1000--10000元", "期限满30~90天可用");
		assertEquals(View.VISIBLE, c301.findViewById(R.id.textview_meoney_txt).getVisibility());
		assertRow(row(red, 2), "50", "投资红包", "#FF0000", "投资满20000元", "期限满90天可用");
		vip_coupons_bean b = coupon(red, 0);
		SimpleDateFormat day = new SimpleDateFormat("yyyy.MM.dd");
		// Dates come from the bean's millisecond strings, formatted as yyyy.MM.dd.
		assertEquals("使用期限:" + day.format(Long.parseLong(b.getAddTime())) + "-" + day.format(Long.parseLong(b.getExpireDate())),
				text(c301, R.id.tv_time_data));
		tabs.getTabAt(1).select();
		settle();
		ListView rate = list(page(a, RateCash_invest.class));
		// Passes the red-packet row as convertView for a rate coupon, so the adapter must reset
		// what the previous kind set: tv_text shows and textview_meoney_txt hides.
		View c305 = rate.getAdapter().getView(1, c301, rate);
		assertRow(c305, "1.5", "加息券", "#6075FF", "投资满10000--100000元", "期限满90~180天可用");
		assertEquals(View.VISIBLE, c305.findViewById(R.id.tv_text).getVisibility());
		assertEquals(View.GONE, c305.findViewById(R.id.textview_meoney_txt).getVisibility());
		tabs.getTabAt(2).select();
		settle();
		assertRow(row(list(page(a, Cash_invest.class)), 0), "8", "现金券", "#FF9257", "投资满2000元", "期限满30~180天可用");
		tabs.getTabAt(3).select();
		settle();
		// Reuses the rate row for a 体验金 row, so tv_text must hide again.
		View c307 = list(page(a, TestCash_invest.class)).getAdapter().getView(0, c305, rate);
		assertRow(c307, "5000", "体验金", "#ACAFBA", "投资满100元", "期限满7~30天可用");
		assertEquals(View.GONE, c307.findViewById(R.id.tv_text).getVisibility());
	}

	/**
	 * The home list holds red packets only, while the history screen shows other kinds as well.
	 */
	@Test
	public void myListKeepsRedPacketsAndTheHistoryTypesOneToFour() {
		login();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		settle();
		View mine = main.findViewById(R.id.fl_redcash);
		assertEquals("黄金会员投资红包 注册红包", names(list(mine)));
		mine.findViewById(R.id.tv_record).performClick();
		Activity h = Robolectric.buildActivity(MyHistroyConponsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		settle();
		assertEquals("收益翻倍券 活动加息券 注册红包", names((ListView) h.findViewById(R.id.lv_conpons_used)));
	}

	/**
	 * Builds the prize screen and waits for its first load.
	 */
	private InvestPrizeActivity prizes(Intent intent) {
		InvestPrizeActivity a = Robolectric.buildActivity(InvestPrizeActivity.class, intent).setup().get();
		settle();
		return a;
	}

	/**
	 * Returns the view of the first added fragment of that class, or null when no such fragment
	 * has been added.
	 */
	private static View page(InvestPrizeActivity a, Class<?> type) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f.getView();
			}
		}
		return null;
	}

	/**
	 * Takes lv_conpons_used and falls back to lv_conpons_finish when the page lacks it.
	 */
	private static ListView list(View page) {
		View lv = page.findViewById(R.id.lv_conpons_used);
		return (ListView) (lv != null ? lv : page.findViewById(R.id.lv_conpons_finish));
	}

	/**
	 * autoRefresh(true, 0) starts the refresh at once; settle() applies the reply, and the extra
	 * second runs main-looper tasks posted with a delay.
	 */
	private static void pull(View v) {
		((PtrFrameLayout) v.findViewById(R.id.ptr_conponsused)).autoRefresh(true, 0);
		settle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/**
	 * Builds a fresh view on each call (null convertView) rather than reading the one on screen.
	 */
	private static View row(ListView lv, int i) {
		return lv.getAdapter().getView(i, null, lv);
	}

	private static vip_coupons_bean coupon(ListView lv, int i) {
		return (vip_coupons_bean) lv.getAdapter().getItem(i);
	}

	/**
	 * Clicks with a detached row as the view and the position as id, then waits for any claim
	 * reply.
	 */
	private static void tap(ListView lv, int i) {
		lv.performItemClick(row(lv, i), i, i);
		settle();
	}

	private static String titles(TabLayout tabs) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			sb.append(i > 0 ? " " : "").append(tabs.getTabAt(i).getText());
		}
		return sb.toString();
	}

	private static String names(ListView lv) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < lv.getCount(); i++) {
			sb.append(i > 0 ? " " : "").append(text(row(lv, i), R.id.tv_name));
		}
		return sb.toString();
	}

	/**
	 * Null unless the latest popup is still showing, so a dismissed popup counts as gone.
	 */
	private static View popup() {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return p != null && p.isShowing() ? p.getContentView() : null;
	}

	private static void assertWeb(Activity a, String url, String title) {
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(url, web.getStringExtra("URL"));
		assertEquals(title, web.getStringExtra("TITLE"));
	}

	/**
	 * The colour is compared as the int parsed from the hex string.
	 */
	private static void assertRow(View row, String money, String type, String color, String amount, String term) {
		assertEquals(money, text(row, R.id.tv_money));
		assertEquals(type, text(row, R.id.textView_type));
		assertEquals(Color.parseColor(color), ((TextView) row.findViewById(R.id.tv_money)).getCurrentTextColor());
		assertEquals(amount, text(row, R.id.tv_invest_amount));
		assertEquals(term, text(row, R.id.tv_limt_time));
	}
}
