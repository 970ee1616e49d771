/*
 * Robolectric tests that drive the product detail screen against the test server. The screen is
 * opened from the home list, from a deep link or by pid and ptype extras. The tests check its
 * sub-page fragments, its earnings-calculator dialog and the intents it sends to login, help, web
 * and invest screens. The helpers share the `detail` controller field, so each `open` replaces the
 * activity that later lifecycle calls (`pause`, `resume`, `destroy`) act on. Assertions on started
 * activities pop Robolectric's started-intent queue, so each `started` call must match the
 * launches in the order they happened.
 */
package com.brinonex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.brinonex.activity.*;
import com.brinonex.bean.ConponsBean;
import com.brinonex.utils.ActivityEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The product detail, its sub-pages, the earnings calculator and the invest screen. */
public class DetailTest extends ServerTest {
	/**
	 * Controller of the most recently opened detail; only the last `open` is reachable here, which
	 * is what `detail.destroy()` and `detail.pause().resume()` in the calculator test rely on.
	 */
	private ActivityController<Detail_Piaoju_ActFirst> detail;

	/**
	 * Builds and sets up the activity, then waits for `settle()` before returning, so its views
	 * already hold the loaded product.
	 */
	private Detail_Piaoju_ActFirst open(Intent intent) {
		detail = Robolectric.buildActivity(Detail_Piaoju_ActFirst.class, intent).setup();
		settle();
		return detail.get();
	}

	private Detail_Piaoju_ActFirst open(String pid, String ptype) {
		return open(new Intent().putExtra("pid", pid).putExtra("ptype", ptype));
	}

	/**
	 * Performs every click in the given order, then calls `settle()` once, so the assertions that
	 * follow see the result of the whole sequence.
	 */
	private static void click(View root, int... ids) {
		for (int id : ids) {
			root.findViewById(id).performClick();
		}
		settle();
	}

	/**
	 * Pops the next intent from the activity's started queue and checks its target class by name.
	 * If nothing was started, `next` is null and the test fails on `getComponent()`.
	 */
	private static Intent started(Activity a, Class<?> type) {
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return next;
	}

	/**
	 * Gives the drawable resource id an ImageView was created from, so star and VIP icons can be
	 * compared with R.drawable constants.
	 */
	private static int res(View image) {
		return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
	}

	/** The calculator page of the open dialog, opened through the detail's entry. */
	private View calculator(Detail_Piaoju_ActFirst d) {
		click(d.getWindow().getDecorView(), R.id.layout_calculate_mnoney);
		return page(d);
	}

	/**
	 * The calculator lives in `dialogFragmentWindow` as a child fragment tagged "page". The dialog
	 * must be added, and the child must be an InvestFragment1.
	 */
	private static View page(Detail_Piaoju_ActFirst d) {
		assertTrue(d.dialogFragmentWindow.isAdded());
		Fragment page = d.dialogFragmentWindow.getChildFragmentManager().findFragmentByTag("page");
		assertTrue(page instanceof InvestFragment1);
		return page.getView();
	}

	/**
	 * Clicks a detail row and expects a fragment of the given type in the R.id.fl container over
	 * the detail. It returns that fragment's view.
	 */
	private static View sub(Detail_Piaoju_ActFirst d, int row, Class<?> type) {
		click(d.getWindow().getDecorView(), row);
		Fragment f = d.getSupportFragmentManager().findFragmentById(R.id.fl);
		assertTrue(type.isInstance(f));
		return f.getView();
	}

	/**
	 * Index i holds the keypad key for digit i, so `type` can map a digit character straight to
	 * its view id.
	 */
	private static final int[] KEYS = {R.id.textview_zero, R.id.textview_one, R.id.textview_two, R.id.textview_three,
			R.id.textview_four, R.id.textview_five, R.id.textview_six, R.id.textview_serven, R.id.textview_eight, R.id.textview_nine};

	/**
	 * Presses one key per character through `KEYS[c - '0']`, so amounts may hold only digits; any
	 * other character indexes out of range. It returns the earnings text shown after the last key.
	 */
	private static String type(View page, String amount) {
		for (char c : amount.toCharArray()) {
			page.findViewById(KEYS[c - '0']).performClick();
		}
		return text(page, R.id.tv_earn_money);
	}

	@Test
	public void detailOpensFromTheHomeListAndByItsLink() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		settle();
		ListView products = (ListView) main.findViewById(R.id.lv_products);
		products.performItemClick(products.getAdapter().getView(0, null, products), 0, 0);
		Detail_Piaoju_ActFirst d = open(started(main, Detail_Piaoju_ActFirst.class));
		assertEquals("新手专享 7天 第12期", text(d, R.id.title_name));
		assertEquals("10.00% ", text(d, R.id.tv_rate));
		assertEquals("+2.00%", text(d, R.id.tv_activity_rate));
		assertEquals("10万元", text(d, R.id.tv_maxAmount) + text(d, R.id.tv_unit));
		assertEquals("1万元", text(d, R.id.textview_maxAmount) + text(d, R.id.textview_amount_unit));
		assertEquals("剩余额度：83000.00元", text(d, R.id.tv_piaofrom));
		assertEquals("起投金额：100.00元", text(d, R.id.tv_leastaAmount));
		assertEquals("17%", text(d, R.id.tv_jindu));
		assertEquals("新手加息", text(d, R.id.tv_act_type));
		assertEquals("项目介绍", text(d, R.id.textview_prodetail));
		assertEquals("立即投资", text(d, R.id.tv_invest));
		// The remaining term is counted from the current time, so either 14 or 15 days is
		// accepted.
		assertTrue(text(d, R.id.tv_qixian).matches("剩余期限：1[45]天"));

		// The deep link carries the product as `product`, not `pid`, together with the ptype.
		d = open(new Intent(Intent.ACTION_VIEW, Uri.parse("brinonex://detail?product=1003&ptype=5")));
		assertEquals("季度优选 90天 第3期", text(d, R.id.title_name));
		assertEquals("借款人", text(d, R.id.textview_prodetail));
		assertEquals(View.VISIBLE, d.findViewById(R.id.rl_progress).getVisibility());
		assertEquals("募集进度36%", text(d, R.id.textview_progress_data));
		assertEquals("90天期限", text(d, R.id.textview_deadline));
		assertEquals("还款方式：等额本息", text(d, R.id.textview_status));
		// The repayment-method line is clickable and leads to the help screen.
		d.findViewById(R.id.textview_status).performClick();
		started(d, helpActivity.class);
	}

	@Test
	public void subPagesOpenOverTheDetailAndBackPopsThem() {
		Detail_Piaoju_ActFirst d = open("1001", "1");
		View p = sub(d, R.id.rl_layout_introduce, Frag_ProDetails_introduce.class);
		assertEquals("项目介绍", text(p, R.id.textview_title));
		GridView grid = (GridView) p.findViewById(R.id.gridview_check_content);
		assertEquals(4, grid.getCount());
		assertEquals("营业执照", text(grid.getAdapter().getView(0, null, grid), R.id.tv_auditing_name));
		assertEquals("星河商贸有限公司", text(p, R.id.textview_compay_name));
		assertEquals("A", text(p, R.id.textview_compay_value_one));
		assertEquals(R.drawable.icon_star1, res(p.findViewById(R.id.imageview_four)));
		assertEquals(R.drawable.icon_star2, res(p.findViewById(R.id.imageview_five)));
		assertEquals("借款企业经营回款。", text(p, R.id.tv_tv_repay_content));
		assertEquals(View.GONE, p.findViewById(R.id.mortgagorlayout).getVisibility());
		click(p, R.id.tv_safety_content_two);
		started(d, drangeControlActivity.class);
		click(p, R.id.tv_invest);
		assertEquals("1001", started(d, InvestActivity.class).getStringExtra("pid"));
		click(p, R.id.layout_calculate_mnoney);
		started(d, LoginActivity.class);
		// The back image removes the sub-page, which leaves the R.id.fl container empty again.
		click(p, R.id.imageview_back);
		assertNull(d.getSupportFragmentManager().findFragmentById(R.id.fl));

		grid = (GridView) sub(d, R.id.rl_layout_data, Frag_ProDetails_picture.class).findViewById(R.id.gridview_check_content);
		assertEquals("法人身份证", text(grid.getAdapter().getView(1, null, grid), R.id.tv_auditing_name));
		// Back pops the picture page before the record page is opened, so `sub` finds only the
		// record fragment in R.id.fl.
		d.onBackPressed();
		ListView records = (ListView) sub(d, R.id.rl_layout_log, Frag_ProDetails_record.class).findViewById(R.id.lv_record);
		assertEquals(3, records.getCount());
		View row = records.getAdapter().getView(0, null, records);
		assertEquals("139****0002 2000.00元", text(row, R.id.tv_record_phone) + " " + text(row, R.id.tv_record_amount));
		d.onBackPressed();
		assertNull(d.getSupportFragmentManager().findFragmentById(R.id.fl));

		click(d.getWindow().getDecorView(), R.id.tv_act_type);
		Intent web = started(d, WebViewActivity.class);
		assertEquals("https://wap.app.example/activity/newcomer", web.getStringExtra("URL"));

		// A ptype 5 product shows a borrower page, with car-loan details and no house or finance
		// sections.
		p = sub(open("1004", "5"), R.id.rl_layout_introduce, Frag_ProDetails_introduce.class);
		assertEquals("借款人", text(p, R.id.textview_title));
		assertEquals("黄**", text(p, R.id.textview_borrower_name));
		assertEquals(View.GONE, p.findViewById(R.id.ll_textview_borrower_house).getVisibility());
		assertEquals(View.VISIBLE, p.findViewById(R.id.ll_textview_borrower_carloan).getVisibility());
		assertEquals("立刻满标", text(p, R.id.tv_invest));
		assertEquals(View.GONE, p.findViewById(R.id.rl_financelayout).getVisibility());
	}

	@Test
	public void calculatorNeedsALoginAndHandsItsAmountToTheInvestScreen() {
		Detail_Piaoju_ActFirst d = open("1002", "1");
		// Logged out, the calculator entry sends the user to login instead of opening the dialog.
		click(d.getWindow().getDecorView(), R.id.layout_calculate_mnoney);
		started(d, LoginActivity.class);
		// Event 17 while still logged out starts login again and leaves the dialog closed.
		EventBus.getDefault().post(new ActivityEvent(17));
		started(d, LoginActivity.class);
		assertFalse(d.dialogFragmentWindow.isAdded());
		// After the activity is destroyed, the same event starts nothing, so the destroyed screen
		// no longer reacts to it.
		detail.destroy();
		EventBus.getDefault().post(new ActivityEvent(17));
		assertNull(shadowOf(d).getNextStartedActivity());

		login();
		d = open("1002", "1");
		View page = calculator(d);
		assertEquals("12580.50", text(page, R.id.tv_balance_money));
		// 1000 at 8.00% for 30 days gives 1000 × 0.08 × 30 / 360 = 6.666…, shown as 6.67.
		assertEquals("6.67", type(page, "1000"));
		assertTrue(page.findViewById(R.id.tv_goto_invest).isEnabled());
		click(page, R.id.tv_goto_invest);
		Intent invest = started(d, InvestActivity.class);
		assertEquals("1000", invest.getStringExtra("fromCalcuMoney"));
		assertFalse(d.dialogFragmentWindow.isAdded());
		// The invest screen opened with the calculator's intent echoes product, amount, rate, term
		// and the same earnings.
		Activity screen = Robolectric.buildActivity(InvestActivity.class, invest).setup().get();
		assertEquals("优选计划 30天 第8期 1000元 8.00% 30天 6.67元", text(screen, R.id.tv_invest_name) + " "
				+ text(screen, R.id.tv_invest_amount) + " " + text(screen, R.id.tv_invest_rate) + " "
				+ text(screen, R.id.tv_invest_deadline) + " " + text(screen, R.id.tv_invest_earnings));

		click(d.getWindow().getDecorView(), R.id.tv_invest);
		invest = started(d, InvestActivity.class);
		// With the member logged in, investing from the detail passes three coupons as a
		// serializable list.
		assertEquals(3, ((List<?>) invest.getSerializableExtra("hongbaoList")).size());
		assertEquals("1002 30 优选计划 30天 第8期", invest.getStringExtra("pid") + " " + invest.getStringExtra("deadline")
				+ " " + invest.getStringExtra("fullName"));

		// Event 15 opens the calculator dialog directly; `page(d)` asserts that it was added.
		EventBus.getDefault().post(new ActivityEvent(15));
		settle();
		page = page(d);
		// Switching the uid and cycling pause and resume reloads the open page, so the balance
		// shown follows the new member (8800.00).
		session().edit().putString("uid", "10005").commit();
		detail.pause().resume();
		settle();
		assertEquals("8800.00", text(page, R.id.tv_balance_money));
		click(page, R.id.layout_close);
		assertFalse(d.dialogFragmentWindow.isAdded());
		click(d.getWindow().getDecorView(), R.id.tv_invest);
		// For uid 10005 the invest intent carries no coupon list at all.
		assertNull(started(d, InvestActivity.class).getSerializableExtra("hongbaoList"));
	}

	@Test
	public void detailDrawsEachStateOfTheProduct() {
		login();
		Detail_Piaoju_ActFirst d = open("1001", "1");
		assertEquals("限投一次，您已投资", text(d, R.id.tv_invest));
		assertFalse(d.findViewById(R.id.tv_invest).isEnabled());
		assertEquals(View.GONE, d.findViewById(R.id.layout_calculate_mnoney).getVisibility());

		d = open("1002", "1");
		assertEquals("立即投资", text(d, R.id.tv_invest));
		assertTrue(d.findViewById(R.id.tv_invest).isEnabled());
		assertEquals(R.drawable.icon_vip, res(d.findViewById(R.id.imageview_vip)));
		assertEquals(View.VISIBLE, d.findViewById(R.id.tv_wendan).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.tv_activity_rate).getVisibility());
		assertEquals(View.INVISIBLE, d.findViewById(R.id.ll_textview_amount).getVisibility());

		d = open("1004", "5");
		assertEquals("立刻满标", text(d, R.id.tv_invest));
		// A product that is about to fill sets `isEndTip`.
		assertTrue(d.isEndTip);
		// Only one coupon, MC2, remains in `hongbaoList` for product 1008.
		List<ConponsBean> coupons = open("1008", "1").hongbaoList;
		assertEquals(1, coupons.size());
		assertEquals("MC2", coupons.get(0).getId());

		d = open("1005", "1");
		assertEquals("已抢光", text(d, R.id.tv_invest));
		assertFalse(d.findViewById(R.id.tv_invest).isEnabled());
		assertEquals(R.drawable.icon_vip_gray, res(d.findViewById(R.id.imageview_vip)));
		assertEquals("剩余期限：已抢光", text(d, R.id.tv_qixian));
		assertTrue(text(d, R.id.textview_join_data).startsWith("开售日期"));

		d = open("1006", "5");
		assertEquals("待回款", text(d, R.id.tv_invest));
		assertTrue(text(d, R.id.textview_join_data).startsWith("起息日期"));
		assertEquals("还款方式：先息后本", text(d, R.id.textview_status));
		d.findViewById(R.id.textview_status).performClick();
		started(d, helpActivity.class);

		d = open("1007", "1");
		assertEquals("已回款", text(d, R.id.tv_invest));
		assertEquals("30产品期限", text(d, R.id.textview_progress_data));

		// An unknown uid makes the next load show the expired-login prompt.
		session().edit().putString("uid", "99999").commit();
		open("1002", "1");
		assertEquals("您的登录已失效，请重新登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void earningsFollowTheSimpleAndTheEqualInstalmentFormulas() {
		login();
		View page = calculator(open("1002", "1"));
		// 1 at 8% for 30 days is 0.0067, shown as "0". The delete key then clears it before 10000
		// is typed: 10000 × 0.08 × 30 / 360 = 66.67.
		assertEquals("0", type(page, "1"));
		click(page, R.id.rl_del);
		assertEquals("66.67", type(page, "10000"));
		// 9000 repaid as 9000, 6000 and 3000 over three 30-day periods at 9.5%: 142.50, not 213.75
		assertEquals("142.50", type(calculator(open("1003", "5")), "9000"));
		login("13700000011", "qwe12345");
		assertEquals("23.33", type(calculator(open("1001", "1")), "10000"));
	}

	@Test
	public void maxTakesTheLeastOfSurplusBalanceAndOrderMaxDownToTheStep() {
		login();
		View page = calculator(open("1002", "1"));
		// The max button fills in 12500 when the balance is 12580.50. One delete removes the last
		// digit and leaves 1250.
		click(page, R.id.tv_setmax);
		assertEquals("12500", text(page, R.id.et_invest_money));
		click(page, R.id.rl_del);
		assertEquals("1250", text(page, R.id.et_invest_money));
		page = calculator(open("1003", "5"));
		click(page, R.id.tv_setmax);
		assertEquals("12000", text(page, R.id.et_invest_money));
		page = calculator(open("1004", "5"));
		// For 1004 the page opens already filled with 500.00 and investable, and max leaves it
		// unchanged.
		assertEquals("500.00", text(page, R.id.et_invest_money));
		assertTrue(page.findViewById(R.id.tv_goto_invest).isEnabled());
		click(page, R.id.tv_setmax);
		assertEquals("500.00", text(page, R.id.et_invest_money));

		login("13700000011", "qwe12345");
		page = calculator(open("1001", "1"));
		click(page, R.id.tv_setmax);
		assertEquals("8800", text(page, R.id.et_invest_money));
		login("13900000002", "qwe12345");
		page = calculator(open("1002", "1"));
		click(page, R.id.tv_setmax);
		assertEquals("200000", text(page, R.id.et_invest_money));
	}

	@Test
	public void keypadKeepsZerosOffTheFrontClearsOnPointAndDeletes() {
		login();
		View page = calculator(open("1002", "1"));
		// Zero and double-zero on an empty field add nothing, so no amount can start with 0.
		click(page, R.id.textview_zero, R.id.textview_zero_zero);
		assertEquals("", text(page, R.id.et_invest_money));
		type(page, "500");
		// 500 leaves the invest button disabled, while 50000 enables it.
		assertFalse(page.findViewById(R.id.tv_goto_invest).isEnabled());
		click(page, R.id.textview_zero_zero);
		assertEquals("50000", text(page, R.id.et_invest_money));
		assertTrue(page.findViewById(R.id.tv_goto_invest).isEnabled());
		// The decimal-point key clears the field instead of adding a point.
		click(page, R.id.textview_point);
		assertEquals("", text(page, R.id.et_invest_money));
		type(page, "34");
		click(page, R.id.rl_del);
		assertEquals("3", text(page, R.id.et_invest_money));
		click(page, R.id.rl_del, R.id.rl_del);
		assertEquals("", text(page, R.id.et_invest_money));
		// Tapping the amount field shows the custom keypad, and enter hides it.
		click(page, R.id.et_invest_money);
		assertEquals(View.VISIBLE, page.findViewById(R.id.rl_custom_layout).getVisibility());
		click(page, R.id.textview_enter);
		assertEquals(View.GONE, page.findViewById(R.id.rl_custom_layout).getVisibility());
	}

	@Test
	public void rechargeGoesToCashInWhenVerifiedElseToVerification() {
		login();
		Detail_Piaoju_ActFirst d = open("1002", "1");
		View page = calculator(d);
		click(page, R.id.tv_goto_recharge);
		started(d, CashInAct.class);
		// With an unknown uid, recharge shows the expired-login prompt instead of opening the
		// cash-in screen.
		session().edit().putString("uid", "99999").commit();
		click(page, R.id.tv_goto_recharge);
		assertEquals("您的登录已失效，请重新登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// This member is not verified, so recharge shows a toast and opens the verification
		// screen.
		login("13900000003", "qwe12345");
		d = open("1002", "1");
		click(calculator(d), R.id.tv_goto_recharge);
		assertEquals("还未认证 ，请认证", toast());
		started(d, FourPartAct.class);
	}
}
