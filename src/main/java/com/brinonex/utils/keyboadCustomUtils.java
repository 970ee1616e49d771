/*
 * Shows a custom on-screen keyboard in a PopupWindow at the bottom of the activity and types into
 * a caller's EditText. A caller opens it with PopuView_custom, passing the panel type ("num" or
 * "abc"), a length cap, the target EditText and a StringBuffer. Each key press edits that shared
 * buffer in place and then copies the whole buffer into the EditText, so the buffer holds the
 * typed value and the caller can read it directly. The optional modes (clear key, decimal point,
 * leading zero) are switched on by calling changeText, changePoint or isNumCode after opening,
 * because opening resets all of them. The shift state in isBigAbc affects only letter keys.
 */
package com.brinonex.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinonex.R;

/**
 * Acts as the single click listener for every key view in the popup; onClick tells keys apart by
 * view id.
 */
public class keyboadCustomUtils implements View.OnClickListener{
	/**
	 * Used to inflate the keyboard layout and the layout that anchors the popup; it is the only
	 * state the constructor sets.
	 */
	public Activity activity;
	public Context context;	
	/**
	 * Target field, replaced on every open; the length cap is checked against its current text
	 * length, not against the buffer's length.
	 */
	private EditText mEitText;
	/**
	 * The two delete keys and the shift key are layouts rather than text views, so they are bound
	 * as RelativeLayout.
	 */
	private RelativeLayout rl_num_del,rl_abc_del,rl_big_switch;	
	/**
	 * The letter panel and the number panel; only one is visible at a time, chosen by the type on
	 * open and later by the panel-switch keys.
	 */
	private LinearLayout ll_key_abc,ll_key_num;
	private TextView textview_switch,textview_q,textview_w,textview_e,textview_r,textview_t,textview_y,textview_u;
	private TextView textview_i,textview_o,textview_p,textview_a,textview_s,textview_d,textview_f,textview_g,textview_h,textview_j,textview_k;
	private TextView textview_l,textview_z,textview_x,textview_c,textview_v,textview_b,textview_n,textview_m,textview_ok;	
	
	private TextView textview_num_one,textview_num_two,textview_num_three,textview_num_four,textview_num_five;
	private TextView textview_num_six,textview_num_serven,textview_num_eight,textview_num_zero,textview_num_nine;
	
	private TextView textview_num_abc;
	/**
	 * Letter keys append only while this equals "abc"; with any other value, such as "num", letter
	 * presses do nothing. Switching panels does not change it.
	 */
	private String keyType = "abc";
	/**
	 * A new PopupWindow is created on every open, and the previous one is dismissed first if it is
	 * still showing.
	 */
	public PopupWindow popupWindow_custom;
/** 图片*/
	private ImageView imageview_dissmis;
	/**
	 * Default cap, overwritten by the value passed on each open; a key is ignored once the
	 * EditText already holds this many characters.
	 */
	private int maxLength = 11;
	/**
	 * Shift state: true appends upper-case letters. It is toggled by the shift key and reset to
	 * false on every open.
	 */
	private boolean isBigAbc =false;
	/**
	 * Starts as an internal buffer, but PopuView_custom and changeStrBuffer replace it with the
	 * caller's object, which is then mutated in place.
	 */
	private StringBuffer editview_str_buffer = new StringBuffer();
	/**
	 * When true, the bottom-left number key clears the input; it is checked before isPoint, so it
	 * wins if both are set.
	 */
	boolean isInvestActivity = false;
	//是否可输入小数点
	boolean isPoint = false;
	/**
	 * When true, 0 may be typed into an empty buffer; otherwise a first 0 is ignored.
	 */
	boolean isNumCode = false;
	
	
	/**
	 * Only stores the activity; no views exist until PopuView_custom runs, so the other methods
	 * that touch key views need an open first.
	 */
	public keyboadCustomUtils(Activity mActivity) {
		this.activity = mActivity;
		
	}
	/**
	 * Returns false when the keyboard has never been opened, because the popup is still null then.
	 */
	public boolean issShowing(){
		boolean isshowing = false;
		if(popupWindow_custom!= null){
			isshowing =  popupWindow_custom.isShowing();
		}
		return isshowing;
	}
	/**
	 * Empties the buffer without touching the EditText; the old text stays visible until the next
	 * key press rewrites the field from the now-empty buffer.
	 */
	public void strBuffer_clear(){
		if(editview_str_buffer.length() != 0)
		{
			editview_str_buffer.setLength(0);
			LogM.LOGI("kbdlog", "kbdlog textview image_psw_clean");	
		}
	}
	/**
	 * Must be called after PopuView_custom: it needs textview_num_abc, which is bound there, and
	 * opening sets the flag back to false. It turns the bottom-left number key into a clear key
	 * and relabels it.
	 */
	public void changeText(){
		isInvestActivity = true;
		textview_num_abc.setText("清空");
	}
	/**
	 * Same order rule as changeText. It turns the bottom-left number key into a decimal-point key
	 * labelled "." that only works while isInvestActivity is false.
	 */
	public void changePoint(){
		isPoint = true;
		textview_num_abc.setText(".");
	}
	/**
	 * Must follow PopuView_custom, which resets the flag; it only affects a 0 pressed while the
	 * buffer is empty.
	 */
	public void isNumCode(){
		isNumCode = true;
	}
	/**
	 * Later keys append to the new buffer, but the EditText keeps its current text until the next
	 * key press copies this buffer into it.
	 */
	public void changeStrBuffer(StringBuffer stringBuffer){
		editview_str_buffer = stringBuffer;
	}
	/**
	 * Resets every mode flag and the shift state, dismisses any keyboard still showing, inflates
	 * and shows a fresh popup, then binds its keys. All state from the previous open is dropped
	 * except what the caller's buffer holds.
	 */
	public void PopuView_custom(String type , int maxLength,EditText editext, StringBuffer stringBuffer){
		this.mEitText= editext;
		this.keyType = type;
		this.editview_str_buffer = stringBuffer;
		this.maxLength = maxLength;
		isInvestActivity = false;
		isPoint = false;
		isNumCode = false;
		isBigAbc = false;
		// Closes the earlier popup before its field is overwritten, so the earlier one is not left
		// on screen.
		if(popupWindow_custom!= null&& popupWindow_custom.isShowing()){
			dismissPopuView_custom();
		}
		View popupWindow_view = activity.getLayoutInflater().inflate(R.layout.custom_psw_key_layout,null);
		// Full screen width, with a height that wraps the keyboard layout.
		popupWindow_custom = new PopupWindow(popupWindow_view, LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT, true);
		// Overrides the true passed to the constructor, so the popup does not take input focus
		// away from the activity window that holds the EditText.
		popupWindow_custom.setFocusable(false);
		popupWindow_custom.setAnimationStyle(R.style.AnimationDownFade);  
		// showAtLocation takes this view only as its parent argument; Gravity.BOTTOM with zero
		// offsets places the keyboard at the bottom edge.
		View parent = activity.getLayoutInflater().inflate(R.layout.activity_invest_layout, null);
		popupWindow_custom.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		LogM.LOGI("kbdlog", "kbdlog textview abc textview click PopuView_custom");
		// The key fields are assigned here, after the popup is shown; onClick, changeText,
		// changePoint and the case relabeling methods all rely on them.
		initPopuView_Custom(popupWindow_view,type);
	}
	/**
	 * Finds every key in the freshly inflated view and registers this object as its click
	 * listener. The fields then point at this popup's views, replacing any from an earlier open.
	 */
	public void initPopuView_Custom(View view, String type){
		rl_num_del=(RelativeLayout) view.findViewById(R.id.rl_num_del);
		
		rl_abc_del=(RelativeLayout) view.findViewById(R.id.rl_abc_del);
		rl_big_switch=(RelativeLayout) view.findViewById(R.id.rl_big_switch);
		ll_key_abc = (LinearLayout) view.findViewById(R.id.ll_key_abc);
		ll_key_num = (LinearLayout) view.findViewById(R.id.ll_key_num);
		
		// Only the exact strings "num" and "abc" set visibility; any other type leaves both panels
		// as the layout inflates them.
		if(type.equals("num")){
			ll_key_num.setVisibility(View.VISIBLE);
			ll_key_abc.setVisibility(View.GONE);
		}else if(type.equals("abc")){
			ll_key_num.setVisibility(View.GONE);
			ll_key_abc.setVisibility(View.VISIBLE);
		}
		textview_switch=(TextView) view.findViewById(R.id.textview_switch);
		textview_q=(TextView) view.findViewById(R.id.textview_q);
		textview_w=(TextView) view.findViewById(R.id.textview_w);
		textview_e=(TextView) view.findViewById(R.id.textview_e);
		textview_r=(TextView) view.findViewById(R.id.textview_r);
		textview_t=(TextView) view.findViewById(R.id.textview_t);
		textview_y=(TextView) view.findViewById(R.id.textview_y);
		textview_u=(TextView) view.findViewById(R.id.textview_u);
		textview_i=(TextView) view.findViewById(R.id.textview_i);
		textview_o=(TextView) view.findViewById(R.id.textview_o);
		textview_p=(TextView) view.findViewById(R.id.textview_p);
		textview_a=(TextView) view.findViewById(R.id.textview_a);
		textview_s=(TextView) view.findViewById(R.id.textview_s);
		textview_d=(TextView) view.findViewById(R.id.textview_d);
		textview_f=(TextView) view.findViewById(R.id.textview_f);
		textview_g=(TextView) view.findViewById(R.id.textview_g);
		textview_h=(TextView) view.findViewById(R.id.textview_h);
		textview_j=(TextView) view.findViewById(R.id.textview_j);
		textview_k=(TextView) view.findViewById(R.id.textview_k);
		textview_l=(TextView) view.findViewById(R.id.textview_l);
		textview_z=(TextView) view.findViewById(R.id.textview_z);
		textview_x=(TextView) view.findViewById(R.id.textview_x);
		textview_c=(TextView) view.findViewById(R.id.textview_c);
		textview_v=(TextView) view.findViewById(R.id.textview_v);
		textview_b=(TextView) view.findViewById(R.id.textview_b);
		textview_n=(TextView) view.findViewById(R.id.textview_n);
		textview_m=(TextView) view.findViewById(R.id.textview_m);
		textview_ok=(TextView) view.findViewById(R.id.textview_ok);
		
		textview_num_one = (TextView) view.findViewById(R.id.textview_num_one);
		textview_num_two = (TextView) view.findViewById(R.id.textview_num_two);
		textview_num_three = (TextView) view.findViewById(R.id.textview_num_three);
		textview_num_four = (TextView) view.findViewById(R.id.textview_num_four);
		textview_num_five = (TextView) view.findViewById(R.id.textview_num_five);
		textview_num_six = (TextView) view.findViewById(R.id.textview_num_six);
		textview_num_serven = (TextView) view.findViewById(R.id.textview_num_serven);
		textview_num_eight = (TextView) view.findViewById(R.id.textview_num_eight);
		textview_num_zero = (TextView) view.findViewById(R.id.textview_num_zero);
		textview_num_nine = (TextView) view.findViewById(R.id.textview_num_nine);
		textview_num_abc = (TextView) view.findViewById(R.id.textview_num_abc);
		imageview_dissmis = (ImageView) view.findViewById(R.id.imageview_dissmis);
		
		// Keys on both panels are registered whatever the type, so they keep working after the
		// user switches panels.
		textview_num_one.setOnClickListener(this);
		textview_num_two.setOnClickListener(this);
		textview_num_three.setOnClickListener(this);
		textview_num_four.setOnClickListener(this);
		textview_num_five.setOnClickListener(this);
		textview_num_six.setOnClickListener(this);
		textview_num_serven.setOnClickListener(this);
		textview_num_eight.setOnClickListener(this);
		textview_num_zero.setOnClickListener(this);
		textview_num_nine.setOnClickListener(this);
		textview_num_abc.setOnClickListener(this);
		
		textview_switch.setOnClickListener(this);
		rl_num_del.setOnClickListener(this);
		rl_abc_del.setOnClickListener(this);
		rl_big_switch.setOnClickListener(this);
		textview_q.setOnClickListener(this);
		textview_w.setOnClickListener(this);
		textview_e.setOnClickListener(this);
		textview_r.setOnClickListener(this);
		textview_t.setOnClickListener(this);
		textview_y.setOnClickListener(this);
		textview_u.setOnClickListener(this);
		textview_i.setOnClickListener(this);
		textview_o.setOnClickListener(this);
		textview_p.setOnClickListener(this);
		textview_a.setOnClickListener(this);
		textview_s.setOnClickListener(this);
		textview_d.setOnClickListener(this);
		textview_f.setOnClickListener(this);
		textview_g.setOnClickListener(this);
		textview_h.setOnClickListener(this);
		textview_j.setOnClickListener(this);
		textview_k.setOnClickListener(this);
		textview_l.setOnClickListener(this);
		textview_z.setOnClickListener(this);
		textview_x.setOnClickListener(this);
		textview_c.setOnClickListener(this);
		textview_v.setOnClickListener(this);
		textview_b.setOnClickListener(this);
		textview_n.setOnClickListener(this);
		textview_m.setOnClickListener(this);
		textview_ok.setOnClickListener(this);
		imageview_dissmis.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		LogM.LOGI("kbdlog", "kbdlog textview abc rl_big_switch textview_q isBigAb111111111");
		switch (v.getId()) {
		case R.id.imageview_dissmis:
			dismissPopuView_custom();
			break;
		// Each letter case follows one pattern: act only in "abc" mode and only while the EditText
		// holds fewer than maxLength characters, append the upper- or lower-case letter according
		// to isBigAbc, then rewrite the whole field from the buffer. For example, with maxLength
		// 11 and eleven characters shown, q is ignored.
		case R.id.textview_q:
			LogM.LOGI("kbdlog", "kbdlog textview abc rl_big_switch textview_q isBigAbc = "+isBigAbc);
			if (keyType.equals("abc")) {
				if(mEitText.length() < maxLength){
					if (isBigAbc) {	
						LogM.LOGI("kbdlog", "kbdlog textview abc rl_big_switch textview_q isBigAbc Q ");
						editview_str_buffer.append("Q");
					} else {
						editview_str_buffer.append("q");
					}
					mEitText.setText(editview_str_buffer);
				}
			}
			LogM.LOGI("kbdlog", "kbdlog textview abc 111 textview_q");
			
			break;
		case R.id.textview_w:
			if (keyType.equals("abc")) {
				if(mEitText.length() < maxLength){
					if (isBigAbc) {
						editview_str_buffer.append("W");
					} else {
						editview_str_buffer.append("w");
					}
					mEitText.setText(editview_str_buffer);
				}
			}
			LogM.LOGI("kbdlog", "kbdlog textview abc textview_w");
			break;
		case R.id.textview_e:
			if (keyType.equals("abc")) {
				if(mEitText.length() < maxLength){
					if (isBigAbc) {
						editview_str_buffer.append("E");
					} else {
						editview_str_buffer.append("e");
					}
					mEitText.setText(editview_str_buffer);
				}
			}
			LogM.LOGI("kbdlog", "kbdlog textview abc textview_e");
			break;
		case R.id.textview_r:
			if (keyType.equals("abc")) {
				if(mEitText.length() < maxLength){
					if (isBigAbc) {
						editview_str_buffer.append("R");
					} else {
						editview_str_buffer.append("r");
					}
					mEitText.setText(editview_str_buffer);
				}
			}
			LogM.LOGI("kbdlog", "kbdlog textview abc textview_r");
			break;
		case R.id.textview_t:
			if (keyType.equals("abc")) {
				if(mEitText.length() < maxLength){
					if (isBigAbc) {
						editview_str_buffer.append("T");
					} else {
						editview_str_buffer.append("t");
					}
					mEitText.setText(editview_str_buffer);
				}
			}
			LogM.LOGI("kbdlog", "kbdlog textview abc textview_t");
			break;
		case R.id.textview_y:
			if (keyType.equals("abc")) {
				if(mEitText.length() < maxLength){
					if (isBigAbc) {
						editview_str_buffer.append("Y");
					} else {
						editview_str_buffer.append("y");
					}
					mEitText.setText(editview_str_buffer);
				}
			}
			LogM.LOGI("kbdlog", "kbdlog textview abc textview_y");
			break;
		case R.id.textview_u:
			if (keyType.equals("abc")) {
				if(mEitText.length() < maxLength){
					if (isBigAbc) {
						editview_str_buffer.append("U");
					} else {
						editview_str_buffer.append("u");
					}
					mEitText.setText(editview_str_buffer);
				}
			}
			LogM.LOGI("kbdlog", "kbdlog textview abc textview_u");
			break;
		case R.id.textview_i:
			if (keyType.equals("abc")) {
				if(mEitText.length() < maxLength){
					if (isBigAbc) {
						editview_str_buffer.append("I");
					} else {
						editview_str_buffer.append("i");
					}
					mEitText.setText(editview_str_buffer);
				}
			}
			LogM.LOGI("kbdlog", "kbdlog textview abc textview_i");
			break;
		case R.id.textview_o:
			if (keyType.equals("abc")) {
				if(mEitText.length() < maxLength){
					if (isBigAbc) {
						editview_str_buffer.append("O");
					} else {
						editview_str_buffer.append("o");
					}
					mEitText.setText(editview_str_buffer);
				}
			}
			LogM.LOGI("kbdlog", "kbdlog textview abc textview_o");
			break;
		case R.id.textview_p:
			if (keyType.equals("abc")) {
				if(mEitText.length() < maxLength){
					if (isBigAbc) {
						editview_str_buffer.append("P");
					} else {
						editview_str_buffer.append("p");
					}
					mEitText.setText(editview_str_buffer);
				}
			}
			LogM.LOGI("kbdlog", "kbdlog textview abc textview_p");
			break;
		case R.id.textview_a:
			if (keyType.equals("abc")) {
				if(mEitText.length() < maxLength){
					if (isBigAbc) {
						editview_str_buffer.append("A");
					} else {
						editview_str_buffer.append("a");
					}
					mEitText.setText(editview_str_buffer);
				}
			}
			LogM.LOGI("kbdlog", "kbdlog textview abc textview_a");
			break;
		case R.id.textview_s:
			if (keyType.equals("abc")) {
				if(mEitText.length() < maxLength){
					if (isBigAbc) {
						editview_str_buffer.append("S");
					} else {
						editview_str_buffer.append("s");
					}
					mEitText.setText(editview_str_buffer);
				}
			}
			LogM.LOGI("kbdlog", "kbdlog textview abc textview_s");
			break;
		case R.id.textview_d:
			if (keyType.equals("abc")) {
				if(mEitText.length() < maxLength){
					if (isBigAbc) {
						editview_str_buffer.append("D");
					} else {
						editview_str_buffer.append("d");
					}
					mEitText.setText(editview_str_buffer);
				}
			}
			LogM.LOGI("kbdlog", "kbdlog textview abc textview_d");
			break;
		case R.id.textview_f:
			if (keyType.equals("abc")) {
				if(mEitText.length() < maxLength){
					if (isBigAbc) {
						editview_str_buffer.append("F");
					} else {
						editview_str_buffer.append("f");
					}
					mEitText.setText(editview_str_buffer);
				}
			}
			LogM.LOGI("kbdlog", "kbdlog textview abc textview_f");
			break;
		case R.id.textview_g:
			if (keyType.equals("abc")) {
				if(mEitText.length() < maxLength){
					if (isBigAbc) {
						editview_str_buffer.append("G");
					} else {
						editview_str_buffer.append("g");
					}
					mEitText.setText(editview_str_buffer);
				}
			}
			LogM.LOGI("kbdlog", "kbdlog textview abc textview_g");
			break;
		case R.id.textview_h:
			if (keyType.equals("abc")) {
				if(mEitText.length() < maxLength){
					if (isBigAbc) {
						editview_str_buffer.append("H");
					} else {
						editview_str_buffer.append("h");
					}
					mEitText.setText(editview_str_buffer);
				}
			}
			LogM.LOGI("kbdlog", "kbdlog textview abc textview_h");
			break;
		case R.id.textview_j:
			if (keyType.equals("abc")) {
				if(mEitText.length() < maxLength){
					if (isBigAbc) {
						editview_str_buffer.append("J");
					} else {
						editview_str_buffer.append("j");
					}
					mEitText.setText(editview_str_buffer);
				}
			}
			LogM.LOGI("kbdlog", "kbdlog textview abc textview_j");
			break;
		case R.id.textview_k:
			if (keyType.equals("abc")) {
				if(mEitText.length() < maxLength){
					if (isBigAbc) {
						editview_str_buffer.append("K");
					} else {
						editview_str_buffer.append("k");
					}
					mEitText.setText(editview_str_buffer);
				}
			}
			LogM.LOGI("kbdlog", "kbdlog textview abc textview_k");
			break;
		case R.id.textview_l:
			if (keyType.equals("abc")) {
				if(mEitText.length() < maxLength){
					if (isBigAbc) {
						editview_str_buffer.append("L");
					} else {
						editview_str_buffer.append("l");
					}
					mEitText.setText(editview_str_buffer);
				}
			}
			LogM.LOGI("kbdlog", "kbdlog textview abc textview_l");
			break;
		// Flips the shift state and relabels the letter keys to match. The case of the appended
		// letter is read from isBigAbc at press time, not from the labels.
		case R.id.rl_big_switch:
			LogM.LOGI("kbdlog", "kbdlog textview abc rl_big_switch isBigAbc = "+isBigAbc);
			if (!isBigAbc) {
				isBigAbc = true;
				setAbcBig();
			} else {
				isBigAbc = false;
				setAbcSmall();
			}
			break;
		case R.id.textview_z:
			if (keyType.equals("abc")) {
				if(mEitText.length() < maxLength){
					if (isBigAbc) {
						editview_str_buffer.append("Z");
					} else {
						editview_str_buffer.append("z");
					}
					mEitText.setText(editview_str_buffer);
				}
			}
			LogM.LOGI("kbdlog", "kbdlog textview abc textview_z");
			break;
		case R.id.textview_x:
			if (keyType.equals("abc")) {
				if(mEitText.length() < maxLength){
					if (isBigAbc) {
						editview_str_buffer.append("X");
					} else {
						editview_str_buffer.append("x");
					}
					mEitText.setText(editview_str_buffer);
				}
			}
			LogM.LOGI("kbdlog", "kbdlog textview abc textview_x");
			break;
		case R.id.textview_c:
			if (keyType.equals("abc")) {
				if(mEitText.length() < maxLength){
					if (isBigAbc) {
						editview_str_buffer.append("C");
					} else {
						editview_str_buffer.append("c");
					}
					mEitText.setText(editview_str_buffer);
				}
			}
			LogM.LOGI("kbdlog", "kbdlog textview abc textview_c");
			break;
		case R.id.textview_v:
			if (keyType.equals("abc")) {
				if(mEitText.length() < maxLength){
					if (isBigAbc) {
						editview_str_buffer.append("V");
					} else {
						editview_str_buffer.append("v");
					}
					mEitText.setText(editview_str_buffer);
				}
			}
			LogM.LOGI("kbdlog", "kbdlog textview abc textview_v");
			break;
		case R.id.textview_b:
			if (keyType.equals("abc")) {
				if(mEitText.length() < maxLength){
					if (isBigAbc) {
						editview_str_buffer.append("B");
					} else {
						editview_str_buffer.append("b");
					}
					mEitText.setText(editview_str_buffer);
				}
			}
			LogM.LOGI("kbdlog", "kbdlog textview abc textview_b");
			break;
		case R.id.textview_n:
			if (keyType.equals("abc")) {
				if(mEitText.length() < maxLength){
					if (isBigAbc) {
						editview_str_buffer.append("N");
					} else {
						editview_str_buffer.append("n");
					}
					mEitText.setText(editview_str_buffer);
				}
			}
			LogM.LOGI("kbdlog", "kbdlog textview abc textview_n");
			break;
		case R.id.textview_m:
			if (keyType.equals("abc")) {
				if(mEitText.length() < maxLength){
					if (isBigAbc) {
						editview_str_buffer.append("M");
					} else {
						editview_str_buffer.append("m");
					}
					mEitText.setText(editview_str_buffer);
				}
			}
			LogM.LOGI("kbdlog", "kbdlog textview abc textview_m");
			break;
		// Backspace for the letter panel removes the buffer's last character and redisplays it; if
		// the buffer is already empty it still blanks the EditText.
		case R.id.rl_abc_del:
			int loc_ = editview_str_buffer.length();
			if (loc_  > 0) {
				editview_str_buffer.deleteCharAt(loc_ -1);
				mEitText.setText(editview_str_buffer);
			} else {
				mEitText.setText("");
			}
			
			break;
		// Shows the number panel but keeps keyType, so after switching, letter keys still follow
		// the mode chosen on open.
		case R.id.textview_switch:
			ll_key_abc.setVisibility(View.GONE);
			ll_key_num.setVisibility(View.VISIBLE);
			break;
		case R.id.textview_ok:
			dismissPopuView_custom();
			break;
		// Each digit key checks the length cap, then allows at most two digits after a decimal
		// point. With "12.34" the length is 5 and the point is at index 2, so 5-1-2 = 2 > 1 and
		// the digit is dropped; with "12.3" it is 1, so the digit is appended. Digit keys do not
		// check keyType.
		case R.id.textview_num_one:
			LogM.LOGI("kbdlog", "kbdlog textview abc textview_m aa keyType = "+keyType);
			LogM.LOGI("kbdlog", "kbdlog textview abc textview_m aa maxLength = "+maxLength);
			LogM.LOGI("kbdlog", "kbdlog textview abc textview_m aa mEitText.length() = "+mEitText.length());
			if(mEitText.length() < maxLength){
				if(editview_str_buffer.toString().contains(".")&&( (editview_str_buffer.length()-1 - editview_str_buffer.toString().indexOf(".")) >1)){
					LogM.LOGI("kbdlog", "kbdlog textview abc textview_m aa append 不让输入了");
				}else{
					LogM.LOGI("kbdlog", "kbdlog textview abc textview_m aa append");
					editview_str_buffer.append("1");
					mEitText.setText(editview_str_buffer);
				}
			}
			break;
		case R.id.textview_num_two:
			if(mEitText.length() < maxLength){
				if(editview_str_buffer.toString().contains(".")&& (editview_str_buffer.length()-1 - editview_str_buffer.toString().indexOf(".")) >1){
				}else{
					editview_str_buffer.append("2");
					mEitText.setText(editview_str_buffer);
				}
			}
			break;
		case R.id.textview_num_three:
			if(mEitText.length() < maxLength){
				if(editview_str_buffer.toString().contains(".")&&( (editview_str_buffer.length()-1 - editview_str_buffer.toString().indexOf(".")) >1)){
				}else{
					editview_str_buffer.append("3");
					mEitText.setText(editview_str_buffer);
				}
			}
			break;
		case R.id.textview_num_four:
			if(mEitText.length() < maxLength){
				if(editview_str_buffer.toString().contains(".")&&( (editview_str_buffer.length()-1 - editview_str_buffer.toString().indexOf(".")) >1)){
				}else{
					editview_str_buffer.append("4");
					mEitText.setText(editview_str_buffer);
				}
			}
			break;
		case R.id.textview_num_five:
			if(mEitText.length() < maxLength){
				if(editview_str_buffer.toString().contains(".")&&( (editview_str_buffer.length()-1 - editview_str_buffer.toString().indexOf(".")) >1)){
				}else{
					editview_str_buffer.append("5");
					mEitText.setText(editview_str_buffer);
				}
			}
			break;
		case R.id.textview_num_six:
			if(mEitText.length() < maxLength){
				if(editview_str_buffer.toString().contains(".")&&( (editview_str_buffer.length()-1 - editview_str_buffer.toString().indexOf(".")) >1)){
				}else{
					editview_str_buffer.append("6");
					mEitText.setText(editview_str_buffer);
				}
			}
			break;
		case R.id.textview_num_serven:
			if(mEitText.length() < maxLength){
				if(editview_str_buffer.toString().contains(".")&& (editview_str_buffer.length()-1 - editview_str_buffer.toString().indexOf(".")) >1){
				}else{
					editview_str_buffer.append("7");
					mEitText.setText(editview_str_buffer);
				}
			}
			break;
		case R.id.textview_num_eight:
			if(mEitText.length() < maxLength){
				if(editview_str_buffer.toString().contains(".")&&( (editview_str_buffer.length()-1 - editview_str_buffer.toString().indexOf(".")) >1)){
				}else{
					editview_str_buffer.append("8");
					mEitText.setText(editview_str_buffer);
				}
			}
			break;
		case R.id.textview_num_nine:
			if(mEitText.length() < maxLength){
				if(editview_str_buffer.toString().contains(".")&&( (editview_str_buffer.length()-1 - editview_str_buffer.toString().indexOf(".")) >1)){
				}else{
					editview_str_buffer.append("9");
					mEitText.setText(editview_str_buffer);
				}
			}
			break;
		// This key has three roles, checked in order: clear the input when isInvestActivity is
		// set, insert a decimal point when isPoint is set, otherwise switch back to the letter
		// panel.
		case R.id.textview_num_abc:
			if(isInvestActivity){
				// Empties the shared buffer and the field together, so the next digit starts a new
				// value.
				if(editview_str_buffer.length() != 0)
				{
					editview_str_buffer.setLength(0);
					LogM.LOGI("kbdlog", "kbdlog textview image_psw_clean");	
				}
				mEitText.setText("");
			}else{
				if(isPoint){
					// A point is added only after at least one character and only if none is
					// present, so a value can neither start with "." nor hold two of them.
					if (editview_str_buffer.length() != 0) {
						if(editview_str_buffer.toString().contains(".")){
							// 已经有点了
							LogM.LOGI("kbdlog", "kbdlog textview image_psw_clean 已经有点了");	
						}else{
							// 没有点
							LogM.LOGI("kbdlog", "kbdlog textview image_psw_clean 没有点");	
							editview_str_buffer.append(".");
							mEitText.setText(editview_str_buffer);
						}
					}
				}else{
					// Shows the letter panel; keyType stays as it was set on open.
					ll_key_abc.setVisibility(View.VISIBLE);
					ll_key_num.setVisibility(View.GONE);
				}
			}
			break;
		// A 0 on a non-empty buffer follows the same cap and two-decimals rules as the other
		// digits. On an empty buffer it is added only in isNumCode mode, so "0" cannot start the
		// value otherwise, while "10" is still possible.
		case R.id.textview_num_zero:
			if (editview_str_buffer.length() != 0) {
				if(mEitText.length() < maxLength){
					if(editview_str_buffer.toString().contains(".")&&( (editview_str_buffer.length()-1 - editview_str_buffer.toString().indexOf(".")) >1)){
					}else{
						editview_str_buffer.append("0");
						mEitText.setText(editview_str_buffer);
					}
				}
			}else{
				if( isNumCode){
					editview_str_buffer.append("0");
					mEitText.setText(editview_str_buffer);
				}
			}
			break;
		// Backspace for the number panel; it works like the letter panel's delete key, including
		// blanking the field when the buffer is empty.
		case R.id.rl_num_del:
			int loc = editview_str_buffer.length();
			if (loc > 0) {
				editview_str_buffer.deleteCharAt(loc-1);
				mEitText.setText(editview_str_buffer);
			} else {
				mEitText.setText("");
			}
			break;
			default:
				break;
		}
	}
	/**
	 * Does nothing when the keyboard has never been opened. It leaves the buffer, the EditText and
	 * the mode flags unchanged.
	 */
	public void dismissPopuView_custom(){
		if (popupWindow_custom != null ) {
			popupWindow_custom.dismiss();
		}
	}
	/**
	 * Changes only the key labels to upper case; the letter that is appended depends on isBigAbc,
	 * which the shift case sets before calling this.
	 */
	public void setAbcBig(){
		textview_q.setText("Q");
		textview_w.setText("W");
		textview_e.setText("E");
		textview_m.setText("M");
		textview_r.setText("R");
		textview_t.setText("T");
		textview_y.setText("Y");
		textview_u.setText("U");
		textview_i.setText("I");
		textview_o.setText("O");
		textview_p.setText("P");
		textview_a.setText("A");
		textview_s.setText("S");
		textview_d.setText("D");
		textview_f.setText("F");
		textview_g.setText("G");
		textview_h.setText("H");
		textview_j.setText("J");
		textview_k.setText("K");
		textview_l.setText("L");
		textview_z.setText("Z");
		textview_x.setText("X");
		textview_c.setText("C");
		textview_v.setText("V");
		textview_b.setText("B");
		textview_n.setText("N");
	}
	/**
	 * Restores the lower-case labels; it is called when the shift key turns isBigAbc back to
	 * false.
	 */
	public void setAbcSmall(){
		textview_q.setText("q");
		textview_w.setText("w");
		textview_e.setText("e");
		textview_r.setText("r");
		textview_t.setText("t");
		textview_y.setText("y");
		textview_u.setText("u");
		textview_i.setText("i");
		textview_o.setText("o");
		textview_p.setText("p");
		textview_a.setText("a");
		textview_s.setText("s");
		textview_d.setText("d");
		textview_f.setText("f");
		textview_g.setText("g");
		textview_h.setText("h");
		textview_j.setText("j");
		textview_k.setText("k");
		textview_l.setText("l");
		textview_z.setText("z");
		textview_x.setText("x");
		textview_c.setText("c");
		textview_v.setText("v");
		textview_b.setText("b");
		textview_n.setText("n");
		textview_m.setText("m");
	}
		
}
