/*
 * Runs the forgotten-password screen, where the user enters an 11-digit phone number, requests an
 * SMS code and sets a new 8-18 character login password. Text is typed through the popup keyboard
 * from keyboadCustomUtils, which each field's focus or click handler opens with its own mode and
 * length cap, while the system soft keyboard is switched off. Sending a code takes two posts in
 * order: the number is first checked as registered, then a Handler message triggers the code
 * request and starts a 60-second countdown on the button. The reset button checks every field and
 * the pswSten flag that pswStrenth updates on each password edit before posting the new password.
 */
package com.brinonex.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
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
import com.brinonex.urlConfig.UrlConfig;
import com.brinonex.utils.LogM;
import com.brinonex.utils.NetUtils;
import com.brinonex.utils.RSAUtilss;
import com.brinonex.utils.SecurityUtils;
import com.brinonex.utils.keyboadCustomUtils;
import com.brinonex.utils.stringCut;
import com.brinonex.view.TimeButton;
import com.brinonex.view.ToastMaker;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Acts as the click listener for every button, icon and input field registered in initParams.
 */
public class ForgetPswActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message code posted by NoRegisPhone once the number is confirmed registered; handleMessage
     * maps it to forgetPwdSmsCode.
     */
    private static final int IS_EXIST_CODE = 0x0001;
    @ViewInject(R.id.bt_forget_psw)
    private Button bt_forget_psw;
    @ViewInject(R.id.forget_tv_getcode)
    private TimeButton forget_tv_getcode;

    @ViewInject(R.id.forget_phone_num)
    private EditText forget_phone_num;
    @ViewInject(R.id.forget_code_et)
    private EditText forget_code_et;
    @ViewInject(R.id.forget_et_psw)
    private EditText forget_et_psw;

    @ViewInject(R.id.imageview_back)
    private ImageView imageview_back;
    @ViewInject(R.id.image_eye)
    private CheckBox image_eye;

    @ViewInject(R.id.textview_psw_sten)
    private TextView textview_psw_sten;
    @ViewInject(R.id.textview_notice_txt)
    private TextView textview_notice_txt;

    @ViewInject(R.id.forget_phone_image_clean)
    private ImageView forget_phone_image_clean;
    @ViewInject(R.id.forget_psw_image_clean_psw)
    private ImageView forget_psw_image_clean_psw;
    @ViewInject(R.id.forget_msg_code_image_clean)
    private ImageView forget_msg_code_image_clean;

    /**
     * Set only by pswStrenth: true for the medium and strong ratings, false for weak. It starts
     * false, so the reset button refuses to submit until a password has been rated medium or
     * strong.
     */
    private boolean pswSten = false;
    /**
     * Scratch lists of character codes, cleared and refilled by pswStrenth for
     * lowercase-plus-digit and uppercase-plus-digit passwords.
     */
    List<Integer> azArrayList = new ArrayList<Integer>();
    ArrayList<Integer> numArrayList = new ArrayList<Integer>();
    /**
     * Length cap handed to the popup keyboard; set to 11, 4 or 18 each time a field gains focus or
     * is clicked, so it follows the field last activated.
     */
    private int maxLength = 11;
    /**
     * One popup keyboard helper shared by all three fields; the target field and its starting text
     * are passed on every open, and strBuffer_clear is called whenever a clear icon empties a
     * field.
     */
    keyboadCustomUtils mkeyboadcustomUtils = new keyboadCustomUtils(this);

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
        return R.layout.activity_forget_psw_layout;
    }

    /**
     * Installs focus listeners on the three fields. On gaining focus a field shows its clear icon
     * if it holds text, sets maxLength and opens the popup keyboard seeded with a StringBuffer
     * copy of its current text, so typing continues from what is already there. On losing focus
     * the clear icon is hidden.
     */
    private void initWatcher() {
         /* 软键盘状态*/
        forget_phone_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                if (hasFocus) {
                    if (!forget_phone_num.getText().toString().equals(""))
                        forget_phone_image_clean.setVisibility(View.VISIBLE);
                    maxLength = 11;
                    if (forget_phone_num.length() > 0) {
                        StringBuffer str = new StringBuffer();
                        str.append(forget_phone_num.getText().toString());
                        mkeyboadcustomUtils.PopuView_custom("num", maxLength, forget_phone_num, str);
                    } else {
                        mkeyboadcustomUtils.PopuView_custom("num", maxLength, forget_phone_num, new StringBuffer());
                    }
                } else {
                    forget_phone_image_clean.setVisibility(View.GONE);
                }

            }
        });
        forget_code_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                if (hasFocus) {
                    if (!forget_code_et.getText().toString().equals(""))
                        forget_msg_code_image_clean.setVisibility(View.VISIBLE);

                    // The SMS code field is capped at 4 characters and, like the password field,
                    // calls isNumCode after the popup opens.
                    maxLength = 4;
                    if (forget_code_et.length() > 0) {
                        StringBuffer str = new StringBuffer();
                        str.append(forget_code_et.getText().toString());
                        mkeyboadcustomUtils.PopuView_custom("num", maxLength, forget_code_et, str);
                    } else {
                        mkeyboadcustomUtils.PopuView_custom("num", maxLength, forget_code_et, new StringBuffer());
                    }
                    mkeyboadcustomUtils.isNumCode();

                } else {
                    forget_msg_code_image_clean.setVisibility(View.GONE);
                }
            }
        });
        forget_et_psw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                if (hasFocus) {
                    if (!forget_et_psw.getText().toString().equals(""))
                        forget_psw_image_clean_psw.setVisibility(View.VISIBLE);
                    // Password uses the "abc" mode with an 18-character cap, matching the 8-18
                    // range checked on submit.
                    maxLength = 18;
                    if (forget_et_psw.length() > 0) {
                        StringBuffer str = new StringBuffer();
                        str.append(forget_et_psw.getText().toString());
                        mkeyboadcustomUtils.PopuView_custom("abc", maxLength, forget_et_psw, str);
                    } else {
                        mkeyboadcustomUtils.PopuView_custom("abc", maxLength, forget_et_psw, new StringBuffer());
                    }
                    mkeyboadcustomUtils.isNumCode();
                } else {
                    forget_psw_image_clean_psw.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * initWatcher runs on every window focus change, not once; each call replaces the earlier
     * focus listeners because a view holds only one, so each field keeps a single listener.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        initWatcher();
    }

    /**
     * Wires clicks for all buttons, icons and fields to onClick, gives each field its own Watcher,
     * configures the code button and blocks the system keyboard so only the popup keyboard opens.
     */
    @Override
    protected void initParams() {
        forget_tv_getcode.setOnClickListener(this);
        bt_forget_psw.setOnClickListener(this);
        imageview_back.setOnClickListener(this);
        image_eye.setOnClickListener(this);

        forget_phone_image_clean.setOnClickListener(this);
        forget_psw_image_clean_psw.setOnClickListener(this);
        forget_msg_code_image_clean.setOnClickListener(this);

        forget_tv_getcode.setFlag(false);
        // The countdown length is in milliseconds, so 60 * 1000 is 60 seconds; the before and
        // after texts are the button's two labels.
        forget_tv_getcode.setTextAfter("发送").setTextBefore("发送验证码").setLenght(60 * 1000);

        forget_phone_num.setOnClickListener(this);
        forget_code_et.setOnClickListener(this);
        forget_et_psw.setOnClickListener(this);
        forget_phone_num.addTextChangedListener(new Watcher(forget_phone_num));
        forget_code_et.addTextChangedListener(new Watcher(forget_code_et));
        forget_et_psw.addTextChangedListener(new Watcher(forget_et_psw));

        disableShowInput(forget_phone_num);
        disableShowInput(forget_code_et);
        disableShowInput(forget_et_psw);
    }

    /**
     * Dispatches by view id. Field clicks repeat what the focus listeners do, so tapping a field
     * that already has focus reopens the popup keyboard. Clear icons empty both the field and the
     * keyboard helper's buffer together.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_back:
                finish();
                break;
            case R.id.image_eye:
                // Checked shows the password as plain text, unchecked masks it; the selection is
                // then put back at the end of the text.
                if (image_eye.isChecked()) {
                    //设置选中要显示密码
                      /*
                         1、当选中显示密码时，是未隐藏密码
                         2、当未选中密码时，是隐藏密码
                     */
                    forget_et_psw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    forget_et_psw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                forget_et_psw.setSelection(forget_et_psw.getText().length());
                break;

            case R.id.forget_phone_num:
                maxLength = 11;
                if (forget_phone_num.length() > 0) {
                    StringBuffer str = new StringBuffer();
                    str.append(forget_phone_num.getText().toString());
                    mkeyboadcustomUtils.PopuView_custom("num", maxLength, forget_phone_num, str);
                } else {
                    mkeyboadcustomUtils.PopuView_custom("num", maxLength, forget_phone_num, new StringBuffer());
                }

                break;
            case R.id.forget_phone_image_clean:
                forget_phone_num.setText("");
                mkeyboadcustomUtils.strBuffer_clear();
                break;

            case R.id.forget_code_et:
                maxLength = 4;
                if (forget_code_et.length() > 0) {
                    StringBuffer str = new StringBuffer();
                    str.append(forget_code_et.getText().toString());
                    mkeyboadcustomUtils.PopuView_custom("num", maxLength, forget_code_et, str);
                } else {
                    mkeyboadcustomUtils.PopuView_custom("num", maxLength, forget_code_et, new StringBuffer());
                }

                mkeyboadcustomUtils.isNumCode();
                break;
            case R.id.forget_msg_code_image_clean:
                forget_code_et.setText("");
                mkeyboadcustomUtils.strBuffer_clear();
                break;

            case R.id.forget_tv_getcode:
                // The phone must be non-empty after trimming and exactly 11 characters untrimmed;
                // a 10-digit entry, for example, gets the 11-digit prompt and no request is sent.
                if (forget_phone_num.getText().toString().trim().length() <= 0) {
                    ToastMaker.showShortToast("请输入手机号码");
                } else if (forget_phone_num.getText().toString().length() != 11) {
                    ToastMaker.showShortToast("请输入 11 位手机号");
                } else {
                    NoRegisPhone();
                }
                break;
            case R.id.forget_et_psw:
                maxLength = 18;
                if (forget_et_psw.length() > 0) {
                    StringBuffer str = new StringBuffer();
                    str.append(forget_et_psw.getText().toString());
                    mkeyboadcustomUtils.PopuView_custom("abc", maxLength, forget_et_psw, str);
                } else {
                    mkeyboadcustomUtils.PopuView_custom("abc", maxLength, forget_et_psw, new StringBuffer());
                }

                mkeyboadcustomUtils.isNumCode();
                break;
            case R.id.forget_psw_image_clean_psw:
                forget_et_psw.setText("");
                mkeyboadcustomUtils.strBuffer_clear();
                break;
            case R.id.bt_forget_psw:
                // Checks run in order and stop at the first failure: phone present, phone 11 long,
                // password present, at least 8 long, accepted by stringCut.ispsd, SMS code
                // present, and pswSten true from the last rating. Only when all pass is
                // updateLoginPsw called.
                if (forget_phone_num.getText().toString().trim().length() <= 0) {
                    ToastMaker.showShortToast("请输入手机号码");
                } else if (forget_phone_num.getText().toString().length() != 11) {
                    ToastMaker.showShortToast("请输入 11 位手机号");
                } else if (forget_et_psw.getText().length() <= 0) {
                    ToastMaker.showShortToast("请输入登录密码");
                } else if (forget_et_psw.getText().length() < 8) {
                    ToastMaker.showShortToast("请输入8-18位数字和字母组合的登录密码");
                } else if (!stringCut.ispsd(forget_et_psw.getText().toString().trim())) {
                    ToastMaker.showShortToast("请输入8-18位数字和字母组合的登录密码");
                } else if (forget_code_et.getText().length() <= 0) {
                    ToastMaker.showShortToast("请输入短信验证码");
                } else if (!pswSten) {
                    ToastMaker.showShortToast("您的密码安全度较低请重新输入");
                } else {
                    updateLoginPsw();
                }
                break;
        }
    }

    /**
     * 检查手机号码是否已注册，已注册则获取短信验证码
     */
    private void NoRegisPhone() {
        // The wait dialog stays up until either callback dismisses it.
        showWaitDialog("加载中...", false, "");

        // Body is a one-field JSON string built by concatenation from the trimmed phone passed
        // through stringCut.space_Cut. It is sent as reqStr after RSAUtilss.ToEncry with 2048,
        // together with version and channel 2.
        String tpwd_jason = "{\"mobilephone\":\"" + stringCut.space_Cut(forget_phone_num.getText().toString().trim()) + "\"}";

        OkHttpUtils.post().url("https://wap.lendapp.example/register/existMobilePhone.do").addParams("reqStr", RSAUtilss.ToEncry(tpwd_jason, 2048))
                .addParam("version", UrlConfig.version).addParam("channel", "2").build().execute(new StringCallback() {

            @Override
            public void onResponse(String response) {
                LogM.LOGI("devlog", "devlog existMobilePhone response = " + response);
                dismissDialog();
                JSONObject obj = JSON.parseObject(response);
                // A registered number does not request the code here but posts IS_EXIST_CODE, so
                // forgetPwdSmsCode runs from handleMessage. An unregistered number or a failed
                // reply ends with a toast, and no code is sent.
                if (obj.getBoolean("success")) {
                    if (obj.getJSONObject("map").getBoolean("exists")) {
                        handler.sendEmptyMessage(IS_EXIST_CODE);
                    } else {
                        ToastMaker.showShortToast("该手机号码没有注册过！");
                    }
                } else {
                    ToastMaker.showShortToast(obj.getString("errorMsg"));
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
     * Second step of sending a code: receives IS_EXIST_CODE from NoRegisPhone and calls
     * forgetPwdSmsCode; other message codes are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case IS_EXIST_CODE:
                    forgetPwdSmsCode();
                    break;
            }
        }
    };

    /**
     * 获取短信验证码
     * URL：域名+/memberSetting/appResetPwdSmsCode.do
     * 请求参数：  reqStr
     */
    private void forgetPwdSmsCode() {
        showWaitDialog("加载中...", false, "");
        LogM.LOGI("devlog", "devlog forgetPwdSmsCode_Mobile " + 11);
        // The phone is taken as typed, without the trim and space_Cut applied in NoRegisPhone.
        String phone = forget_phone_num.getText().toString();

        String mapjason = "{\"mobilephone\":\"" + phone + "\"}";

        LogM.LOGI("devlog", "devlog forgetPwdSmsCode_Mobile " + 11 + " mapjason = " + mapjason);

        OkHttpUtils.post().url("https://wap.lendapp.example/memberSetting/appResetPwdSmsCode.do")
                .addParam("reqStr", RSAUtilss.ToEncry(mapjason, 2048)).addParam("version", UrlConfig.version)
                .addParam("channel", "2").build().execute(new StringCallback() {

            @Override
            public void onResponse(String response) {
                dismissDialog();
                LogM.LOGI("devlog", "devlog forgetPwdSmsCode_Mobile response = " + response.toString());
                JSONObject obj = JSON.parseObject(response);
                // On success, substring(7) of the 11-character number gives its last four digits
                // for the toast, e.g. 12345678901 yields 8901. start() then begins the button
                // countdown, so the countdown runs only after the server reports success.
                if (obj.getBoolean("success")) {
                    LogM.LOGI("devlog", "devlog forgetPwdSmsCode_Mobile success");
                    ToastMaker.showShortToast("验证码已发送至您尾号" + forget_phone_num.getText().toString().substring(7) + "的手机上，请注意查收。");
                    forget_tv_getcode.start();
                } else {
                    ToastMaker.showShortToast(obj.getString("errorMsg"));
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                ToastMaker.showShortToast(" 请检查网络");
            }
        });
    }

    /**
     * 修改登录密码
     * URL：域名+/memberSetting/appResetLoginPwd.do
     * 请求参数：reqStr
     */
    private void updateLoginPsw() {
        showWaitDialog("加载中...", false, "");
        String phone = forget_phone_num.getText().toString();
        // The trimmed password goes through SecurityUtils.MD5AndSHA256, and that result, not the
        // typed text, fills the JSON password field.
        String pwd = SecurityUtils.MD5AndSHA256(forget_et_psw.getText().toString().trim());
        String smsCode = forget_code_et.getText().toString().trim();
        String version = UrlConfig.version;

        // The JSON carries the phone, the processed password and the SMS code; the post adds the
        // value from NetUtils.getAdresseMAC besides version and channel.
        String mapjason = "{\"mobilephone\":\"" + phone + "\",\"password\":\"" + pwd + "\",\"smsCode\":\"" + smsCode + "\"}";

        LogM.LOGI("devlog", "devlog forgetPwdSmsCode_Mobile updateLoginPsw " + 11 + " mobilephone = " + phone);

        OkHttpUtils.post().url("https://wap.lendapp.example/memberSetting/appResetLoginPwd.do")
                .addParam("reqStr", RSAUtilss.ToEncry(mapjason, 2048)).addParam("mac", NetUtils.getAdresseMAC(this))
                .addParams("version", UrlConfig.version).addParams("channel", "2").build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                dismissDialog();
                JSONObject obj = JSON.parseObject(response);
                LogM.LOGI("devlog", "devlog forgetPwdSmsCode_Mobile updateLoginPsw " + 11 + " response = " + response);
                // On success the screen closes. On failure the server's errorMsg is shown and the
                // fields are kept, so the user can retry.
                if (obj.getBoolean("success")) {
                    ToastMaker.showShortToast("登录密码设置成功");
                    finish();
                } else {
                    ToastMaker.showShortToast(obj.getString("errorMsg"));
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                ToastMaker.showShortToast("请检查网络");
            }
        });
    }

    //定义一个Watcher
    class Watcher implements TextWatcher {
        private char[] tempChar;
        int beforeTextLength = 0;
        int onTextLength = 0;
        boolean isChanged = false;

        int location = 0;
        private StringBuffer buffer = new StringBuffer();
        int konggeNumberB = 0;

        private EditText mEditText;

        /**
         * Each field gets its own Watcher holding that field. onTextChanged uses it only to move
         * the caret, while the clear icon to toggle is chosen by which field has focus.
         */
        public Watcher(EditText e) {
            mEditText = e;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            onTextLength = s.length();
            // The caret is forced to the end after every change, so it never stays mid-text.
            mEditText.setSelection(mEditText.getText().length());


            // Icon toggling follows whichever field has focus, checked in the order phone, code,
            // password; text changed while none has focus toggles no icon. Only the password
            // branch calls pswStrenth, so the rating is recomputed on every password edit.
            if (onTextLength > 0) {
                if (forget_phone_num.hasFocus()) {
                    forget_phone_image_clean.setVisibility(View.VISIBLE);
                } else if (forget_code_et.hasFocus()) {
                    forget_msg_code_image_clean.setVisibility(View.VISIBLE);
                } else if (forget_et_psw.hasFocus()) {
                    forget_psw_image_clean_psw.setVisibility(View.VISIBLE);
                    pswStrenth(s.toString());
                }

            } else {
                if (forget_phone_num.hasFocus()) {
                    forget_phone_image_clean.setVisibility(View.GONE);
                } else if (forget_code_et.hasFocus()) {
                    forget_msg_code_image_clean.setVisibility(View.GONE);
                } else if (forget_et_psw.hasFocus()) {
                    forget_psw_image_clean_psw.setVisibility(View.GONE);
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    /**
     * 密码强度的判断逻辑
     *
     * @param str
     */
    private void pswStrenth(String str) {
        // Under 8 characters the rating label is hidden and the default hint shown, leaving
        // pswSten as it was.
        if (str.length() > 7) {
            // Single-class passwords (only digits, only lowercase, only uppercase, only letters)
            // hide the rating and show the default hint; pswSten is not changed in these branches.
            if (str.matches("^[0-9]+$")) {
                LogM.LOGI("devlog", "devlog psw 纯数字");
                textview_psw_sten.setVisibility(View.GONE);
                textview_notice_txt.setText("登录密码为8-18位数字与字母组合");

            } else if (str.matches("^[a-z]+$")) {
                LogM.LOGI("devlog", "devlog psw 纯小写字母");
                textview_psw_sten.setVisibility(View.GONE);
                textview_notice_txt.setText("登录密码为8-18位数字与字母组合");
            } else if (str.matches("^[A-Z]+$")) {
                LogM.LOGI("devlog", "devlog psw 纯大写字母");
                textview_psw_sten.setVisibility(View.GONE);
                textview_notice_txt.setText("登录密码为8-18位数字与字母组合");
            } else if (str.matches("^[a-zA-Z]+$")) {
                LogM.LOGI("devlog", "devlog psw 输入的纯小写字母和大写字母");
                textview_psw_sten.setVisibility(View.GONE);
                textview_notice_txt.setText("登录密码为8-18位数字与字母组合");
            } else if (str.matches("^[A-Z0-9]{8,18}")) {
                numArrayList.clear();

                for (int k = 0; k < str.length(); k++) {
                    numArrayList.add(Integer.valueOf(charToByteAscii(str.charAt(k))));
                }
                int countA = 0;
                for (int m = 0; m < numArrayList.size() - 1; m++) {
                    if (Math.abs(numArrayList.get(m) - numArrayList.get(m + 1)) == 1) {

                    } else {
                        countA++;
                        if (countA > 1) {
                            break;
                        }
                    }
                }
                // More than one break in the run rates medium and allows submit. For example,
                // ABCD1234 has codes 65 66 67 68 49 50 51 52, and only D to 1 breaks, so countA is
                // 1 and the rating is weak. A1B2C3D4 breaks at A to 1 and again at 1 to B, giving
                // 2 and medium.
                if (countA > 1) {
                    pswSten = true;
                    textview_psw_sten.setVisibility(View.VISIBLE);
                    textview_psw_sten.setText("中");
                    textview_psw_sten.setTextColor(Color.parseColor("#2e3035"));
                    textview_notice_txt.setText("登录密码为8-18位数字与字母组合");

                    LogM.LOGI("devlog", "devlog psw 大写字母和数字 中");
                } else {
                    pswSten = false;
                    textview_psw_sten.setVisibility(View.VISIBLE);
                    textview_psw_sten.setText("弱");
                    textview_psw_sten.setTextColor(Color.parseColor("#fe2424"));
                    textview_notice_txt.setText("您的密码安全度较低请重新输入");

                    LogM.LOGI("devlog", "devlog psw 大写字母和数字 弱");
                }
            } else if (str.matches("^[a-z0-9]{8,18}")) {
                azArrayList.clear();

                for (int k = 0; k < str.length(); k++) {
                    azArrayList.add(Integer.valueOf(charToByteAscii(str.charAt(k))));
                }
                int count = 0;

                for (int m = 0; m < azArrayList.size() - 1; m++) {
                    if (Math.abs(azArrayList.get(m) - azArrayList.get(m + 1)) != 1) {
                        count++;
                        if (count > 1) {
                            break;
                        }
                    }
                }
                LogM.LOGI("devlog", "devlog psw  acount =" + count);

                if (count > 1) {
                    pswSten = true;
                    textview_psw_sten.setVisibility(View.VISIBLE);
                    textview_psw_sten.setText("中");
                    textview_psw_sten.setTextColor(Color.parseColor("#2e3035"));
                    textview_notice_txt.setText("登录密码为8-18位数字与字母组合");

                    LogM.LOGI("devlog", "devlog psw 小写字母和数字 中");
                } else {
                    pswSten = false;
                    textview_psw_sten.setVisibility(View.VISIBLE);
                    textview_psw_sten.setText("弱");
                    textview_psw_sten.setTextColor(Color.parseColor("#fe2424"));
                    textview_notice_txt.setText("您的密码安全度较低请重新输入");
                    LogM.LOGI("devlog", "devlog psw 小写字母和数字 弱");
                }
            } else if (str.matches("^[A-Za-z0-9]{8,18}")) {
                pswSten = true;
                textview_psw_sten.setVisibility(View.VISIBLE);
                textview_psw_sten.setText("强");
                textview_psw_sten.setTextColor(Color.parseColor("#11dd16"));
                textview_notice_txt.setText("登录密码为8-18位数字与字母组合");
                LogM.LOGI("devlog", "devlog psw 大写字母和小写字母和数字 强");
            }
        } else {
            textview_psw_sten.setVisibility(View.GONE);
            textview_notice_txt.setText("登录密码为8-18位数字与字母组合");
        }
    }

    /**
     * Narrows a char to its low 8 bits; for ASCII letters and digits this is the character code,
     * e.g. 'A' gives 65 and '1' gives 49.
     */
    public byte charToByteAscii(char c) {
        return (byte) c;
    }

    /**
     * 禁掉键盘
     *
     * @param editText
     */
    public void disableShowInput(EditText editText) {
        // Keeps the system soft keyboard from opening on focus, so only the popup keyboard
        // appears. Up to API 10 the input type is set to TYPE_NULL. Later versions call
        // setShowSoftInputOnFocus(false) and then setSoftInputShownOnFocus(false) by reflection,
        // each in its own try, so a method that cannot be found or called is skipped and the other
        // is still attempted.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            Class<EditText> cls = EditText.class;
            Method setSoftInputShownOnFocus;
            try {
                setSoftInputShownOnFocus = cls.getMethod(
                        "setShowSoftInputOnFocus", boolean.class);
                setSoftInputShownOnFocus.setAccessible(true);
                setSoftInputShownOnFocus.invoke(editText, false);
            } catch (Exception e) {

            }

            try {
                setSoftInputShownOnFocus = cls.getMethod(
                        "setSoftInputShownOnFocus", boolean.class);
                setSoftInputShownOnFocus.setAccessible(true);
                setSoftInputShownOnFocus.invoke(editText, false);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected synchronized void onDestroy() {
        super.onDestroy();
        // Closes the popup keyboard when the activity is destroyed.
        mkeyboadcustomUtils.dismissPopuView_custom();
    }
}
