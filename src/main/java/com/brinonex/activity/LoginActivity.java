/*
 * Provides one screen with two ViewPager pages, login at index 0 and registration at index 1,
 * whose text fields take input from a custom popup keyboard instead of the system one. Field
 * clicks and focus changes both open that keyboard with a per-field length limit held in the
 * shared maxLength field. A TextWatcher on each field shows clear icons and, for the registration
 * password, rates its strength into pswSten. Login, SMS-code and registration requests build a
 * small JSON string, encrypt it with RSAUtilss and post it with OkHttpUtils, and their callbacks
 * parse the reply with fastjson. A successful login or registration stores the session fields in
 * the application's SharedPreferences, sets a push alias from the phone number, posts
 * ActivityEvent(27) on EventBus and leaves the screen.
 */
package com.brinonex.activity;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinonex.R;
import com.brinonex.application.LocalApplication;
import com.brinonex.gesture.SPUtils;
import com.brinonex.urlConfig.UrlConfig;
import com.brinonex.utils.ActivityEvent;
import com.brinonex.utils.LogM;
import com.brinonex.utils.NetUtils;
import com.brinonex.utils.RSAUtilss;
import com.brinonex.utils.SecurityUtils;
import com.brinonex.utils.keyboadCustomUtils;
import com.brinonex.utils.stringCut;
import com.brinonex.view.TimeButton;
import com.brinonex.view.ToastMaker;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.Call;

/**
 * Acts as the single click handler for every action button, clear icon and input field on both
 * pages; onClick tells them apart by view id.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Marked for the xUtils ViewInject annotation on the activity layout, unlike the page widgets,
     * which initView looks up inside the separately inflated page views.
     */
    @ViewInject(R.id.imageview_back)
    private ImageView imageview_back;

    @ViewInject(R.id.viewpage_login_resgin)
    private ViewPager viewPager;

    /**
     * Requests the registration SMS code; initView sets its labels and a 60 000 ms countdown, and
     * sendRegMsg starts that countdown only after the server accepts the request.
     */
    private TimeButton tv_register_getcode;

    // 登录viewpage
    private EditText et_login_phone, et_login_psw;
    private TextView bt_forgetPsw;
    private Button bt_login;

    // 注册viewpage
    private EditText phone_login_regis_num, code_register_et, et_register_psw, et_register_referrer;
    /**
     * image_register_sure is the agreement box that doRegister requires to be checked; image_eye
     * toggles whether the registration password is shown in plain text.
     */
    private CheckBox image_register_sure, image_eye;

    private TextView tv_register_agreement_user;
    private Button bt_register;

    // 动画
    private ImageView imageview_regis_right;
    private ImageView imageview_login_left;

    Pattern p = Pattern.compile("^[0-9]{4}$");

    /**
     * Message code that NoRegisPhone posts to handler when the server reports the phone number as
     * already registered.
     */
    private static final int IS_EXIST_CODE = 1;

    private TextView textview_psw_sten;// 密码强度
    private TextView textview_notice_txt;// 密码提示语
    /**
     * Set only by pswStrenth: true for a password rated medium or strong, false for one rated
     * weak; doRegister refuses to submit while it is false.
     */
    private boolean pswSten = false;// 密码强度
    /**
     * Reused buffers of character codes for the lowercase-with-digits and uppercase-with-digits
     * checks in pswStrenth; each is cleared before it is refilled, so nothing carries over between
     * keystrokes.
     */
    List<Integer> azArrayList = new ArrayList<Integer>();
    ArrayList<Integer> numArrayList = new ArrayList<Integer>();

    /**
     * Inflated page views in pager order, index 0 login and index 1 registration; mPagerAdapter
     * hands out these same objects, so text typed on a page survives swiping away and back.
     */
    private ArrayList<View> pageview;

    private ImageView image_phone_clean, image_psw_clean;
    private ImageView image_regis_phone_clean, image_regis_mms_code_clean, image_regis_psw_clean, image_regis_referrer_clean;
    /**
     * Length limit passed to the custom keyboard and rewritten just before each popup: 11 for the
     * phone and referrer numbers, 4 for the SMS code, 18 for passwords. Being shared, it always
     * reflects the field opened last.
     */
    private int maxLength = 11;

    /**
     * One keyboard helper bound to this activity; every field's popup, the clear icons and the
     * teardown in onDestroy all go through this instance.
     */
    keyboadCustomUtils mkeyboadcustomUtils = new keyboadCustomUtils(LoginActivity.this);

    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Application-wide preferences, assigned in initVairable; register_Reg writes through this
     * field, so initVairable must have run before a registration reply arrives.
     */
    private SharedPreferences preferences;
    /**
     * Stored uid read once in initVairable; the login and registration callbacks declare their own
     * local uid, which shadows this field inside them.
     */
    private String uid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs ahead of super.onCreate, since window features have to be requested before any
        // content is added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initParams() {
        // Order matters: initViewPage assigns the page widgets through initView, and initVairable
        // then attaches listeners to them, so swapping these calls would hit null fields.
        this.initViewPage();
        initVairable();
        // One Watcher per field, each holding its own field so it can keep that field's cursor at
        // the end.
        phone_login_regis_num.addTextChangedListener(new Watcher(phone_login_regis_num));
        code_register_et.addTextChangedListener(new Watcher(code_register_et));
        et_register_psw.addTextChangedListener(new Watcher(et_register_psw));
        et_register_referrer.addTextChangedListener(new Watcher(et_register_referrer));
        et_login_phone.addTextChangedListener(new Watcher(et_login_phone));
        et_login_psw.addTextChangedListener(new Watcher(et_login_psw));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every gain and loss of window focus, so the focus listeners are set again each
        // time; setOnFocusChangeListener replaces the previous listener, which leaves exactly one
        // per field.
        initWatcher();
    }

    private void initVairable() {
        // All listeners set here point at onClick, which branches on the view id; uid comes from
        // the same preferences that the login and registration callbacks write.
        preferences = LocalApplication.getInstance().sharereferences;
        uid = preferences.getString("uid", "");
        imageview_back.setOnClickListener(this);
        image_eye.setOnClickListener(this);

        tv_register_getcode.setOnClickListener(this);
        tv_register_agreement_user.setOnClickListener(this);
        bt_register.setOnClickListener(this);
        bt_forgetPsw.setOnClickListener(this);
        bt_login.setOnClickListener(this);

        image_regis_phone_clean.setOnClickListener(this);
        image_regis_mms_code_clean.setOnClickListener(this);
        image_regis_psw_clean.setOnClickListener(this);
        image_regis_referrer_clean.setOnClickListener(this);
        image_phone_clean.setOnClickListener(this);
        image_psw_clean.setOnClickListener(this);
    }


    /**
     * Inflates both pages without a parent so the pager can attach them itself; the adapter reads
     * pageview, which is why the list is filled before setAdapter.
     */
    private void initViewPage() {
        LayoutInflater inflater = getLayoutInflater();
        View view_register = inflater.inflate(R.layout.activity_register_viewpage_layout, null);
        View view_login = inflater.inflate(R.layout.activity_login_viewpage_layout, null);
        pageview = new ArrayList<View>();
        pageview.add(view_login);
        pageview.add(view_register);
        viewPager.setAdapter(mPagerAdapter);


        String LoginOrRegis = getIntent().getStringExtra("LoginOrRegis");
        // Picks the start page from the LoginOrRegis extra: "2" opens registration, while "1", any
        // other value or a missing extra opens login.
        if (LoginOrRegis != null && LoginOrRegis.equals("1")) {
            viewPager.setCurrentItem(0);
        } else if (LoginOrRegis != null && LoginOrRegis.equals("2")) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }

        initView(view_register, view_login);


    }

    /*
     * 载入界面元素
     */
    private void initView(View view_register, View view_login) {

        // Registration widgets come from view_register and login widgets from view_login;
        // findViewById on the wrong page returns null and the listener setup that follows would
        // fail.
        phone_login_regis_num = (EditText) view_register.findViewById(R.id.phone_login_regis_num);
        code_register_et = (EditText) view_register.findViewById(R.id.code_register_et);
        et_register_psw = (EditText) view_register.findViewById(R.id.et_register_psw);
        et_register_referrer = (EditText) view_register.findViewById(R.id.et_register_referrer);
        image_register_sure = (CheckBox) view_register.findViewById(R.id.image_register_sure);
        tv_register_agreement_user = (TextView) view_register.findViewById(R.id.tv_register_agreement_user);
        bt_register = (Button) view_register.findViewById(R.id.bt_register);
        tv_register_getcode = (TimeButton) view_register.findViewById(R.id.tv_register_getcode);

        image_eye = (CheckBox) view_register.findViewById(R.id.image_eye);

        image_regis_phone_clean = ((ImageView) view_register.findViewById(R.id.image_regis_phone_clean));
        image_regis_mms_code_clean = ((ImageView) view_register.findViewById(R.id.image_regis_mms_code_clean));
        image_regis_psw_clean = ((ImageView) view_register.findViewById(R.id.image_regis_psw_clean));
        textview_psw_sten = ((TextView) view_register.findViewById(R.id.textview_psw_sten));
        textview_notice_txt = ((TextView) view_register.findViewById(R.id.textview_notice_txt));
        image_regis_referrer_clean = ((ImageView) view_register.findViewById(R.id.image_regis_referrer_clean));
        imageview_regis_right = (ImageView) view_register.findViewById(R.id.imageview_regis_right);

        // The button shows its before label until started and then counts down 60 * 1000 = 60 000
        // ms; it is configured here but started only by sendRegMsg on success.
        tv_register_getcode.setFlag(false);
        tv_register_getcode.setTextAfter("发送").setTextBefore("发送验证码").setLenght(60 * 1000);

        // 登录
        et_login_phone = (EditText) view_login.findViewById(R.id.et_login_phone);
        // Prefills the login phone with the number saved by the last successful login or
        // registration, or leaves it empty, then puts the cursor after the last digit.
        et_login_phone.setText(LocalApplication.getInstance().sharereferences.getString("phone", ""));

        et_login_phone.setSelection(et_login_phone.getText().length());

        et_login_psw = (EditText) view_login.findViewById(R.id.et_login_psw);
        bt_forgetPsw = (TextView) view_login.findViewById(R.id.bt_forgetPsw);
        bt_login = (Button) view_login.findViewById(R.id.bt_login);
        imageview_login_left = (ImageView) view_login.findViewById(R.id.imageview_login_left);
        // 登录 图片

        image_phone_clean = ((ImageView) view_login.findViewById(R.id.image_phone_clean));
        image_psw_clean = ((ImageView) view_login.findViewById(R.id.image_psw_clean));


        // Plain clicks also go to onClick, which reopens the custom keyboard when a field that
        // already has focus is tapped again, since no focus change fires in that case.
        et_login_phone.setOnClickListener(this);
        et_login_psw.setOnClickListener(this);
        phone_login_regis_num.setOnClickListener(this);
        code_register_et.setOnClickListener(this);
        et_register_psw.setOnClickListener(this);
        et_register_referrer.setOnClickListener(this);

        // Applied to all six fields so only the custom popup keyboard appears when any of them
        // gains focus.
        disableShowInput(et_login_phone);
        disableShowInput(et_login_psw);
        disableShowInput(phone_login_regis_num);
        disableShowInput(code_register_et);
        disableShowInput(et_register_psw);
        disableShowInput(et_register_referrer);
    }


    // 禁止弹出系统软键盘，改用自定义键盘
    public void disableShowInput(EditText editText) {

        // Up to API 10 the input type is cleared to TYPE_NULL; newer versions keep the input type
        // and instead switch off the keyboard-on-focus behaviour by reflection under two method
        // names, each in its own try so a missing one does not stop the other, with failures
        // ignored.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            Class<EditText> cls = EditText.class;
            Method method;
            try {
                method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(editText, false);
            } catch (Exception e) {
            }

            try {
                method = cls.getMethod("setSoftInputShownOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(editText, false);
            } catch (Exception e) {
            }

        }
    }


    /**
     * Each field's focus listener sets maxLength, opens the custom keyboard preloaded with the
     * field's current text and shows its clear icon if there is text; losing focus hides that
     * icon. Phones and the SMS code get the "num" keyboard and passwords get "abc", and the code
     * and password fields also call isNumCode.
     */
    private void initWatcher() {
        phone_login_regis_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    maxLength = 11;
                    if (!phone_login_regis_num.getText().toString().equals("")) {
                        image_regis_phone_clean.setVisibility(View.VISIBLE);
                    }
                    // The current text is copied into a fresh StringBuffer so the keyboard starts
                    // from what is already typed; a blank field gets an empty buffer instead.
                    if (phone_login_regis_num.length() > 0) {
                        StringBuffer str = new StringBuffer();
                        str.append(phone_login_regis_num.getText().toString());
                        mkeyboadcustomUtils.PopuView_custom("num", maxLength, phone_login_regis_num, str);
                    } else {
                        mkeyboadcustomUtils.PopuView_custom("num", maxLength, phone_login_regis_num, new StringBuffer());
                    }
                } else {
                    image_regis_phone_clean.setVisibility(View.GONE);
                }
            }
        });
        code_register_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // The SMS code field is the only numeric field limited to 4, matching the
                    // four-digit code the server sends.
                    maxLength = 4;
                    if (!code_register_et.getText().toString().equals("")) {
                        image_regis_mms_code_clean.setVisibility(View.VISIBLE);
                    }
                    if (code_register_et.length() > 0) {
                        StringBuffer str = new StringBuffer();
                        str.append(code_register_et.getText().toString());
                        mkeyboadcustomUtils.PopuView_custom("num", maxLength, code_register_et, str);
                    } else {
                        mkeyboadcustomUtils.PopuView_custom("num", maxLength, code_register_et, new StringBuffer());
                    }
                    mkeyboadcustomUtils.isNumCode();
                } else {
                    image_regis_mms_code_clean.setVisibility(View.GONE);
                }
            }
        });
        et_register_psw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    maxLength = 18;
                    if (!et_register_psw.getText().toString().equals("")) {
                        image_regis_psw_clean.setVisibility(View.VISIBLE);
                    }
                    if (et_register_psw.length() > 0) {
                        StringBuffer str = new StringBuffer();
                        str.append(et_register_psw.getText().toString());
                        mkeyboadcustomUtils.PopuView_custom("abc", maxLength, et_register_psw, str);
                    } else {
                        mkeyboadcustomUtils.PopuView_custom("abc", maxLength, et_register_psw, new StringBuffer());
                    }
                    mkeyboadcustomUtils.isNumCode();
                } else {
                    image_regis_psw_clean.setVisibility(View.GONE);
                }
            }
        });
        et_register_referrer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    maxLength = 11;
                    if (!et_register_referrer.getText().toString().equals("")) {
                        image_regis_referrer_clean.setVisibility(View.VISIBLE);
                    }
                    if (et_register_referrer.length() > 0) {
                        StringBuffer str = new StringBuffer();
                        str.append(et_register_referrer.getText().toString());
                        mkeyboadcustomUtils.PopuView_custom("num", maxLength, et_register_referrer, str);
                    } else {
                        mkeyboadcustomUtils.PopuView_custom("num", maxLength, et_register_referrer, new StringBuffer());
                    }
                } else {
                    image_regis_referrer_clean.setVisibility(View.GONE);
                }
            }
        });
        et_login_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    maxLength = 11;
                    if (et_login_phone.length() > 0) {
                        StringBuffer str = new StringBuffer();
                        str.append(et_login_phone.getText().toString());
                        mkeyboadcustomUtils.PopuView_custom("num", maxLength, et_login_phone, str);
                    } else {
                        mkeyboadcustomUtils.PopuView_custom("num", maxLength, et_login_phone, new StringBuffer());
                    }
                    if (!et_login_phone.getText().toString().equals("")) {
                        image_phone_clean.setVisibility(View.VISIBLE);
                    }
                } else {
                    image_phone_clean.setVisibility(View.GONE);
                }
            }
        });
        et_login_psw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    maxLength = 18;
                    if (et_login_psw.length() > 0) {
                        StringBuffer str = new StringBuffer();
                        str.append(et_login_psw.getText().toString());
                        mkeyboadcustomUtils.PopuView_custom("abc", maxLength, et_login_psw, str);
                    } else {
                        mkeyboadcustomUtils.PopuView_custom("abc", maxLength, et_login_psw, new StringBuffer());
                    }
                    LogM.LOGI("zhangsan", "zhangsan textview abc textview click hasFocus et_login_psw ");
                    if (!et_login_psw.getText().toString().equals("")) {
                        image_psw_clean.setVisibility(View.VISIBLE);
                    }
                    mkeyboadcustomUtils.isNumCode();
                } else {
                    image_psw_clean.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Branches fall into three groups: actions (back, login, register, forgot password,
        // agreement, send code); clear icons that empty a field and call strBuffer_clear on the
        // keyboard helper; and field clicks that repeat the focus listener's keyboard setup for a
        // field tapped while already focused.
        switch (view.getId()) {
            case R.id.imageview_back:
                this.toHomeFrag();
                break;
            case R.id.bt_login:
                toLogin();
                break;
            case R.id.et_login_phone:
                maxLength = 11;
                LogM.LOGI("zhangsan", "zhangsan custom et_login_phone");
                if (et_login_phone.length() > 0) {
                    StringBuffer str = new StringBuffer();
                    str.append(et_login_phone.getText().toString());
                    mkeyboadcustomUtils.PopuView_custom("num", maxLength, et_login_phone, str);
                } else {
                    mkeyboadcustomUtils.PopuView_custom("num", maxLength, et_login_phone, new StringBuffer());
                }

                break;
            case R.id.image_phone_clean:
                et_login_phone.setText("");
                mkeyboadcustomUtils.strBuffer_clear();
                break;
            case R.id.image_eye:
                // Checked shows the registration password as plain text and unchecked masks it; in
                // both cases the cursor is then placed after the last character.
                if (image_eye.isChecked()) {
                    et_register_psw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    et_register_psw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                et_register_psw.setSelection(et_register_psw.getText().length());
                break;
            case R.id.et_login_psw:
                LogM.LOGI("zhangsan", "zhangsan custom et_login_psw");
                maxLength = 18;
                if (et_login_psw.length() > 0) {
                    StringBuffer str = new StringBuffer();
                    str.append(et_login_psw.getText().toString());
                    mkeyboadcustomUtils.PopuView_custom("abc", maxLength, et_login_psw, str);
                } else {
                    mkeyboadcustomUtils.PopuView_custom("abc", maxLength, et_login_psw, new StringBuffer());
                }
                mkeyboadcustomUtils.isNumCode();


                break;
            case R.id.image_psw_clean:
                et_login_psw.setText("");
                mkeyboadcustomUtils.strBuffer_clear();
                break;
            case R.id.bt_forgetPsw:
                startActivity(new Intent(this, ForgetPswActivity.class));
                break;
            case R.id.phone_login_regis_num:
                maxLength = 11;
                if (phone_login_regis_num.length() > 0) {
                    StringBuffer str = new StringBuffer();
                    str.append(phone_login_regis_num.getText().toString());
                    mkeyboadcustomUtils.PopuView_custom("num", maxLength, phone_login_regis_num, str);
                } else {
                    mkeyboadcustomUtils.PopuView_custom("num", maxLength, phone_login_regis_num, new StringBuffer());
                }

                break;
            case R.id.image_regis_phone_clean:
                phone_login_regis_num.setText("");
                mkeyboadcustomUtils.strBuffer_clear();
                break;
            case R.id.image_regis_mms_code_clean:
                code_register_et.setText("");
                mkeyboadcustomUtils.strBuffer_clear();
                break;
            case R.id.image_regis_psw_clean:
                et_register_psw.setText("");
                mkeyboadcustomUtils.strBuffer_clear();
                break;
            case R.id.image_regis_referrer_clean:
                et_register_referrer.setText("");
                mkeyboadcustomUtils.strBuffer_clear();
                break;
            case R.id.code_register_et:
                maxLength = 4;
                if (code_register_et.length() > 0) {
                    StringBuffer str = new StringBuffer();
                    str.append(code_register_et.getText().toString());
                    mkeyboadcustomUtils.PopuView_custom("num", maxLength, code_register_et, str);
                } else {
                    mkeyboadcustomUtils.PopuView_custom("num", maxLength, code_register_et, new StringBuffer());
                }
                mkeyboadcustomUtils.isNumCode();

                break;
            case R.id.tv_register_getcode:
                // The code is requested only for an 11-character number: 13812345678 proceeds to
                // sendRegMsg, while 1381234 shows the length message instead.
                if (phone_login_regis_num.getText().toString().equals("")) {
                    ToastMaker.showShortToast("请先输入手机号");
                } else if (phone_login_regis_num.getText().toString().length() != 11) {
                    ToastMaker.showShortToast("请输入 11 位手机号");
                } else {
                    sendRegMsg();
                }

                break;
            case R.id.et_register_psw:
                maxLength = 18;
                if (et_register_psw.length() > 0) {
                    StringBuffer str = new StringBuffer();
                    str.append(et_register_psw.getText().toString());
                    mkeyboadcustomUtils.PopuView_custom("abc", maxLength, et_register_psw, str);
                } else {
                    mkeyboadcustomUtils.PopuView_custom("abc", maxLength, et_register_psw, new StringBuffer());
                }
                mkeyboadcustomUtils.isNumCode();


                break;
            case R.id.et_register_referrer:
                maxLength = 11;
                if (et_register_referrer.length() > 0) {
                    StringBuffer str = new StringBuffer();
                    str.append(et_register_referrer.getText().toString());
                    mkeyboadcustomUtils.PopuView_custom("num", maxLength, et_register_referrer, str);
                } else {
                    mkeyboadcustomUtils.PopuView_custom("num", maxLength, et_register_referrer, new StringBuffer());
                }

                break;
            case R.id.tv_register_agreement_user:
                // Opens the registration agreement page in WebViewActivity, passing its address
                // and the page title as extras.
                startActivity(new Intent(this, WebViewActivity.class).putExtra("URL", "https://wap.app.example/zc?")
                        .putExtra("TITLE", "示例理财注册协议"));
                break;
            case R.id.bt_register:
                // Registration goes ahead only if stringCut.ispsd accepts the trimmed password;
                // doRegister then runs its own checks in order.
                LogM.LOGI("zhangsan", "zhangsan zhuce 密码cut = " + stringCut.ispsd(et_register_psw.getText().toString().trim()));
                if (stringCut.ispsd(et_register_psw.getText().toString().trim())) {
                    doRegister();
                } else {
                    ToastMaker.showShortToast("请输入8-18位数字和字母组合的登录密码");
                }

                break;
        }
    }

    /**
     * Checks stop at the first failure and show its message: empty phone, trimmed length other
     * than 11, a first digit other than 1, then an empty password. For example, 23812345678 passes
     * the length check and fails on its first digit.
     */
    private void toLogin() {
        if (et_login_phone.getText().toString().trim().length() <= 0) {
            ToastMaker.showShortToast("请输入手机号");
        } else if (et_login_phone.getText().toString().trim().length() != 11) {
            ToastMaker.showShortToast("请输入正确的手机号码");
        } else if (!("" + et_login_phone.getText().toString().charAt(0)).equals("1")) {
            ToastMaker.showShortToast("请输入规则的手机号");
        } else if (et_login_psw.getText().toString().trim().length() <= 0) {
            ToastMaker.showShortToast("请输入登录密码");
        } else {
            doLogin();
        }
    }

    /**
     * Shows a wait dialog, then sends the phone and a MD5AndSHA256 digest of the trimmed password
     * as a JSON string encrypted by RSAUtilss.ToEncry with 2048. Version, device MAC and channel 2
     * go as plain parameters, and both callbacks dismiss the dialog first.
     */
    private void doLogin() {
        showWaitDialog("加载中...", false, "");
        String tpwd_jason = "{\"password\":\"" + SecurityUtils.MD5AndSHA256(et_login_psw.getText().toString().trim())
                + "\",\"mobilephone\":\"" + et_login_phone.getText().toString() + "\"}";
        LogM.LOGI("zhangsan", "login response et_login_phone.getText().toString() = " + et_login_phone.getText().toString());
        LogM.LOGI("zhangsan", "login response et_login_ UrlConfig.version = " + UrlConfig.version);
        OkHttpUtils
                .post()
                .url("https://wap.app.example/login/doLogin.do")
                .addParams("reqStr", RSAUtilss.ToEncry(tpwd_jason, 2048))
                .addParam("version", UrlConfig.version)
                .addParam("mac", NetUtils.getAdresseMAC(this))
                .addParam("channel", "2")
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                LogM.LOGI("zhangsan", "login response = " + response);

                LoginActivity.this.dismissDialog();
                // A reply with success true carries map.token, map.hasPro, map.isVIP and
                // map.member with the user fields; any other reply has its errorMsg shown as a
                // toast.
                JSONObject obj = JSON.parseObject(response);
                if (obj.getBoolean("success")) {
                    JSONObject jsonObj = obj.getJSONObject("map");
                    String token = jsonObj.getString("token");
                    JSONObject objmem = jsonObj.getJSONObject("member");
                    String mobilephone = objmem.getString("mobilephone");
                    String realVerify = objmem.getString("realVerify");
                    String tpwdSetting = objmem.getString("tpwdSetting");
                    String uid = objmem.getString("uid");
                    String hasPro = jsonObj.getString("hasPro");
                    String isVIP = jsonObj.getString("isVIP");
                    String recommCodes = objmem.getString("recommCodes");

                    LogM.LOGI("zhangsan", "zhangsan hasPro login= " + hasPro);

                    // The session fields go into the application preferences through one editor
                    // and are written together by the single commit below.
                    preferences = LocalApplication.getInstance().sharereferences;
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("login", true);
                    editor.putString("uid", uid);
                    editor.putString("recommCodes", recommCodes);
                    editor.putString("realVerify", realVerify);
                    editor.putString("tpwdFlag", tpwdSetting);
                    editor.putString("phone", mobilephone);
                    editor.putString("token", token);
                    editor.putString("hasPro", hasPro);
                    editor.putString("isVIP", isVIP);

                    // SPUtils keeps its own uid copy, and comparing it with the new uid detects an
                    // account switch. A first login with no stored uid, or the same account again,
                    // keeps the gesture settings, while a different uid clears them in both
                    // stores.
                    String lastUid = (String) SPUtils.get(LoginActivity.this, "uid", "");
                    SPUtils.put(LoginActivity.this, "uid", uid);
                    if (!TextUtils.isEmpty(lastUid) && !lastUid.equals(uid)) {//替换账号后要初始化手势
                        editor.putString("gesturePsd", "");
                        editor.putBoolean("loginshoushi", false);
                        SPUtils.put(LoginActivity.this, "loginshoushi", false);
                        SPUtils.put(LoginActivity.this, "gesturePsd", "");
                    }
                    // The commit runs before the loginshoushi read below, so a flag just cleared
                    // by an account switch is already visible to that read.
                    editor.commit();

                    // The push alias is the phone number, with 1 as the sequence argument.
                    JPushInterface.setAlias(LoginActivity.this, 1, mobilephone);
                    LogM.LOGI("zhangsan", "zhangsan jpush test mobilephone = " + mobilephone);
                    LogM.LOGI("zhangsan", "zhangsan jpush test res id = " + JPushInterface.getRegistrationID(LoginActivity.this));
                    // RESULT_OK is set before either exit path, so the caller gets it whether the
                    // gesture dialog appears or the screen closes directly.
                    setResult(RESULT_OK, new Intent());

                    // With no gesture lock set and realVerify equal to "1", the user is asked
                    // whether to set one, and onButtonClicked completes the flow. Otherwise
                    // MainActivity is opened only if no task already starts with it,
                    // ActivityEvent(27) is posted and the screen closes.
                    if (!LocalApplication.getInstance().sharereferences.getBoolean("loginshoushi", false) && realVerify.equals("1")) {
                        LoginActivity.this.showAlertDialog("登录成功", "是否立即设置手势密码", new String[]{"暂不设置", "立即设置"},
                                true, true, "");
                    } else {
                        if (!existMainActivity()) {
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        }
                        EventBus.getDefault().post(new ActivityEvent(27));
                        LoginActivity.this.finish();
                    }

                } else {
                    ToastMaker.showShortToast(obj.getString("errorMsg"));
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                LoginActivity.this.dismissDialog();
                // Any transport failure dismisses the dialog and shows a generic network message;
                // the server's errorMsg is shown only when a reply actually arrives.
                ToastMaker.showShortToast("请检查网络");
            }
        });

    }

    /**
     * Runs the registration checks in order and shows only the first failure: phone empty, length
     * not 11, first digit not 1, empty code, empty password, password shorter than 8, a referrer
     * given but not starting with 1, agreement box unchecked, and pswSten false. register_Reg is
     * called only when every check passes.
     */
    private void doRegister() {
        if (phone_login_regis_num.getText().toString().equals("")) {
            ToastMaker.showShortToast("请先输入手机号");
        } else if (phone_login_regis_num.getText().toString().length() != 11) {
            ToastMaker.showShortToast("请输入 11 位手机号");
        } else if (!("" + phone_login_regis_num.getText().toString().charAt(0)).equals("1")) {
            ToastMaker.showShortToast("请输入规则的手机号");
        } else if (code_register_et.getText().toString().equals("")) {
            ToastMaker.showShortToast("请输入 请输入验证码");
        } else if (et_register_psw.getText().toString().equals("")) {
            ToastMaker.showShortToast("请设置密码");
        } else if (et_register_psw.getText().toString().length() < 8) {
            ToastMaker.showShortToast("登录密码为8-18位数字与字母组合");
        } else if (et_register_referrer.getText().length() > 0 && !("" + et_register_referrer.getText().toString().charAt(0)).equals("1")) {
            ToastMaker.showShortToast("请输入正确的推荐人手机号码");
        } else if (!image_register_sure.isChecked()) {
            ToastMaker.showShortToast(getResources().getString(R.string.xieyi_pro_zhuce));
        } else if (pswSten == false) {
            ToastMaker.showShortToast("您的密码安全度较低请重新输入");
        } else {
            register_Reg();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Starts the frame animations on both page images each time the screen resumes; both drawables
     * must be AnimationDrawable or the casts throw, and initView must already have assigned the
     * two image fields.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ((AnimationDrawable) imageview_regis_right.getDrawable()).start();
        ((AnimationDrawable) imageview_login_left.getDrawable()).start();
    }

    /**
     * Sends the phone, a MD5AndSHA256 digest of the trimmed password, the SMS code and the
     * optional referrer phone as RSA-encrypted JSON. Channel name, version, MAC, IMEI, Android id
     * and channel 2 go as plain parameters, and the trimmed SMS code also goes out as picCode.
     */
    private void register_Reg() {
        showWaitDialog("加载中...", false, "");
        String phone = phone_login_regis_num.getText().toString();
        String passWord = SecurityUtils.MD5AndSHA256(et_register_psw.getText().toString().trim());
        String recommPhone = et_register_referrer.getText().toString().trim();
        String smsCode = code_register_et.getText().toString().trim();
        String mapjason = "{\"mobilephone\":" + "\"" + phone + "\"" + "," + "\"password\":" + "\"" + passWord + "\"" + "," + "\"smsCode\":" + "\"" + smsCode + "\"" + "," + "\"recommPhone\":" +
                "\"" + recommPhone + "\"" + "}";
        LogM.LOGI("zhangsan", "zhangsan password RSAUtilss.ToEncry(mapjason) = " + RSAUtilss.ToEncry(mapjason, 2048));
        OkHttpUtils
                .post()
                .url("https://wap.app.example/register/appReg.do")
                .addParam("reqStr", RSAUtilss.ToEncry(mapjason, 2048))
                .addParam("toFrom", LocalApplication.getInstance().channelName)
                .addParam("picCode", code_register_et.getText().toString().trim())
                .addParam("version", UrlConfig.version)
                .addParam("mac", NetUtils.getAdresseMAC(this))
                .addParam("imei", NetUtils.getImei(this))
                .addParam("android_id", NetUtils.getAndroidId(this))
                .addParam("channel", "2")
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                LogM.LOGI("zhangsan", "zhangsan register_Reg response = " + response);
                LoginActivity.this.dismissDialog();
                JSONObject obj = JSON.parseObject(response);
                // On success the new account counts as logged in: an analytics event is recorded,
                // the session fields are stored, and the gesture lock is cleared in both stores
                // whatever account was there before.
                if (obj.getBoolean("success")) {
                    MobclickAgent.onEvent(LoginActivity.this, "registeredNumber");

                    JSONObject jsonObj = obj.getJSONObject("map");
                    String token = jsonObj.getString("token");
                    JSONObject objmem = jsonObj.getJSONObject("member");
                    String mobilephone = objmem.getString("mobilephone");
                    String realVerify = objmem.getString("realVerify");
                    String tpwdSetting = objmem.getString("tpwdSetting");
                    String uid = objmem.getString("uid");
                    String recommCodes = objmem.getString("recommCodes");

                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("login", true);
                    editor.putString("uid", uid);
                    editor.putString("recommCodes", recommCodes);
                    editor.putString("realVerify", realVerify);
                    editor.putString("tpwdFlag", tpwdSetting);
                    editor.putString("phone", mobilephone);
                    editor.putString("token", token);
                    // A new account starts without the gesture lock of whoever used this device before.
                    editor.putString("gesturePsd", "");
                    editor.putBoolean("loginshoushi", false);
                    SPUtils.put(LoginActivity.this, "uid", uid);
                    SPUtils.put(LoginActivity.this, "loginshoushi", false);
                    // SPUtils gets the same uid and cleared gesture values as the editor, so the
                    // account-switch check in a later login compares against this account.
                    SPUtils.put(LoginActivity.this, "gesturePsd", "");
                    editor.commit();

                    JPushInterface.setAlias(LoginActivity.this, 1, mobilephone);
                    // Result code 2 differs from the RESULT_OK that login sets; the toHome
                    // broadcast and ActivityEvent(27) go out before FourPartAct opens with the
                    // flag value zhuce.
                    setResult(2, new Intent());
                    Intent intent = new Intent();
                    intent.setAction("toHome");
                    LoginActivity.this.sendBroadcast(intent);
                    ToastMaker.showShortToast("您已注册成功");
                    EventBus.getDefault().post(new ActivityEvent(27));
                    startActivity(new Intent(LoginActivity.this, FourPartAct.class).putExtra("flag", "zhuce"));
                    finish();
                } else {
                    ToastMaker.showShortToast(obj.getString("errorMsg"));
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                LogM.LOGI("zhangsan", "zhangsan register_Reg onError = " + e.toString());
                LoginActivity.this.dismissDialog();
                ToastMaker.showShortToast("请检查网络");
            }
        });

    }

    /**
     * Requests an SMS code for the registration phone, sending only the number as RSA-encrypted
     * JSON plus version and channel 2.
     */
    private void sendRegMsg() {
        showWaitDialog("加载中...", false, "");
        String phone = phone_login_regis_num.getText().toString();
        String mapjason = "{\"mobilephone\":" + "\"" + phone + "\"" + "}";
        LogM.LOGI("zhangsan", "zhangsan password mapjason = " + mapjason);
        LogM.LOGI("zhangsan", "zhangsan password RSAUtilss.ToEncry(mapjason) = " + RSAUtilss.ToEncry(mapjason, 2048));
        OkHttpUtils
                .post()
                .url("https://wap.app.example/register/appRegSendSmsCode.do")
                .addParam("reqStr", RSAUtilss.ToEncry(mapjason, 2048))
                .addParams("version", UrlConfig.version)
                .addParams("channel", "2")
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                LoginActivity.this.dismissDialog();
                LogM.LOGI("zhangsan", "zhangsan sendRegMsg response = " + response);
                JSONObject obj = JSON.parseObject(response);
                if (obj.getBoolean("success")) {
                    // substring(7) of an 11-digit number is its last four digits, for example
                    // 13812345678 gives 5678; onClick calls this method only after checking that
                    // the length is 11.
                    ToastMaker.showShortToast("验证码已发送至您尾号" + phone_login_regis_num.getText().toString().substring(7) + "的手机上，请注意查收。");
                    // Started only here, after the server accepts, so the countdown never begins
                    // for a failed or rejected request.
                    tv_register_getcode.start();
                } else {
                    ToastMaker.showShortToast(obj.getString("errorMsg"));
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                LoginActivity.this.dismissDialog();
                ToastMaker.showShortToast("请检查网络");
            }
        });

    }

    /**
     * Asks the server whether the trimmed registration phone, passed through stringCut.space_Cut,
     * already has an account. A true map.exists posts IS_EXIST_CODE to handler, and false shows a
     * not-registered toast.
     */
    private void NoRegisPhone() {
        showWaitDialog("加载中...", false, "");
        String tpwd_jason = "{\"mobilephone\":\"" + stringCut.space_Cut(phone_login_regis_num.getText().toString().trim()) + "\"}";

        OkHttpUtils
                .post()
                .url("https://wap.app.example/register/existMobilePhone.do")
                .addParams("reqStr", RSAUtilss.ToEncry(tpwd_jason, 2048))
                .addParam("version", UrlConfig.version)
                .addParam("channel", 2 + "")
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                LogM.LOGI("zhangsan", "zhangsan existMobilePhone response = " + response);
                LoginActivity.this.dismissDialog();
                JSONObject obj = JSON.parseObject(response);
                if (obj.getBoolean("success")) {
                    JSONObject jsonObj = obj.getJSONObject("map");
                    // exists is read only when success is true, because map is parsed only on that
                    // branch.
                    boolean exists = jsonObj.getBoolean("exists");

                    if (exists) {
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
                LoginActivity.this.dismissDialog();
                ToastMaker.showShortToast("请检查网络");
            }
        });
    }

    /**
     * Resolves MainActivity within this package, then scans up to 10 running tasks for one whose
     * base activity is that component. It returns true only on a match, and false when the
     * component does not resolve or no listed task starts with it; callers use it to avoid
     * launching a second MainActivity.
     */
    private boolean existMainActivity() {
        Intent intent = new Intent();
        intent.setClassName(this, MainActivity.class.getName());
        ComponentName cmpName = intent.resolveActivity(getPackageManager());
        boolean flag = false;
        if (cmpName != null) {
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                if (taskInfo.baseActivity.equals(cmpName)) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * Handles the gesture-lock dialog shown from doLogin's callback: position 0 is "not now" and
     * position 1 is "set now", matching the order of the button labels passed to showAlertDialog.
     */
    @Override
    public void onButtonClicked(Dialog dialog, int position, Object tag) {
        if (position == 0) {
            // Not now: go to MainActivity if needed, tell the user where the gesture setting can
            // be changed later, post ActivityEvent(27) and close.
            if (!existMainActivity()) {
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
            }
            ToastMaker.showShortToast("可以在我的信息-手势密码 中进行修改");
            EventBus.getDefault().post(new ActivityEvent(27));
            finish();
        }
        if (position == 1) {
            // Set now: open the gesture editor and close this screen, leaving MainActivity to the
            // later flow.
            startActivity(new Intent(LoginActivity.this, GestureEditActivity.class));
            finish();
        }
    }

    /**
     * Serves the two prebuilt pages from pageview; instantiateItem returns the page view itself,
     * which is why isViewFromObject can compare by identity.
     */
    PagerAdapter mPagerAdapter = new PagerAdapter() {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return pageview.size();
        }

        // Uses the View-container overloads; pages are removed and re-added as the same objects
        // from pageview, so their widgets and typed text persist.
        @Override
        public void destroyItem(View container, int position, Object object) {

            ((ViewPager) container).removeView(pageview.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {

            ((ViewPager) container).addView(pageview.get(position));
            return pageview.get(position);
        }

    };

    /**
     * The back key behaves like the back icon, sending the toHome broadcast and opening
     * MainActivity, and then super.onBackPressed finishes this activity.
     */
    @Override
    public void onBackPressed() {
        LogM.LOGI("zhangsan", "zhangsan Login onBackPressed");
        this.toHomeFrag();
        super.onBackPressed();
    }

    /**
     * Sends the toHome broadcast and starts MainActivity without finishing this activity itself;
     * only the back key path closes it, through the default handling.
     */
    private void toHomeFrag() {
        Intent intent = new Intent();
        intent.setAction("toHome");
        LoginActivity.this.sendBroadcast(intent);
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
    }

    /**
     * After the base teardown, hides any soft keyboard through the login password's window token,
     * stops the countdown button if it was created and dismisses the custom keyboard popup.
     */
    @Override
    synchronized protected void onDestroy() {
        super.onDestroy();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_login_psw.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        if (tv_register_getcode != null) {
            tv_register_getcode.onDestroy();
        }
        mkeyboadcustomUtils.dismissPopuView_custom();
    }


    /*
     * 输入框 editText watcher
     */
    class Watcher implements TextWatcher {
        /**
         * The watched field, used only to keep its cursor at the end; which icon changes is
         * decided by focus, not by this field.
         */
        private EditText mEditText;

        public Watcher(EditText e) {
            mEditText = e;
        }

        int beforeTextLength = 0;
        int onTextLength = 0;
        boolean isChanged = false;

        int location = 0;
        private char[] tempChar;
        private StringBuffer buffer = new StringBuffer();
        int konggeNumberB = 0;

        /**
         * Acts on whichever field currently has focus rather than the watched one: text present
         * shows that field's clear icon and no text hides it, so a change to an unfocused field
         * leaves every icon as it was.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            onTextLength = s.length();
            LogM.LOGI("zhangsan", "zhangsan ggg aaa onTextLength = " + onTextLength);
            LogM.LOGI("zhangsan", "zhangsan ggg aaa mEditText = " + mEditText);
            // Moving the cursor to the end on every change keeps custom-keyboard input appending
            // after the last character.
            mEditText.setSelection(mEditText.getText().length());
            if (onTextLength > 0) {
                if (phone_login_regis_num.hasFocus()) {
                    image_regis_phone_clean.setVisibility(View.VISIBLE);
                } else if (code_register_et.hasFocus()) {
                    image_regis_mms_code_clean.setVisibility(View.VISIBLE);

                } else if (et_register_psw.hasFocus()) {
                    image_regis_psw_clean.setVisibility(View.VISIBLE);
                    LogM.LOGI("zhangsan", "zhangsan psw 111");
                    // Only the registration password is rated, and only while it has focus, so
                    // pswSten follows the last edit made there.
                    pswStrenth(s.toString());
                } else if (et_register_referrer.hasFocus()) {
                    image_regis_referrer_clean.setVisibility(View.VISIBLE);
                } else if (et_login_phone.hasFocus()) {
                    LogM.LOGI("zhangsan", "zhangsan ggg onTextLength = " + onTextLength);
                    image_phone_clean.setVisibility(View.VISIBLE);
                    // An 11-digit login phone moves focus to the password field, which fires that
                    // field's focus listener and opens the "abc" keyboard.
                    if(onTextLength == 11) {
                        image_phone_clean.clearFocus();
                        et_login_psw.requestFocus();
                    }
                } else if (et_login_psw.hasFocus()) {
                    image_psw_clean.setVisibility(View.VISIBLE);

                }
            } else {
                if (phone_login_regis_num.hasFocus()) {
                    image_regis_phone_clean.setVisibility(View.GONE);
                } else if (code_register_et.hasFocus()) {
                    image_regis_mms_code_clean.setVisibility(View.GONE);
                } else if (et_register_psw.hasFocus()) {
                    image_regis_psw_clean.setVisibility(View.GONE);
                } else if (et_register_referrer.hasFocus()) {
                    image_regis_referrer_clean.setVisibility(View.GONE);
                } else if (et_login_phone.hasFocus()) {
                    image_phone_clean.setVisibility(View.GONE);
                } else if (et_login_psw.hasFocus()) {
                    image_psw_clean.setVisibility(View.GONE);

                }
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    /**
     * Rates the registration password once it has 8 or more characters and keeps the label, hint
     * text and pswSten in step. Uppercase-with-digits and lowercase-with-digits are rated medium
     * or weak by how often adjacent characters break a run, while a mix of both letter cases and
     * digits is strong. Mixed text longer than 18 characters, or text with any character outside
     * letters and digits, matches no branch and changes nothing.
     */
    private void pswStrenth(String str) {
        if (str.length() > 7) {
            if (str.matches("^[0-9]+$")) {// 纯数字
                LogM.LOGI("zhangsan", "zhangsan psw 纯数字");
                // Every single-class password, digits only or letters only in any case, hides the
                // label and shows just the format hint.
                textview_psw_sten.setVisibility(View.GONE);
                textview_notice_txt.setText("登录密码为8-18位数字与字母组合");

            } else if (str.matches("^[a-z]+$")) {// 纯小写字母
                LogM.LOGI("zhangsan", "zhangsan psw 纯小写字母");
                textview_psw_sten.setVisibility(View.GONE);
                textview_notice_txt.setText("登录密码为8-18位数字与字母组合");
            } else if (str.matches("^[A-Z]+$")) {// 纯大写字母
                LogM.LOGI("zhangsan", "zhangsan psw 纯大写字母");
                textview_psw_sten.setVisibility(View.GONE);
                textview_notice_txt.setText("登录密码为8-18位数字与字母组合");
            } else if (str.matches("^[a-zA-Z]+$")) {// 输入的纯小写字母和大写字母
                LogM.LOGI("zhangsan", "zhangsan psw 输入的纯小写字母和大写字母");
                textview_psw_sten.setVisibility(View.GONE);
                textview_notice_txt.setText("登录密码为8-18位数字与字母组合");
            } else if (str.matches("^[A-Z0-9]{8,18}")) {// 大写字母和数字组合

                // 统计相邻字符不连续的次数
                numArrayList.clear();

                // Reached only with at least one uppercase letter and one digit, since the
                // single-class cases were caught above; matches requires the whole string, so the
                // length is 8 to 18 even without a trailing $.
                for (int k = 0; k < str.length(); k++) {
                    byte byte1 = charToByteAscii(str.charAt(k));
                    numArrayList.add((int) byte1);

                }
                int countA = 0;
                // Counts adjacent pairs whose codes differ by anything other than exactly 1, in
                // either direction, and stops once the count passes 1. For A1B2C3D4, A(65) to
                // 1(49) counts 1 and 1(49) to B(66) counts 2, giving medium; for ABCD1234 only
                // D(68) to 1(49) breaks the run, giving weak.
                for (int m = 0; m < numArrayList.size() - 1; m++) {
                    if (Math.abs(numArrayList.get(m)
                            - numArrayList.get(m + 1)) == 1) {// 连续字符
                        continue;// 如果是连续字符 跳过本次循环
                    } else {
                        countA = countA + 1;
                    }
                    // 不连续则计数加1，超过1次即可判定为中
                    if (countA <= 1) {// 不连续的字符为1个
                        // Below two breaks the scan continues, and the second break ends it early
                        // because the rating cannot change after that.
                        continue;

                    } else {
                        break;
                    }

                }
                // Two or more breaks rate the password medium and allow registration; one or none
                // rates it weak, shows the low-safety hint and makes doRegister refuse.
                if (countA > 1) {
                    pswSten = true;
                    textview_psw_sten.setVisibility(View.VISIBLE);
                    textview_psw_sten.setText("中");
                    textview_psw_sten.setTextColor(Color.parseColor("#2e3035"));
                    textview_notice_txt.setText("登录密码为8-18位数字与字母组合");
                    LogM.LOGI("zhangsan", "zhangsan psw 大写字母和数字 中");
                    LogM.LOGI("zhangsan", "zhangsan psw aa 将密码中的字母位置放到数组中 azArrayList 小写字母和数字 中");
                } else {
                    pswSten = false;
                    textview_psw_sten.setVisibility(View.VISIBLE);
                    textview_psw_sten.setText("弱");
                    textview_psw_sten.setTextColor(Color.parseColor("#fe2424"));
                    textview_notice_txt.setText("您的密码安全度较低请重新输入");
                    LogM.LOGI("zhangsan", "zhangsan psw 小写字母和数字 弱");
                    LogM.LOGI("zhangsan", "zhangsan psw aa 将密码中的字母位置放到数组中 azArrayList 小写字母和数字 弱");
                }

            } else if (str.matches("^[a-z0-9]{8,18}")) {// 小写字母和数字组合 判断连续

                // Same run count applied to lowercase letters with digits: a1b2c3d4 breaks at
                // a(97) to 1(49) and again at 1(49) to b(98), so it is medium, while abcdefg1
                // breaks only at g(103) to 1(49), so it is weak.
                azArrayList.clear();
                for (int k = 0; k < str.length(); k++) {
                    byte byte1 = charToByteAscii(str.charAt(k));
                    azArrayList.add((int) byte1);


                }
                int count = 0;
                for (int m = 0; m < azArrayList.size() - 1; m++) {
                    if (Math.abs(azArrayList.get(m)
                            - azArrayList.get(m + 1)) == 1) {
                        continue;// 如果是连续字符 跳过本次循环
                    } else {
                        count = count + 1;
                        // 不连续则计数加1，超过1次即可判定为中
                        if (count > 1) {
                            // A second break already decides medium, so the rest of the string is
                            // not scanned.
                            break;
                        }
                    }
                }
                if (count > 1) {
                    pswSten = true;
                    textview_psw_sten.setVisibility(View.VISIBLE);
                    textview_psw_sten.setText("中");
                    textview_psw_sten.setTextColor(Color.parseColor("#2e3035"));
                    textview_notice_txt.setText("登录密码为8-18位数字与字母组合");
                    LogM.LOGI("zhangsan", "zhangsan psw 小写字母和数字 中");
                    LogM.LOGI("zhangsan", "zhangsan psw aa 将密码中的字母位置放到数组中 azArrayList 小写字母和数字 中");
                } else {
                    pswSten = false;
                    textview_psw_sten.setVisibility(View.VISIBLE);
                    textview_psw_sten.setText("弱");
                    textview_psw_sten.setTextColor(Color.parseColor("#fe2424"));
                    textview_notice_txt.setText("您的密码安全度较低请重新输入");
                    LogM.LOGI("zhangsan", "zhangsan psw 小写字母和数字 弱");
                    LogM.LOGI("zhangsan", "zhangsan psw aa 将密码中的字母位置放到数组中 azArrayList 小写字母和数字 弱");
                }

            } else if (str.matches("^[A-Za-z0-9]{8,18}")) {// 大写字母和小写字母和数字
                // Reached only with both letter cases and at least one digit, since every narrower
                // mix was caught above; it is rated strong with no run check.
                pswSten = true;
                textview_psw_sten.setVisibility(View.VISIBLE);
                textview_psw_sten.setText("强");
                textview_psw_sten.setTextColor(Color.parseColor("#11dd16"));
                textview_notice_txt.setText("登录密码为8-18位数字与字母组合");
                LogM.LOGI("zhangsan", "zhangsan psw 大写字母和小写字母和数字 强");

            }
        } else {// 长度不足8位时隐藏
            // Under 8 characters the label is hidden and only the format hint shows.
            textview_psw_sten.setVisibility(View.GONE);
            textview_notice_txt.setText("登录密码为8-18位数字与字母组合");
        }

    }

    /**
     * char转ASCII
     */
    public byte charToByteAscii(char ch) {
        // Keeps the low 8 bits of the char; pswStrenth passes only ASCII letters and digits, where
        // this equals the character code, for example '1' gives 49 and 'a' gives 97.
        return (byte) ch;
    }
}
