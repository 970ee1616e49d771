package com.brinonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brinonex.activity.CashOutAct;
import com.brinonex.activity.DetailLogActivity;
import com.brinonex.activity.MainActivity;
import com.brinonex.activity.RestPswActivity;
import com.brinonex.activity.WithdrawSuccessActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Withdrawing money (CashOutAct) with the trade-password popup, against the stand-in. */
public class WithdrawTest extends ServerTest {

	/**
	 * Keypad button ids in digit order, so DIGITS[d] is the key for digit d. pwd() indexes with c
	 * - '0', so a non-digit character falls outside the array.
	 */
	private static final int[] DIGITS = {R.id.tradepwd_key_zero, R.id.tradepwd_key_one, R.id.tradepwd_key_two,
			R.id.tradepwd_key_three, R.id.tradepwd_key_four, R.id.tradepwd_key_five, R.id.tradepwd_key_six,
			R.id.tradepwd_key_seven, R.id.tradepwd_key_eight, R.id.tradepwd_key_nine};

	@Test
	public void memberWithdrawsThroughKeypadAndPopupAndTheRecordAndLowerBalanceShow() {
		login();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// The click only records the intent, so the screen is built from that intent, as the home
		// screen would open it.
		main.findViewById(R.id.tv_cashout).performClick();
		CashOutAct cash = Robolectric.buildActivity(CashOutAct.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		settle();
		assertEquals("12580.50", text(cash, R.id.tv_balance));
		assertEquals("尾号6688", text(cash, R.id.tv_banknum));
		assertEquals(R.drawable.bank_icbc,
				shadowOf(((ImageView) cash.findViewById(R.id.iv_bank)).getDrawable()).getCreatedFromResId());
		assertEquals("我的免费提现额度: 2000.0元", text(cash, R.id.textview_free_cash));
		assertTrue(text(cash, R.id.textview_charge_txt).contains("*0.5%，提现手续费不足2.0元的按2.0元收取"));

		cash.findViewById(R.id.et_money).performClick();
		// The keys 3, 0, 0, 0, abc, 5 type "3000.5", so the abc key is expected to add the decimal
		// point.
		press(popup(), R.id.textview_num_three, R.id.textview_num_zero, R.id.textview_num_zero,
				R.id.textview_num_zero, R.id.textview_num_abc, R.id.textview_num_five);
		assertEquals("3000.5", text(cash, R.id.et_money));
		// The fee is 0.5% of the part above the 2000 free quota, and at least 2.00. Here (3000.5 −
		// 2000) × 0.5% = 5.0025, shown as 5.00, and 3000.5 − 5.00 = 2995.50 is received.
		assertEquals("5.00", text(cash, R.id.tv_balance_n));
		assertEquals("2995.50", text(cash, R.id.tv_balance_a));
		cash.findViewById(R.id.bt_ok).performClick();
		PopupWindow pwd = popup();
		pwd(pwd, "123456");
		// The popup closes on the sixth digit, before any reply; settle() then lets the withdrawal
		// request and its answer run.
		assertFalse(pwd.isShowing());
		settle();
		Intent success = shadowOf(cash).getNextStartedActivity();
		assertEquals(WithdrawSuccessActivity.class.getName(), success.getComponent().getClassName());
		assertTrue(cash.isFinishing());
		Activity done = Robolectric.buildActivity(WithdrawSuccessActivity.class, success).setup().get();
		// Only the time of day of the arrival is checked, not its date.
		assertTrue(text(done, R.id.tv_withdraw_arrival).endsWith(" 12:00"));

		CashOutAct again = open();
		// The balance drops by the amount alone, not the amount plus fee: 12580.50 − 3000.50 =
		// 9580.00.
		assertEquals("9580.00", text(again, R.id.tv_balance));
		again.findViewById(R.id.title_righttextview).performClick();
		Intent log = shadowOf(again).getNextStartedActivity();
		assertEquals("2", log.getStringExtra("type"));
		ListView list = (ListView) Robolectric.buildActivity(DetailLogActivity.class, log).setup().get()
				.findViewById(R.id.lv_detail_log);
		settle();
		// The new withdrawal is row 0, with its amount, its fee and a pending status.
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("提现3000.50元", ((TextView) row.findViewById(R.id.tv_log_amount)).getText().toString());
		assertEquals("手续费5.00元", ((TextView) row.findViewById(R.id.tv_log_fee)).getText().toString());
		assertEquals("处理中", ((TextView) row.findViewById(R.id.tv_log_status)).getText().toString());
	}

	@Test
	public void feePreviewIsFreeWithinTheQuotaRaisedToTheMinimumAndRoundedToCents() {
		login();
		CashOutAct cash = open();
		// Each case uses the same rule. 1500 is within the quota, so the fee is 0.00. 2100 gives
		// 100 × 0.5% = 0.50, raised to the 2.00 minimum. 2433.33 gives 2.16665, rounded to 2.17.
		assertPreview(cash, "1500", "0.00", "1500.00");
		assertPreview(cash, "2100", "2.00", "2098.00");
		assertPreview(cash, "2433.33", "2.17", "2431.16");
		// The all-amount box fills in the whole balance, 12580.50: 10580.50 × 0.5% = 52.9025 gives
		// a 52.90 fee and 12527.60 received. A null amount keeps the field as the box set it.
		cash.findViewById(R.id.cb_all).performClick();
		assertPreview(cash, null, "52.90", "12527.60");
		assertEquals("12580.50", text(cash, R.id.et_money));
		// Zero is refused while typing: the field is emptied, both previews show 0.0, and a toast
		// asks for a valid amount.
		assertPreview(cash, "0", "0.0", "0.0");
		assertEquals("", text(cash, R.id.et_money));
		assertEquals("请输入正确提现金额", toast());
	}

	@Test
	public void checksBeforeThePopupRefuseWithTheirToasts() {
		login("13700000021", "qwe12345");
		// Each pair is an amount and the toast expected for this member, whose messages name a
		// 1000.0 single limit and a 100.0 minimum.
		String[][] refused = {{"", "提现金额不能为空!"}, {"6000", "请输入正确提现金额"}, {"2000", "单笔提现限额1000.0元!"},
				{"50", "提现金额不可小于100.0元"}, {"150", "提现金额不可小于手续费"}};
		for (String[] check : refused) {
			ok(check[0]);
			assertEquals(check[0], check[1], toast());
			// popup() returns the latest popup shown in the whole test, so null means none has
			// opened yet; the valid 500 at the end opens the first one.
			assertNull(popup());
		}
		ok("500");
		assertTrue(popup().isShowing());
	}

	@Test
	public void withoutTradePasswordTheAlertOffersToSetOne() {
		login("13900000001", "qwe12345");
		// This member has no trade password, so 确定 shows an alert instead of the popup, and its
		// positive button leads to setting one.
		CashOutAct cash = ok("200");
		assertNull(popup());
		AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("为了保障资金安全，请在投资之前先设置交易密码！", shadowOf(alert).getMessage().toString());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		Intent set = shadowOf(cash).getNextStartedActivity();
		assertEquals(RestPswActivity.class.getName(), set.getComponent().getClassName());
		assertEquals("TransactionPsw", set.getStringExtra("TYPE"));
	}

	@Test
	public void wrongTradePasswordWithdrawsNothingAndThePopupClosesOrOffersAReset() {
		login();
		CashOutAct cash = ok("3000");
		// A wrong password gives only a toast: no success screen starts, the screen stays open,
		// and a fresh screen shows the balance unchanged.
		pwd(popup(), "654321");
		settle();
		assertEquals("交易密码错误", toast());
		assertNull(shadowOf(cash).getNextStartedActivity());
		assertFalse(cash.isFinishing());
		assertEquals("12580.50", text(open(), R.id.tv_balance));

		ok("3000");
		// The popup's left image closes it without sending anything.
		popup().getContentView().findViewById(R.id.tradepwd_leftimageview).performClick();
		assertFalse(popup().isShowing());
		cash = ok("3000");
		// Forget-password closes the popup and starts the trade-password reset for a result, with
		// request code 1.
		popup().getContentView().findViewById(R.id.tradepwd_forget_pwd).performClick();
		assertFalse(popup().isShowing());
		ShadowActivity.IntentForResult reset = shadowOf(cash).getNextStartedActivityForResult();
		assertEquals(RestPswActivity.class.getName(), reset.intent.getComponent().getClassName());
		assertEquals("TransactionPsw", reset.intent.getStringExtra("TYPE"));
		assertEquals(1, reset.requestCode);
	}

	private static CashOutAct open() {
		// settle() lets the screen's load requests answer before callers read the balance or type
		// amounts.
		CashOutAct cash = Robolectric.buildActivity(CashOutAct.class).setup().get();
		settle();
		return cash;
	}

	/** 确定 on a fresh screen with amount typed in (taps within a second of the last are ignored). */
	private static CashOutAct ok(String amount) {
		CashOutAct cash = open();
		((EditText) cash.findViewById(R.id.et_money)).setText(amount);
		cash.findViewById(R.id.bt_ok).performClick();
		return cash;
	}

	private static PopupWindow popup() {
		// The latest popup window of the whole test; it is still returned after it closes, so
		// callers check isShowing.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static void press(PopupWindow popup, int... keys) {
		for (int key : keys) {
			popup.getContentView().findViewById(key).performClick();
		}
	}

	private static void pwd(PopupWindow popup, String digits) {
		for (char c : digits.toCharArray()) {
			press(popup, DIGITS[c - '0']);
		}
	}

	private static void assertPreview(CashOutAct cash, String amount, String fee, String received) {
		if (amount != null) {
			((EditText) cash.findViewById(R.id.et_money)).setText(amount);
		}
		// The amount is the message of each assert, so a failure names its case.
		assertEquals(amount, fee, text(cash, R.id.tv_balance_n));
		assertEquals(amount, received, text(cash, R.id.tv_balance_a));
	}
}
