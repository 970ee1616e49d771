/*
 * Runs one screen that either resets the login password or sets a six-digit transaction password,
 * chosen by the "TYPE" intent extra, after the user enters a four-digit SMS code. initParams reads
 * TYPE and the stored phone, wires the views and sets labels and input limits. Focus changes and
 * taps open a custom keyboard popup in place of the system soft keyboard. The Watcher reacts to
 * typing and, for the password field, calls pswStrenth, which sets pswSten. Submitting checks the
 * code and the password, then posts an RSA-encrypted JSON body holding the hashed password and
 * shows a toast for each server reply.
 */
package com.brinonex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinonex.R;
import com.brinonex.application.LocalApplication;
import com.brinonex.urlConfig.UrlConfig;
import com.brinonex.utils.LogM;
import com.brinonex.utils.NetUtils;
import com.brinonex.utils.RSAUtilss;
import com.brinonex.utils.SecurityUtils;
import com.brinonex.utils.keyboadCustomUtils;
import com.brinonex.utils.show_Dialog_IsLogin;
import com.brinonex.utils.stringCut;
import com.brinonex.view.TimeButton;
import com.brinonex.view.ToastMaker;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

//修改密码
public class RestPswActivity extends BaseActivity implements View.OnClickListener {
	private ImageView image_back, image_regis_psw_clean, image_regis_mms_code_clean;
	private TextView textview_psw_notice, textview_psw_sten, textview_login_regis_title;
	/**
	 * Shared preferences from the application singleton: "phone", "uid" and "tpwdFlag" are read
	 * here, and "tpwdFlag" is written after a transaction password is saved.
	 */
	private SharedPreferences preferences = LocalApplication.getInstance().sharereferences;
	private TimeButton tv_getcode; // 获取验证码按钮
	/**
	 * Exactly four digits, used to check the SMS code before any submit; "0123" passes, while
	 * "123", "12345" and "12a4" fail.
	 */
	Pattern p = Pattern.compile("^[0-9]{4}$");
	Pattern psw = Pattern.compile("^[a-zA-Z0-9]{8,18}$");
	Pattern pPhone = Pattern.compile("^1[3|4|5|7|8][0-9]{9}$");
	private EditText et_login_psw, code_et; // 密码
	private CheckBox image_eye;
	private Button bt_login;
	/**
	 * Read from preferences in initParams; the success toasts show it from index 7 on, so an
	 * eleven-digit number shows its last four digits.
	 */
	private String login_phone ;
	/**
	 * Only "RestPsw" and "TransactionPsw" select behaviour in initParams, onClick and
	 * switchTypeView; any other value matches no branch there.
	 */
	String TYPE = "";
	/**
	 * Default notice text for the current mode, restored by pswStrenth whenever it does not show
	 * the low-security warning.
	 */
	private String txtStr = "";
	/**
	 * Gate for submitting a login reset; only pswStrenth changes it, to true for medium or strong
	 * and false for weak.
	 */
	private boolean pswSten = false;
	/**
	 * Scratch lists reused by pswStrenth to hold the character codes of the typed password; each
	 * is cleared before use.
	 */
	List<Integer> azArrayList = new ArrayList<Integer>();
	ArrayList<Integer> numArrayList = new ArrayList<Integer>();
	/**
	 * Length limit handed to the keyboard popup: 4 for the code field, 6 for a transaction
	 * password, 18 for a login password.
	 */
	private int maxLength = 18;
	/**
	 * Custom keyboard helper bound to this activity; onDestroy dismisses its popup.
	 */
	keyboadCustomUtils mkeyboadcustomUtils = new keyboadCustomUtils(this);// 自定义键盘
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_reset_psw_layout;
	}

	@Override
	protected void initParams() {
		// TYPE must be set before the branches below and before any click, since every handler
		// compares against it.
		TYPE = getIntent().getStringExtra("TYPE");
		login_phone = preferences.getString("phone","");
		LogM.LOGI("devtag","devtag psw type = "+TYPE);
		LogM.LOGI("devtag","devtag psw login_phone = "+login_phone);
		LogM.LOGI("devtag","devtag psw tpwdFlag = "+preferences.getString("tpwdFlag",""));
		textview_psw_notice = (TextView) findViewById(R.id.textview_psw_notice);
		textview_psw_sten = (TextView) findViewById(R.id.textview_psw_sten);
		textview_login_regis_title = (TextView) findViewById(R.id.textview_login_regis_title);
		image_regis_psw_clean = (ImageView) findViewById(R.id.image_regis_psw_clean);
		image_regis_mms_code_clean = (ImageView) findViewById(R.id.image_regis_mms_code_clean);
		image_back = (ImageView) findViewById(R.id.image_back);
		code_et = (EditText) findViewById(R.id.code_et);
		et_login_psw = (EditText) findViewById(R.id.et_login_psw);
		tv_getcode = (TimeButton) findViewById(R.id.tv_getcode);
		image_eye = (CheckBox) findViewById(R.id.image_eye);
		bt_login = (Button) findViewById(R.id.bt_login);

		image_regis_psw_clean.setOnClickListener(this);
		image_regis_mms_code_clean.setOnClickListener(this);
		bt_login.setOnClickListener(this);
		image_eye.setOnClickListener(this);
		tv_getcode.setOnClickListener(this);
		image_back.setOnClickListener(this);
		code_et.setOnClickListener(this);
		et_login_psw.setOnClickListener(this);
		// Each field gets its own Watcher, but the watcher picks the clear icon by which field has
		// focus, not by the field it was built with.
		et_login_psw.addTextChangedListener(new Watcher(et_login_psw));
		code_et.addTextChangedListener(new Watcher(code_et));

		tv_getcode.setFlag(false);
		// The countdown length is 60 * 1000 = 60000; the countdown starts only from a successful
		// code-request response, not from the click.
		tv_getcode.setTextAfter("发送").setTextBefore("发送验证码").setLenght(60 * 1000);
		// Transaction mode accepts only digits and caps the field at six characters; tpwdFlag "1"
		// switches the title and hint to the reset wording.
		if (TYPE.equals("TransactionPsw")) { // 设置交易密码
			et_login_psw.setKeyListener(DigitsKeyListener.getInstance("0123456789")); // 限制密码输入类型为数字
			et_login_psw.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) }); // 设置最大输入长度
			LogM.LOGI("devtag","devtag psw TransactionPsw enter");
			if("1".equals(preferences.getString("tpwdFlag",""))){ // 是否设置过交易密码 1是
				LogM.LOGI("devtag","devtag psw TransactionPsw 11");
				textview_login_regis_title.setText("重置交易密码");
				et_login_psw.setHint("请重置交易密码");
				bt_login.setText("完成");
			}else{
				LogM.LOGI("devtag","devtag psw TransactionPsw 22");
				et_login_psw.setHint("请设置交易密码");
				textview_login_regis_title.setText("设置交易密码");
				bt_login.setText("完成");
			}
			
			textview_psw_notice.setText("交易密码为6位数字");
			txtStr = "交易密码为6位数字";
		}else if(TYPE.equals("RestPsw")){
			LogM.LOGI("devtag","devtag psw TransactionPsw 555");
			et_login_psw.setHint("请设置登录密码");
			textview_login_regis_title.setText("重置登录密码");
			bt_login.setText("完成");
			textview_psw_notice.setText("登录密码为8-18位数字与字母组合");
			txtStr = "登录密码为8-18位数字与字母组合";
		}
		
		// Both fields suppress the system keyboard so that the custom popup is the only way to
		// type into them.
		disableShowInput(code_et);
		disableShowInput(et_login_psw);
	}

	/**
	 * The focus listeners are attached here, and each window focus change replaces them with new
	 * instances. Gaining focus shows the clear icon for non-empty text and opens the matching
	 * keyboard; losing focus hides the icon.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		et_login_psw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {// 此处为得到焦点时的处理内容
					if (!et_login_psw.getText().toString().equals("")){
						image_regis_psw_clean.setVisibility(View.VISIBLE);
					}
					switchTypeView();
				} else {// 此处为失去焦点时的处理内容
					image_regis_psw_clean.setVisibility(View.GONE);
				}
			}
		});
		code_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (!code_et.getText().toString().equals(""))
						image_regis_mms_code_clean.setVisibility(View.VISIBLE);

					// The code field always uses the numeric layout with limit 4, and the popup is
					// seeded with the current text so typing continues from it.
					maxLength = 4;
					if (code_et.length() > 0) {
						StringBuffer str = new StringBuffer();
						str.append(code_et.getText().toString());
						mkeyboadcustomUtils.PopuView_custom("num", maxLength, code_et, str);
					} else {
						mkeyboadcustomUtils.PopuView_custom("num", maxLength, code_et, new StringBuffer());
					}
					LogM.LOGI("devtag","devtag keyboad psw restpsw switchTypeView 333");
					mkeyboadcustomUtils.isNumCode();
				} else {
					image_regis_mms_code_clean.setVisibility(View.GONE);
				}
			}

		});
	}
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// The code request endpoint follows TYPE; login reset and transaction password use
		// different requests.
		case R.id.tv_getcode:
			if (TYPE.equals("RestPsw")) {
				sendCheckCode_reset(); // 获取重置密码验证码
			}else if(TYPE.equals("TransactionPsw")){
				sendCheckCode_transaction(); //  获取设置交易密码验证码
			}
			break;
		// Checks run in order: the code must match four digits first, then the password rules for
		// the mode; any failure shows a toast and sends nothing.
		case R.id.bt_login:
			Matcher m1 = p.matcher(code_et.getText().toString().trim());
			if (!m1.matches()) {
				ToastMaker.showShortToast("请输入正确的验证码");
			} else {
				if (TYPE.equals("RestPsw")){
					// A login password needs at least 8 characters, must pass stringCut.ispsd, and
					// pswSten must be true from the latest strength check.
					if(et_login_psw.getText().length()<8){
						ToastMaker.showShortToast("请输入8-18位数字和字母组合的登录密码");
					}else{
						if(!stringCut.ispsd(et_login_psw.getText().toString().trim())){
							ToastMaker.showShortToast("请输入8-18位数字和字母组合的登录密码");
						}else{
							if(pswSten==true){
						       ResetLoginPsw(); // 重置登录密码
								}else{
									ToastMaker.showShortToast("您的密码安全度较低请重新输入");
								}
						}
						
					}
				} else if (TYPE.equals("TransactionPsw")) {
					// The transaction password must be exactly six characters; shorter input gets
					// the same toast as any other length.
					if(et_login_psw.getText().toString().length()<6){
						ToastMaker.showShortToast("请输入6位交易密码");
					}else{
						if(et_login_psw.getText().toString().length()==6){
							setTransactionPsw(); // 设置交易密码
						}else{
							ToastMaker.showShortToast("请输入6位交易密码");
						}
					}
				}
			}
			break;
		case R.id.image_eye:
			// Checked shows the password as plain text, unchecked masks it; the cursor is then
			// moved to the end of the text.
			if (image_eye.isChecked()) {
				et_login_psw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} else {// hidden
				et_login_psw.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			et_login_psw.setSelection(et_login_psw.getText().length());
			break;
		case R.id.et_login_psw: // 密码焦点处理
			LogM.LOGI("devtag","devtag et_login_psw enter click");
			switchTypeView();
			break;
		case R.id.code_et: // 验证码焦点处理
			// Same keyboard setup as when the code field gains focus, so a tap on an already
			// focused field reopens the popup.
			maxLength = 4;
			if (code_et.length() > 0) {
				StringBuffer str = new StringBuffer();
				str.append(code_et.getText().toString());
				mkeyboadcustomUtils.PopuView_custom("num", maxLength, code_et, str);
			} else {
				mkeyboadcustomUtils.PopuView_custom("num", maxLength, code_et, new StringBuffer());
			}
			mkeyboadcustomUtils.isNumCode();
			break;
		case R.id.image_regis_mms_code_clean: // 清空验证码
			// The keyboard helper's buffer is cleared too, because the popup was seeded with the
			// field's earlier text.
			code_et.setText("");
			mkeyboadcustomUtils.strBuffer_clear();
			break;
		case R.id.image_regis_psw_clean: // 清空密码
			et_login_psw.setText("");
			mkeyboadcustomUtils.strBuffer_clear();
			break;
		case R.id.image_back:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Opens the password keyboard: the "abc" layout with limit 18 in login mode, or "num" with
	 * limit 6 in transaction mode, seeded with the current text; any other TYPE opens nothing.
	 */
	private void switchTypeView(){
		if (TYPE.equals("RestPsw")) {
			LogM.LOGI("devtag","devtag et_login_psw enter click RestPsw");
			maxLength = 18;
			if (et_login_psw.length() > 0) {
				StringBuffer str = new StringBuffer();
				str.append(et_login_psw.getText().toString());
				mkeyboadcustomUtils.PopuView_custom("abc", maxLength, et_login_psw, str);
			} else {
				mkeyboadcustomUtils.PopuView_custom("abc", maxLength, et_login_psw, new StringBuffer());
			}
			LogM.LOGI("devtag","devtag keyboad psw restpsw switchTypeView 111");

			mkeyboadcustomUtils.isNumCode();
		} else if (TYPE.equals("TransactionPsw")) {
			maxLength = 6;
			if (et_login_psw.length() > 0) {
				StringBuffer str = new StringBuffer();
				str.append(et_login_psw.getText().toString());
				mkeyboadcustomUtils.PopuView_custom("num", maxLength, et_login_psw, str);
			} else {
				mkeyboadcustomUtils.PopuView_custom("num", maxLength, et_login_psw, new StringBuffer());
			}
			LogM.LOGI("devtag","devtag keyboad psw restpsw switchTypeView 222");
			mkeyboadcustomUtils.isNumCode();
		}
	}

	/**
	 * Stops the countdown button and closes the keyboard popup so neither outlives the screen.
	 */
	@Override
	protected synchronized void onDestroy() {
		super.onDestroy();
		tv_getcode.onDestroy();
		mkeyboadcustomUtils.dismissPopuView_custom();
	}

	/**
	 * Text watcher shared by both input fields; only onTextChanged does work, the other callbacks
	 * only log or are empty.
	 */
	class Watcher implements TextWatcher {

		private EditText mEditText;
		int beforeTextLength = 0;
		int onTextLength = 0;
		boolean isChanged = false;

		int location = 0;

		private char[] tempChar;

		private StringBuffer buffer = new StringBuffer();
		int konggeNumberB = 0;

		public Watcher(EditText e) {
			mEditText = e;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Each change puts the cursor at the end. Non-empty text shows the clear icon of the
			// focused field, and for the password field also re-runs pswStrenth. Emptying the
			// field only hides the icon, so pswSten keeps its last value.
			onTextLength = s.length();
			mEditText.setSelection(mEditText.getText().length());
			LogM.LOGI("devtag","devtag edit 111111111");
			if (onTextLength > 0) {
				if (et_login_psw.hasFocus()) { // 验证码和密码中是否有焦点的处理
					LogM.LOGI("devtag","devtag edit et_login_psw.hasFocusable()");
					image_regis_psw_clean.setVisibility(View.VISIBLE);
					pswStrenth(s.toString());
				} else if (code_et.hasFocus()) {
					LogM.LOGI("devtag","devtag edit code_et VISIBLE");
					image_regis_mms_code_clean.setVisibility(View.VISIBLE);
				}
			} else { // 有焦点时削除内容图标处理
				if (et_login_psw.hasFocus()) {
					image_regis_psw_clean.setVisibility(View.GONE);
					LogM.LOGI("devtag","devtag edit et_login_psw.hasFocusable() 222");
				} else if (code_et.hasFocus()) {
					LogM.LOGI("devtag","devtag edit code_et");
					image_regis_mms_code_clean.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			LogM.LOGI("devtag","devtag edit beforeTextChanged");
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	// 获取验证码 重置密码
	private void sendCheckCode_reset() {
		// Shows a wait dialog, wraps the phone number in JSON, encrypts it with RSAUtilss.ToEncry
		// (2048 passed in) as reqStr, and posts it with uid, version and channel "2". Every
		// callback dismisses the dialog first.
		showWaitDialog("加载中...", false, "");
		String tpwd_jason = "{\"mobilephone\":\"" + login_phone + "\"}";
		OkHttpUtils.post().url("https://wap.lender.example/memberSetting/forgetPwdSmsCode.do")
				.addParams("uid", preferences.getString("uid", "")).addParams("reqStr", RSAUtilss.ToEncry(tpwd_jason, 2048))
				.addParam("version", UrlConfig.version).addParam("channel", "2").build().execute(new StringCallback() {
					@Override
					public void onResponse(String response) {
						LogM.LOGI("devtag","devtag psw sendCheckCode_reset response = " + response);
						dismissDialog();
						JSONObject obj = JSON.parseObject(response);
						if (obj.getBoolean("success"))// 短信服务调用成功
						{
							// On success the toast names the phone digits after index 7 and the
							// countdown starts; errorCode "1001" gets the send-failure text and
							// any other failure the system-error text.
							ToastMaker.showShortToast("验证码已发送至您尾号"+login_phone.substring(7)+"的手机上，请注意查收。");
							tv_getcode.start();
						} else if ("1001".equals(obj.getString("errorCode"))) {
							ToastMaker.showShortToast("短信发送失败");
						} else if ("9999".equals(obj.getString("errorCode")))// 系统错误
						{
							ToastMaker.showShortToast("系统错误");
						} else {
							ToastMaker.showShortToast("系统错误");
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						dismissDialog();
						// A transport failure only shows the network message; the countdown is not
						// started, so the button can be pressed again.
						ToastMaker.showShortToast(" 请检查网络");
					}
				});
	}

	// 获取验证码 设置交易密码
	private void sendCheckCode_transaction() {
		// The transaction code request sends uid, version and channel as plain parameters with no
		// encrypted body. It also maps errorCode "9998" to the login dialog from
		// show_Dialog_IsLogin.
		showWaitDialog("加载中...", false, "");
		LogM.LOGI("devtag","devtag psw restpswActivity uid = "+preferences.getString("uid", ""));
		OkHttpUtils.post().url("https://wap.lender.example/memberSetting/sendForgetTpwdCode.do")
				.addParams("uid", preferences.getString("uid", "")).addParams("version", 
						UrlConfig.version).addParams("channel", "2").build().execute(new StringCallback() {
					@Override
					public void onResponse(String response) {
						LogM.LOGI("devtag","devtag psw sendCheckCode_transaction response = " + response);
						dismissDialog();
						JSONObject obj = JSON.parseObject(response);
						if (obj.getBoolean("success"))// 短信服务调用成功
						{
							tv_getcode.start();
							ToastMaker.showShortToast("验证码已发送至您尾号"+login_phone.substring(7)+"的手机上，请注意查收。");
						} else if ("1001".equals(obj.getString("errorCode"))) {
							ToastMaker.showShortToast("短信发送失败");
						} else if ("9999".equals(obj.getString("errorCode")))// 系统错误
						{
							ToastMaker.showShortToast("系统错误");
						} else if ("9998".equals(obj.getString("errorCode"))) {
							new show_Dialog_IsLogin(RestPswActivity.this).show_Is_Login();
						} else {
							ToastMaker.showShortToast("系统错误");
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						dismissDialog();
						ToastMaker.showShortToast(" 请检查网络");
					}
				});
	}

	// 重置登录密码
	private void ResetLoginPsw() {
		// Builds JSON by string concatenation with the MD5AndSHA256 hash of the password, the SMS
		// code and the phone, encrypts it as reqStr and adds the device MAC from NetUtils. Success
		// closes the screen; "1001", "1002" and "1003" map to code, empty and invalid-password
		// messages, "9998" to the login dialog.
		showWaitDialog("加载中...", false, "");
		String tpwd_jason = "{\"pwd\":\"" + SecurityUtils.MD5AndSHA256(et_login_psw.getText().toString().trim())
				+ "\",\"smsCode\":\"" + code_et.getText().toString().trim() + "\",\"mobilephone\":\"" + login_phone + "\"}";
		OkHttpUtils.post().url("https://wap.lender.example/memberSetting/updateLoginPassWord.do")
				.addParams("uid", preferences.getString("uid", "")).addParams("reqStr",
						RSAUtilss.ToEncry(tpwd_jason, 2048))
				.addParam("mac", NetUtils.getAdresseMAC(this))
				.addParams("version", UrlConfig.version)
				.addParams("channel", "2")
				.build().execute(new StringCallback() {
					@Override
					public void onResponse(String response) {
						LogM.LOGI("devtag","devtag psw http ResetLoginPsw response = " + response);
						dismissDialog();
						JSONObject obj = JSON.parseObject(response);
						if (obj.getBoolean("success")) {
							ToastMaker.showShortToast("登录密码重置成功");
							finish();
						} else if ("1001".equals(obj.getString("errorCode"))) {
							ToastMaker.showShortToast("验证码错误");
						} else if ("1002".equals(obj.getString("errorCode"))) {
							ToastMaker.showShortToast("密码为空");
						} else if ("1003".equals(obj.getString("errorCode"))) {
							ToastMaker.showShortToast("登录密码不合法");
						} else if ("9999".equals(obj.getString("errorCode")))// 系统错误
						{
							ToastMaker.showShortToast("系统错误");
						} else if ("9998".equals(obj.getString("errorCode"))) {
							new show_Dialog_IsLogin(RestPswActivity.this).show_Is_Login();
						} else {
							ToastMaker.showShortToast("系统错误");
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						dismissDialog();
						ToastMaker.showShortToast("请检查网络");
					}
				});
	}

	// 重新设置交易密码
	private void setTransactionPsw() {
		// Same flow as the login reset, but the JSON carries only "tpwd" (the hashed six digits)
		// and "smsCode", without the phone.
		showWaitDialog("加载中...", false, "");
		String tpwd_jason = "{\"tpwd\":\"" + SecurityUtils.MD5AndSHA256(et_login_psw.getText().toString().trim())
				+ "\",\"smsCode\":\"" + code_et.getText().toString().trim() + "\"}";
		OkHttpUtils.post().url("https://wap.lender.example/memberSetting/updateTpwdBySms.do")
				.addParams("uid", preferences.getString("uid", "")).addParams("reqStr",
						RSAUtilss.ToEncry(tpwd_jason, 2048))
				.addParam("mac", NetUtils.getAdresseMAC(this)).
				addParams("version", UrlConfig.version)
				.addParams("channel", "2")
				.build().execute(new StringCallback() {
					@Override
					public void onResponse(String response) {
						LogM.LOGI("devtag","devtag psw http setTransactionPsw response = " + response);
						// The result code 5 is set on every server response, before success is
						// checked, so the caller gets 5 whether or not the password was accepted;
						// a transport error sets no result.
						setResult(5, new Intent());
						dismissDialog();
						JSONObject obj = JSON.parseObject(response);
						if (obj.getBoolean("success")) {
							ToastMaker.showShortToast("交易密码设置成功");
							//保存密码设置结果
							SharedPreferences.Editor editor = preferences.edit();
							editor.putString("tpwdFlag", "1");
							editor.commit();
							finish();
						} else if ("1001".equals(obj.getString("errorCode"))) {
							ToastMaker.showShortToast("验证码错误");
						} else if ("1002".equals(obj.getString("errorCode"))) {
							ToastMaker.showShortToast("密码为空");
						} else if ("1003".equals(obj.getString("errorCode"))) {
							ToastMaker.showShortToast("交易密码不合法");
						} else if ("9999".equals(obj.getString("errorCode")))// 系统错误
						{
							ToastMaker.showShortToast("系统错误");
						} else if ("9998".equals(obj.getString("errorCode"))) {
							new show_Dialog_IsLogin(RestPswActivity.this).show_Is_Login();
						} else {
							ToastMaker.showShortToast("系统错误");
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						dismissDialog();
						ToastMaker.showShortToast("请检查网络");
					}
				});
	}

	/**
	 * Rates passwords of 8 or more characters. Pure digits, pure lower, pure upper or mixed-case
	 * letters hide the rating and leave pswSten unchanged. Letters of one case mixed with digits
	 * are medium or weak by the sequence check below. Upper, lower and digits together are strong.
	 * Text over 18 characters, or with other symbols, matches no branch and changes nothing.
	 */
	private void pswStrenth(String str){
		if(str.length()>7){
			if(str.matches("^[0-9]+$")){
				LogM.LOGI("devtag","devtag psw 纯数字");
				textview_psw_sten.setVisibility(View.GONE);
				textview_psw_notice.setText(txtStr);
			}else if(str.matches("^[a-z]+$")){
				LogM.LOGI("devtag","devtag psw 纯小写字母");
				textview_psw_sten.setVisibility(View.GONE);
				textview_psw_notice.setText(txtStr);
			}else if(str.matches("^[A-Z]+$")){
				LogM.LOGI("devtag","devtag psw 纯大写字母");
				textview_psw_sten.setVisibility(View.GONE);
				textview_psw_notice.setText(txtStr);
			}else if(str.matches("^[a-zA-Z]+$")){
				LogM.LOGI("devtag","devtag psw 输入的纯小写字母和大写字母");
				textview_psw_sten.setVisibility(View.GONE);
				textview_psw_notice.setText("登录密码为8-18位数字与字母组合");
			}else if(str.matches("^[A-Z0-9]{8,18}")){ // 大写字母和数字
				numArrayList.clear();
				for(int k= 0;k<str.length();k++){
					 numArrayList.add((int)charToByteAscii(str.charAt(k)));
				 }
				
				// 统计相邻字符不连续的次数，超过1次即停止
				int countA = 0;
				for(int m= 0;m<numArrayList.size()-1;m++){
					if(Math.abs(numArrayList.get(m)-numArrayList.get(m+1))==1)
						continue;
					else
					{
					    countA = countA+1;
					    if(countA<=1)
					       continue;
					    else
					       break;
					}
						
				 }
				// More than one break gives medium and allows submit; zero or one break gives
				// weak, blocks submit and replaces the notice with the low-security warning.
				if(countA>1){
					pswSten = true;
					textview_psw_sten.setVisibility(View.VISIBLE);
					textview_psw_sten.setText("中");
					textview_psw_sten.setTextColor(Color.parseColor("#2e3035"));
					textview_psw_notice.setText(txtStr);
					LogM.LOGI("devtag","devtag psw 大写字母和数字 中");
				}else{
					pswSten = false;
					textview_psw_sten.setVisibility(View.VISIBLE);
					textview_psw_sten.setText("弱");
					textview_psw_sten.setTextColor(Color.parseColor("#fe2424"));
					textview_psw_notice.setText("您的密码安全度较低请重新输入");
					LogM.LOGI("devtag","devtag psw 大写字母和数字 弱");
				}
			}else if(str.matches("^[a-z0-9]{8,18}")){ // 小写字母和数字
				azArrayList.clear();
			   for(int k= 0;k<str.length();k++){
				   azArrayList.add((int)charToByteAscii(str.charAt(k)));
				 }
				int count = 0;
				for(int m= 0;m<azArrayList.size()-1;m++){
					if(Math.abs(azArrayList.get(m)-azArrayList.get(m+1))==1)
						continue;
					else
					{
					    count = count+1;
					    if(count<=1)
					       continue;
					    else
					       break;
					}
						
				 }
				if(count>1){
					pswSten = true;
					textview_psw_sten.setVisibility(View.VISIBLE);
					textview_psw_sten.setText("中");
					textview_psw_sten.setTextColor(Color.parseColor("#2e3035"));
					textview_psw_notice.setText(txtStr);
					LogM.LOGI("devtag","devtag psw 小写字母和数字 中");
				}else{
					pswSten = false;
					textview_psw_sten.setVisibility(View.VISIBLE);
					textview_psw_sten.setText("弱");
					textview_psw_sten.setTextColor(Color.parseColor("#fe2424"));
					textview_psw_notice.setText("您的密码安全度较低请重新输入");
					LogM.LOGI("devtag","devtag psw 小写字母和数字 弱");
				}
			}else if(str.matches("^[A-Za-z0-9]{8,18}")){ // 大小写字母和数字
				pswSten = true;
				textview_psw_sten.setVisibility(View.VISIBLE);
				textview_psw_sten.setText("强");
				textview_psw_sten.setTextColor(Color.parseColor("#11dd16"));
				textview_psw_notice.setText(txtStr);
				LogM.LOGI("devtag","devtag psw 大写字母和小写字母和数字 强");
			}
			
		}else{
			textview_psw_sten.setVisibility(View.GONE);
			textview_psw_notice.setText(txtStr);
		}
	}
	
	/**
	 * Keeps the low 8 bits of the char; for the letters and digits pswStrenth passes in, codes 48
	 * to 122 fit in a byte unchanged.
	 */
	public  byte  charToByteAscii(char  s)
    {
       return  (byte) s;
    }
	public void disableShowInput(EditText editText ) {
		// API 10 (GINGERBREAD_MR1) and below disable input by type; newer versions try both method
		// names by reflection, ignoring any that is missing or fails.
		if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.GINGERBREAD_MR1){
			editText.setInputType(InputType.TYPE_NULL);
		} else {
		    Class<EditText> cls = EditText.class;
			Method method;
			try {
				method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
				method.setAccessible(true);
				method.invoke(editText, false);
			} catch (Exception e) {}
			try {
				method = cls.getMethod("setSoftInputShownOnFocus", boolean.class);
				method.setAccessible(true);
				method.invoke(editText, false);
			} catch (Exception e) {}
		}
	}
}
