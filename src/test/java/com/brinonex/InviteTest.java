/*
 * Robolectric tests for the invite flow, run against the test server. The invite screen, reached
 * from the home tab, shows the reward total, the invite count and a QR code of the landing link;
 * that code is decoded back with ZXing. The share board is a popup that logs a share and closes on
 * a target. My-invites shows friends and per-friend rewards. The feedback and coupon-summary
 * adapters are driven directly with parsed beans, including missing fields and null entries. Dates
 * are built relative to today, so the expected strings match whatever day the tests run.
 */
package com.brinonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.brinonex.activity.*;
import com.brinonex.adapter.myRecommendAdapter;
import com.brinonex.adapter.rightItemAdapter;
import com.brinonex.adapter.suggAdapter;
import com.brinonex.bean.myRecommend_bean;
import com.brinonex.bean.rightbean;
import com.brinonex.bean.sugg_item_bean;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Invite friends (counts, QR code, share board, my invites) and the rows of suggAdapter and rightItemAdapter. */
public class InviteTest extends ServerTest {
	/**
	 * Landing link that the QR code and shared URL carry. The member's recommend code, or the
	 * phone when there is none, is appended to it.
	 */
	private static final String LANDING = "https://wap.app.example/landingpage?recommCode=";

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	/**
	 * Renders one adapter row through `getView` without a recycled view and reads a text field
	 * from it.
	 */
	private static String row(ListView list, int position, int id) {
		return text(list.getAdapter().getView(position, null, list), id);
	}

	/**
	 * Reads the 600 × 600 QR bitmap as ARGB pixels and decodes it with ZXing's multi-format
	 * reader, returning the encoded text.
	 */
	private static String decodeQr(Activity activity) throws Exception {
		Bitmap qr = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imageview_qr)).getDrawable()).getBitmap();
		assertEquals(600, qr.getWidth());
		assertEquals(600, qr.getHeight());
		int[] pixels = new int[600 * 600];
		qr.getPixels(pixels, 0, 600, 0, 0, 600, 600);
		return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(600, 600, pixels)))).getText();
	}

	/**
	 * ISO date (yyyy-MM-dd) offset from today, as the lists print dates.
	 */
	private static String day(int offset) {
		return LocalDate.now().plusDays(offset).toString();
	}

	/**
	 * Epoch milliseconds for 10:00 local time on the offset day, so rows that format a timestamp
	 * show "<date> 10:00".
	 */
	private static long at(int dayOffset) {
		return LocalDate.now().plusDays(dayOffset).atTime(10, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	@Test
	public void inviteFromTheHomeShowsTheRewardAndCountAndTheQrOfTheMembersCode() throws Exception {
		login();
		MainActivity main = open(MainActivity.class, null);
		main.findViewById(R.id.tv_invite).performClick();
		InviteActivity invite = open(InviteActivity.class, shadowOf(main).getNextStartedActivity());
		// three invitees of 13800138000; 0.5 % of 60000 and of 2000 invested
		assertEquals("310.00", text(invite.getWindow().getDecorView(), R.id.textview_crash_count));
		assertEquals("累计共邀请的人数：3 人", text(invite.getWindow().getDecorView(), R.id.textview_friends_count));
		assertEquals(LANDING + "BX8000", decodeQr(invite));
	}

	@Test
	public void shareBoardListsTheTargetsAndATargetHandsTheLinkWithThePhoneWhenNoCode() throws Exception {
		login();
		// An empty recommend code makes the QR and the share link fall back to the member's phone.
		session().edit().putString("recommCodes", "").commit();
		InviteActivity invite = open(InviteActivity.class, null);
		assertEquals(LANDING + PHONE, decodeQr(invite));

		invite.findViewById(R.id.textview_to_inite).performClick();
		PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(board.isShowing());
		View panel = board.getContentView();
		int[] targets = {R.id.share_weixin, R.id.share_circle, R.id.share_qq, R.id.share_qzone, R.id.share_sina, R.id.share_cancel};
		String[] labels = {"微信", "朋友圈", "QQ", "QQ空间", "新浪微博", "取消"};
		for (int i = 0; i < targets.length; i++) {
			assertEquals(labels[i], text(panel, targets[i]));
		}
		panel.findViewById(R.id.share_qzone).performClick();
		// Choosing a target closes the board and logs exactly one ShareAction entry whose message
		// names the platform and the full URL.
		assertFalse(board.isShowing());
		List<ShadowLog.LogItem> shares = ShadowLog.getLogsForTag("ShareAction");
		assertEquals(1, shares.size());
		assertTrue(shares.get(0).msg, shares.get(0).msg.contains("platform=QZONE")
				&& shares.get(0).msg.contains("url=" + LANDING + PHONE + " "));
		assertEquals("分享成功", toast());

		invite.findViewById(R.id.textview_to_inite).performClick();
		board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		board.getContentView().findViewById(R.id.share_cancel).performClick();
		assertFalse(board.isShowing());
		// Cancel closes the board without logging another share.
		assertEquals(1, ShadowLog.getLogsForTag("ShareAction").size());
	}

	@Test
	public void myInvitesListTheFriendsAndTheRewardsPerInvestedFriend() {
		login();
		InviteActivity invite = open(InviteActivity.class, null);
		invite.findViewById(R.id.textview_my_invite).performClick();
		MyInviteAct my = open(MyInviteAct.class, shadowOf(invite).getNextStartedActivity());
		assertEquals("我的邀请", text(my.getWindow().getDecorView(), R.id.title_centertextview));

		ListView friends = (ListView) my.findViewById(R.id.listview_friends);
		assertEquals(3, friends.getCount());
		assertEquals(View.GONE, my.findViewById(R.id.textview_friends_empty).getVisibility());
		assertEquals("139****0003", row(friends, 0, R.id.item_tv_Id));
		assertEquals(day(-5), row(friends, 0, R.id.item_tv_zhuangtai));
		// Friends who have not invested show "--"; invested ones show "已投资".
		assertEquals("--", row(friends, 0, R.id.item_tv_shouyi));
		assertEquals(day(-120), row(friends, 2, R.id.item_tv_zhuangtai));
		assertEquals("已投资", row(friends, 2, R.id.item_tv_shouyi));

		ListView rewards = (ListView) my.findViewById(R.id.listview_reward);
		assertEquals(2, rewards.getCount());
		assertEquals("139****0002", row(rewards, 0, R.id.item_tv_Id));
		assertEquals(day(-2) + " 10:00", row(rewards, 0, R.id.item_tv_zhuangtai));
		assertEquals("10.00元", row(rewards, 0, R.id.item_tv_shouyi));
		// The two reward rows are the 10.00 and 300.00 that make up the invite screen's total.
		assertEquals("300.00元", row(rewards, 1, R.id.item_tv_shouyi));

		((myRecommendAdapter) rewards.getAdapter()).onDateChange(
				JSON.parseArray("[{\"mobilePhone\":\"13900000002\",\"investTime\":\"\"}]", myRecommend_bean.class));
		// An empty invest time renders as an empty date, and a missing amount renders as 0.00元.
		assertEquals("", row(rewards, 0, R.id.item_tv_zhuangtai));
		assertEquals("0.00元", row(rewards, 0, R.id.item_tv_shouyi));
	}

	@Test
	public void aStaleUidShowsTheLoginPromptOnBothScreens() {
		for (Class<? extends Activity> type : new Class[]{InviteActivity.class, MyInviteAct.class}) {
			// The session is reset on each pass because the prompt clears the uid to "". The
			// positive button then leads to login.
			session().edit().putBoolean("login", true).putString("uid", "99999").commit();
			Activity screen = open(type, null);
			AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(prompt.isShowing());
			assertEquals("您的登录已失效，请重新登录", shadowOf(prompt).getMessage().toString());
			assertEquals("", session().getString("uid", null));
			prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			settle();
			assertEquals(LoginActivity.class.getName(),
					shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void suggAndRightRowsRenderTheirFieldsAndTheirNullAndEmptyBranches() {
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		List<sugg_item_bean> sugg = JSON.parseArray("[{\"content\":\"提现慢\",\"handleResult\":\"已处理\","
				+ "\"handleTime\":\"" + at(-1) + "\",\"feedbackTime\":\"" + at(-2) + "\"},"
				+ "{\"feedbackTime\":\"" + at(-3) + "\"}]", sugg_item_bean.class);
		suggAdapter feedback = new suggAdapter(RuntimeEnvironment.getApplication(), sugg);
		View row = feedback.getView(0, null, parent);
		assertEquals("提现慢", text(row, R.id.textview_qa_title));
		assertEquals("已处理", text(row, R.id.textview_qa_content));
		assertEquals(day(-1) + " 10:00", text(row, R.id.textview_time));
		assertEquals(day(-2) + " 10:00", text(row, R.id.textview_down_time));
		// Row 1 reuses row 0's view, so the blank fields show that missing content, result and
		// handle time are cleared rather than left from the previous row.
		row = feedback.getView(1, row, parent);
		assertEquals("", text(row, R.id.textview_qa_title));
		assertEquals("", text(row, R.id.textview_qa_content));
		assertEquals("", text(row, R.id.textview_time));
		assertEquals(day(-3) + " 10:00", text(row, R.id.textview_down_time));

		List<rightbean> coupons = JSON.parseArray("[{\"type\":\"1\",\"amount\":\"50\"},{\"type\":\"2\",\"raisedRates\":\"1.5\"},"
				+ "{\"type\":\"3\",\"amount\":\"8888\"},{\"type\":\"5\",\"amount\":\"20\"},{\"type\":\"4\"},{}]", rightbean.class);
		// Type 4, an empty object and a null entry all render "/"; types 1, 2, 3 and 5 combine
		// amount or rate with their own label.
		coupons.add(null);
		String[] shown = {"50元投资红包", "1.5%加息券", "8888元体验金", "20元现金券", "/", "/", "/"};
		rightItemAdapter summary = new rightItemAdapter(RuntimeEnvironment.getApplication(), coupons);
		row = null;
		for (int i = 0; i < shown.length; i++) {
			// Each row is rendered into the previous row's view, so a stale label would fail the
			// next assertion.
			row = summary.getView(i, row, parent);
			assertEquals(shown[i], text(row, R.id.textview_item_map));
		}
	}
}
