/*
 * Runs a withdrawal screen. getData loads the fee rules, balance and bank card from the server,
 * then posts GETDATA_OK to the handler, which builds the fee notice from those values. A
 * TextWatcher on et_money recomputes the fee and the net amount on every edit. The confirm button
 * checks the amount against balance, limits and the shown fee, then CashOut_Begin either asks the
 * user to set a trade password or opens the password popup. The popup's callback runs doCashOut,
 * which posts the request and opens the success screen; amount entry uses a custom keyboard popup
 * instead of the system keyboard.
 */
package com.brinonex.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinonex.R;
import com.brinonex.application.LocalApplication;
import com.brinonex.bean.BankName_Pic;
import com.brinonex.psw_style_utils.TradePwdPopUtils;
import com.brinonex.urlConfig.UrlConfig;
import com.brinonex.utils.LogM;
import com.brinonex.utils.RSAUtilss;
import com.brinonex.utils.SecurityUtils;
import com.brinonex.utils.keyboadCustomUtils;
import com.brinonex.utils.show_Dialog_IsLogin;
import com.brinonex.utils.stringCut;
import com.brinonex.view.ToastMaker;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import okhttp3.Call;

public class CashOutAct extends BaseActivity implements View.OnClickListener {
	/**
	 * Message code sent by getData once the fee fields are filled; it is the only code the handler
	 * acts on.
	 */
	private static final int GETDATA_OK = 1;
	/**
	 * A new popup is built on each CashOut_Begin call, and the listeners set there refer to this
	 * field.
	 */
	private TradePwdPopUtils pop;
	@ViewInject(R.id.imaview_back)
	private ImageView imaview_back;
	@ViewInject(R.id.textview_detail)
	private TextView textview_detail;
	@ViewInject(R.id.et_money)
	private EditText et_money;
	@ViewInject(R.id.ll_layout)
	private LinearLayout ll_layout;
	@ViewInject(R.id.cb_all)
	private CheckBox cb_all;// 全部
	@ViewInject(R.id.bt_ok)
	private Button bt_ok;
	@ViewInject(R.id.tv_balance_n)
	private TextView tv_balance_n;
	@ViewInject(R.id.tv_balance_a)
	private TextView tv_balance_a;
	@ViewInject(R.id.tv_balance)
	private TextView tv_balance;
	@ViewInject(R.id.textview_charge_txt)
	private TextView textview_charge_txt;
	@ViewInject(R.id.detail_new)
	private LinearLayout detail_new;
	// 中间文字
	@ViewInject(R.id.title_centertextview)
	private TextView centertv;
	// 左边图片
	@ViewInject(R.id.title_leftimageview)
	private ImageView leftima;
	@ViewInject(R.id.tv_balance_money)
	private TextView tv_balance_money;
	// 右上角明细
	@ViewInject(R.id.title_righttextview)
	private TextView title_righttextview;
	@ViewInject(R.id.iv_bank)
	private ImageView iv_bank;
	@ViewInject(R.id.tv_banknum)
	private TextView tv_banknum;
	@ViewInject(R.id.imageview_notice)
	private ImageView imageview_notice;
	@ViewInject(R.id.imageview_show_pic)
	private ImageView imageview_show_pic;
	@ViewInject(R.id.textview_free_cash)
	private TextView textview_free_cash;
	private String tips = "";
	/**
	 * Read for "uid" in both requests and for "tpwdFlag" in CashOut_Begin.
	 */
	private SharedPreferences preferences = LocalApplication.getInstance().sharereferences;
	/**
	 * Set from "funds" in getData and stays 0 until that response arrives; it is the upper bound
	 * for the confirm check and the value cb_all fills in.
	 */
	private double balance = 0;
	private Integer istip = 0;
	private int deadWithdrawalsServiceAmount;

	/**
	 * These four fee and limit values and sureWithdrawAmount come from getData and stay 0 until it
	 * succeeds, so the watcher computes a zero fee before then.
	 */
	double minServiceCharge = 0;// 最低手续费
	double percentServiceCharge = 0; // 超出免费部分ci提现收费百分比
	double maxWithdrawAmount = 0; // 最大可提现金额
	double minWithdrawAmount = 0; // 最少可提现金额
	double sureWithdrawAmount = 0; // 免费提现额度
	String bankid = "";
	String banknum = "";
	/**
	 * etMoney, chargeCash and cout are written only by the text watcher in setPricePoint.
	 */
	double etMoney = 0;// 提现金额
	double chargeCash = 0;// 收费金额
	double cout = 0;// 最后的提现金额
	private int monthCounts;
	private long timeStemp;
	private int withdrawalsServiceAmount;
	private int maxLength = 100;
	/**
	 * Holds the custom keyboard popup; it is dismissed on confirm and in onDestroy.
	 */
	keyboadCustomUtils mkeyboadcustomUtils = new keyboadCustomUtils(this);

	@Override
	protected int getLayoutId() {
		return R.layout.act_cashout;
	}

	/**
	 * Restarts the loading animation on every resume; the iv_loadding drawable must be an
	 * AnimationDrawable or the cast throws ClassCastException.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		ImageView iv_loadding = (ImageView) findViewById(R.id.iv_loadding);
		AnimationDrawable animationDrawable = (AnimationDrawable) iv_loadding
				.getDrawable();
		animationDrawable.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imaview_back:
			finish();
			break;
		// The title "明细" and textview_detail both open the log screen with type "2", hiding the
		// tip image first.
		case R.id.title_righttextview:
		case R.id.textview_detail:
			imageview_show_pic.setVisibility(View.GONE);
			startActivity(new Intent(CashOutAct.this, DetailLogActivity.class)
					.putExtra("type", "2"));
			break;
		case R.id.ll_layout:
			LogM.LOGI("chengtao", "chengtao detail_new case ");
			imageview_show_pic.setVisibility(View.GONE);

			break;
		case R.id.imageview_notice: // 提示图片
			if (imageview_show_pic.getVisibility() == View.VISIBLE) {
				imageview_show_pic.setVisibility(View.GONE);
			} else {
				imageview_show_pic.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.imageview_show_pic: // 提示图片
			if (imageview_show_pic.getVisibility() == View.VISIBLE) {
				imageview_show_pic.setVisibility(View.GONE);
			} else {
				imageview_show_pic.setVisibility(View.VISIBLE);
			}
			break;
		// Opens the custom keyboard seeded with the current text so editing continues from the
		// existing value; changePoint runs after the popup is shown.
		case R.id.et_money:
			if (et_money.length() > 0) {
				StringBuffer str = new StringBuffer();
				str.append(et_money.getText().toString());
				mkeyboadcustomUtils.PopuView_custom("num", maxLength, et_money,
						str);
			} else {
				mkeyboadcustomUtils.PopuView_custom("num", maxLength, et_money,
						new StringBuffer());
			}
			mkeyboadcustomUtils.changePoint();

			break;

		default:
			break;
		}
	}

	@Override
	protected void initParams() {
		// 禁止EditText长按
		et_money.setLongClickable(false);
		centertv.setText("我要提现");
		// 初始化右侧明细按钮
		title_righttextview.setVisibility(View.VISIBLE);
		title_righttextview.setText("明细");
		title_righttextview.setTextColor(Color.parseColor("#000000"));
		leftima.setImageResource(R.drawable.invest_left);
		title_righttextview.setOnClickListener(this);
		imaview_back.setOnClickListener(this);
		textview_detail.setOnClickListener(this);
		imageview_show_pic.setOnClickListener(this);
		imageview_notice.setOnClickListener(this);
		ll_layout.setOnClickListener(this);
		leftima.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		// getData is asynchronous, so its fields are filled some time after the watcher and
		// listeners below are attached.
		getData();
		setPricePoint(et_money);
		this.bt_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				mkeyboadcustomUtils.dismissPopuView_custom();
				// Clicks within 1000 ms of the last accepted click are ignored, and lastClick is
				// updated only for accepted clicks.
				if ((System.currentTimeMillis() - lastClick) > 1000) {
					if (!tv_balance_n.getText().toString().equals("")) {

					}
					imageview_show_pic.setVisibility(View.GONE);
					// 防止短时间按钮多次连续点击的问题
					lastClick = System.currentTimeMillis();
					inputClosed();
					// 判断输入框的内容
					if ("".equalsIgnoreCase(et_money.getText().toString())) {
						ToastMaker.showShortToast("提现金额不能为空!");
						return;
					} else if (Double
							.valueOf(et_money.getText().toString()) > balance) {
						ToastMaker.showShortToast("请输入正确提现金额");

					} else if (Double.valueOf(et_money.getText().toString()) > maxWithdrawAmount) {
						ToastMaker.showShortToast("单笔提现限额"
								+ maxWithdrawAmount + "元!");
					} else if (Double
							.valueOf(et_money.getText().toString()) < minWithdrawAmount) {
						ToastMaker.showShortToast("提现金额不可小于"
								+ minWithdrawAmount + "元");
					} else if (Double.valueOf(et_money.getText().toString()) < Double
							.valueOf(tv_balance_n.getText().toString())) {
						ToastMaker.showShortToast("提现金额不可小于手续费");
					} else {

						LogM.LOGI("chengtao", "chengtao cash else 55");
						CashOut_Begin();
					}
				}
			}
		});
		cb_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Only checking acts: it writes the balance into et_money, which fires the watcher
				// so the fee and net amount update. Unchecking leaves the amount as it is.
				if (isChecked) {
					imageview_show_pic.setVisibility(View.GONE);
					et_money.setText((stringCut.getNumIntPointTwo(balance))
							+ "");
				}
			}
		});
		// new edittext open_keyboad
		et_money.setOnClickListener(this);
		// Keeps the system keyboard from appearing when et_money gains focus, so only the custom
		// keyboard is used.
		disableShowInput(et_money);
	}

	/**
	 * Installs the focus listener on each window focus change; setOnFocusChangeListener replaces
	 * the previous one, so only one is ever active.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		initWatch();
	}

	private void initWatch() {
		et_money.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					if (et_money.length() > 0) {
						StringBuffer str = new StringBuffer();
						str.append(et_money.getText().toString());
						mkeyboadcustomUtils.PopuView_custom("num", maxLength,
								et_money, str);
					} else {
						mkeyboadcustomUtils.PopuView_custom("num", maxLength,
								et_money, new StringBuffer());
					}
					mkeyboadcustomUtils.changePoint();

				}
			}
		});
	}

	/**
	 * Every touch hides the system soft keyboard before normal dispatch.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		inputClosed();
		return super.dispatchTouchEvent(ev);

	}

	/**
	 * Starts at 0, so the first confirm click always passes the 1000 ms check.
	 */
	Long lastClick = 0L;

	// et_money 提现金额输入框计算手续费等
	public void setPricePoint(EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				LogM.LOGI("chengtao", "chengtao cashout text s = " + s);
				LogM.LOGI("chengtao", "chengtao cashout text ");
				if (s.length() > 0) {
					LogM.LOGI("chengtao", "chengtao cashout text >0");
					// A lone "." or "0" is cleared with a toast; clearing re-enters the watcher
					// with empty text, which resets both fields to "0.0".
					if (".".equals(s.toString())) {
						et_money.setText("");
						ToastMaker.showShortToast("请输入正确提现金额");
					} else if ("0".equals(s.toString())) {
						et_money.setText("");
						ToastMaker.showShortToast("请输入正确提现金额");
					} else {
						// The fee is charged only on the part above sureWithdrawAmount. Example:
						// free amount 1000, percent 0.5, minimum fee 2. Input 1200 gives 200 ×
						// 0.005 = 1.0, which is raised to 2, so cout is 1198. Input 5000 gives
						// 20.00 and cout 4980. Input 800 is under the free amount, so the fee is 0
						// and cout is 800.
						etMoney = Double.parseDouble(s.toString());

						LogM.LOGI("chengtao", "chengtao cashout text etMoney = " + etMoney);
						LogM.LOGI("chengtao", "chengtao cashout text chargeCash = " + chargeCash);
						LogM.LOGI("chengtao", "chengtao cashout text percentServiceCharge = " + percentServiceCharge);
						NumberFormat nf = NumberFormat.getNumberInstance();
						nf.setMaximumFractionDigits(2);
						// "#.00" rounds the fee to two decimals using DecimalFormat's default
						// HALF_EVEN mode before it is parsed back.
						DecimalFormat df = new DecimalFormat("#.00");
						if (etMoney - sureWithdrawAmount >= 0) {
							chargeCash = (etMoney - sureWithdrawAmount)
									* (percentServiceCharge / 100);

							// The minimum fee applies only when the computed fee is positive; a
							// zero fee stays zero.
							if (chargeCash > 0 && chargeCash < minServiceCharge) {
								chargeCash = minServiceCharge;
								cout = etMoney - chargeCash;
							} else {
								chargeCash = Double.parseDouble(df
										.format(chargeCash));
								cout = etMoney - chargeCash;
							}

							LogM.LOGI("chengtao", "chengtao cashout text chargeCash = " + chargeCash);

						} else {
							chargeCash = 0;
							cout = etMoney;
						}
						LogM.LOGI("chengtao", "chengtao cashout text cout = " + cout);
						tv_balance_a.setText(stringCut.getNumKb(cout));

						tv_balance_n.setText(stringCut.getNumKb(chargeCash));
					}

				} else {
					LogM.LOGI("chengtao", "chengtao cashout text chargeCash 0");
					tv_balance_n.setText("0.0");
					tv_balance_a.setText("0.0");
				}
				// Keeps the cursor at the end after each change; afterTextChanged does the same.
				int index = et_money.getText().length();
				et_money.setSelection(index);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				et_money.setSelection(et_money.getText().length());
			}
		});
	}

	// 开始提现，未设置交易密码时提示设置，否则弹出交易密码输入框
	void CashOut_Begin() {
		// A "tpwdFlag" of "1" means a trade password exists. Otherwise the dialog offers 取消/设置
		// with tag "shezhi", and onButtonClicked handles position 1.
		if (!"1".equals(preferences.getString("tpwdFlag", ""))) {
			showAlertDialog("提示", "为了保障资金安全，请在投资之前先设置交易密码！",
					new String[] { "取消", "设置" }, true, true, "shezhi");
		} else {
			pop = new TradePwdPopUtils();
			// The password entered in the popup is passed straight to doCashOut.
			pop.setCallBackTradePwd(new TradePwdPopUtils.CallBackTradePwd() {
				public void callBaceTradePwd(String tpw) {
					doCashOut(tpw);
				}
			});
			pop.showPopWindow(this, this, detail_new);
			// "Forgot password" closes the popup and opens the reset screen with TYPE
			// "TransactionPsw" and request code 1.
			pop.forget_pwd.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					pop.popWindow.dismiss();
					startActivityForResult(new Intent(CashOutAct.this,
							RestPswActivity.class).putExtra("TYPE", "TransactionPsw"), 1);
				}
			});
			pop.leftimageview.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					pop.popWindow.dismiss();
				}
			});
			pop.popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				public void onDismiss() {
				}
			});
		}
	}

	/**
	 * Posts the withdrawal. The password has spaces removed, is hashed with MD5AndSHA256, and is
	 * wrapped as {"tpw":hash}. That JSON is RSA-encrypted with 2048 as the second argument and
	 * sent as reqStr. The amount is the field text with spaces removed, and channel is fixed to
	 * "2".
	 */
	private void doCashOut(String tpw) {
		showWaitDialog("请稍后...", false, "");
		String tpwData = SecurityUtils.MD5AndSHA256(stringCut.space_Cut(tpw));
		String tpwd_jason = "{\"tpw\":\"" + tpwData + "\"}";
		OkHttpUtils
				.post()
				.url("https://wap.lender.example/withdrawals/addNewWithdrawals.do")
				.addParams("uid", preferences.getString("uid", ""))
				.addParams("amount",
						stringCut.space_Cut(et_money.getText().toString()))
				.addParams("reqStr", RSAUtilss.ToEncry(tpwd_jason, 2048))
				.addParams("version", UrlConfig.version)
				.addParams("channel", "2").build()
				.execute(new StringCallback() {
					@Override
					public void onResponse(final String response) {
						dismissDialog();
						LogM.LOGI("chengtao", "chengtao cashout response = " + response.toString());
						JSONObject obj = JSON.parseObject(response);
						// An "errorMsg" key takes precedence over "success": its text is shown and
						// nothing else happens. If success is true, the map's timeStemp is passed
						// to WithdrawSuccessActivity and this screen closes.
						if (obj.containsKey("errorMsg")) {
							ToastMaker.showShortToast(obj.getString("errorMsg"));
							return;
						}
						JSONObject objmap = obj.getJSONObject("map");
						if (obj.getBoolean("success")) {

							timeStemp = objmap.getLongValue("timeStemp");
							startActivity(new Intent(CashOutAct.this,
									WithdrawSuccessActivity.class).putExtra(
									"timeStemp", timeStemp));
							finish();
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						// Cancels the call, closes the wait dialog and shows a network toast.
						call.cancel();
						dismissDialog();
						ToastMaker.showShortToast("请检查网络!");
					}
				});
	}

	@Override
	public void onButtonClicked(Dialog dialog, int position, Object tag) {
		super.onButtonClicked(dialog, position, tag);
		// Position 1 is the "设置" button of the dialog shown in CashOut_Begin().
		if (position == 1) {
			startActivity(new Intent(CashOutAct.this, RestPswActivity.class).putExtra("TYPE", "TransactionPsw"));
		}
	}

	/**
	 * Fetches the withdrawal index for the stored uid. On success it fills the fee fields,
	 * balance, bank tail number and bank icon, then signals the handler. errorCode "9998" closes
	 * the screen and shows the login dialog; any other failure shows a generic toast.
	 */
	private void getData() {
		showWaitDialog("请稍后...", false, "");
		OkHttpUtils.post().url("https://wap.lender.example/withdrawals/indexNew.do")
				.addParams("uid", preferences.getString("uid", ""))
				.addParams("version", UrlConfig.version)
				.addParams("channel", "2").build()
				.execute(new StringCallback() {

					@Override
					public void onResponse(String response) {
						dismissDialog();
						JSONObject obj = JSON.parseObject(response);
						LogM.LOGI("chengtao", "chengtao cashout response = " + response.toString());

						if (obj.getBoolean("success")) {

							JSONObject objmap = obj.getJSONObject("map");
							bankid = objmap.getString("bankCode");
							banknum = objmap.getString("bankNum");
							minServiceCharge = objmap
									.getDouble("minServiceCharge"); // 最低手续费
							percentServiceCharge = objmap
									.getDouble("percentServiceCharge");// 超出免费部分ci提现收费百分比
							maxWithdrawAmount = objmap
									.getDouble("maxWithdrawAmount");// 最大可提现金额
							minWithdrawAmount = objmap
									.getDouble("minWithdrawAmount");
							sureWithdrawAmount = objmap
									.getDouble("sureWithdrawAmount");
							// fastjson's getDoubleValue returns 0 when "funds" is missing, unlike
							// the getDouble calls above, which return a Double object.
							balance = objmap.getDoubleValue("funds");
							tv_balance.setText(stringCut.getNumKb(balance));
							tv_balance_money.setText(stringCut
									.getNumKb(balance));
							tv_banknum.setText("尾号" + banknum);
							// The bank icon resource is looked up from the returned bank code.
							Integer pic = new BankName_Pic(bankid).bank_Pic();
							iv_bank.setImageResource(pic);
							textview_free_cash.setText("我的免费提现额度: "
									+ sureWithdrawAmount + "元");
							// Sent after all fields are assigned so the notice text uses the
							// loaded percent and minimum fee.
							handler.sendEmptyMessage(GETDATA_OK);

						} else {
							if ("9998".equals(obj.getString("errorCode")))// 未登录
							{
								finish();
								new show_Dialog_IsLogin(CashOutAct.this)
										.show_Is_Login();
							} else
								ToastMaker.showShortToast("系统异常!");
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						dismissDialog();
						ToastMaker.showShortToast("请检查网络!");
					}
				});
	}

	// 隐藏软键盘
	private void inputClosed() {
		// Hides the keyboard only when the input method manager reports it is active.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(et_money.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Created as a field on the main thread, so handleMessage runs there. It builds the fee notice
	 * from percentServiceCharge and minServiceCharge; the literal "\\n" markers are turned into
	 * real newlines before display.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GETDATA_OK:
				double mpercentServiceCharge = percentServiceCharge;
				String cashout_notice = "1.  平台免费提现额度不收费，免费提现额度=（投资本金+投资收益）-已提现金额；\\n"
						+ "2.  本次提现额度超出免费提现额度的部分收取手续费，手续费计算方式=[本次提额-免费提现额度（本金+收益）]*"
						+ mpercentServiceCharge
						+ "%，提现手续费不足"
						+ minServiceCharge
						+ "元的按" + minServiceCharge + "元收取，可用余额不足以支付提现手续费时不可提现;\\n"
						+ "3.充值未发生投资行为资金，不计入已提现金额，按照"
						+ mpercentServiceCharge
						+ "%正常收取手续费;\\n"
						+ "4.老用户免费提现额度为其累计投资金额，这部分金额提现不收取手续费；\\n"
						+ "5.提现时间为T+1个工作日，次日12：00回款。";
				textview_charge_txt.setText(cashout_notice.replace("\\n", "\n"));
				break;
			default:
				break;
			}
		}

	};

	// 完全禁止弹出软键盘方法
	public void disableShowInput(EditText editText) {
		// API 10 and below use TYPE_NULL. Newer versions reflectively try setShowSoftInputOnFocus
		// and then setSoftInputShownOnFocus, each in its own try, so a missing method is ignored
		// and does not stop the other attempt.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			editText.setInputType(InputType.TYPE_NULL);
		} else {
			Class<EditText> cls = EditText.class;
			Method method;
			try {
				method = cls.getMethod("setShowSoftInputOnFocus",
						new Class[] { boolean.class });
				method.setAccessible(true);
				method.invoke(editText, false);
			} catch (Exception e) {
			}
			try {
				method = cls.getMethod("setSoftInputShownOnFocus",
						new Class[] { boolean.class });
				method.setAccessible(true);
				method.invoke(editText, false);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Dismisses the custom keyboard popup so it does not outlive the activity window.
	 */
	@Override
	protected synchronized void onDestroy() {
		super.onDestroy();
		mkeyboadcustomUtils.dismissPopuView_custom();
	}

}
