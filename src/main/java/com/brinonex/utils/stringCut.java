package com.brinonex.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * Number, date, phone and password text helpers of the screens.
 */
public class stringCut {

	/** 12345.6 -> "12345.60": amounts with two decimals (CashOutAct reads its fee back with Double.valueOf). */
	public static String getNumKb(double num) {
		return new DecimalFormat("0.00").format(num);
	}

	/** 50000 -> "50000", 5.5 -> "5.5": decimals only where there are any. */
	public static String getNumKbs(double num) {
		return new DecimalFormat("0.##").format(num);
	}

	/** 1234.567 -> "1234.56": two decimals cut down, never more than the amount. */
	public static String getNumIntPointTwo(double num) {
		return new BigDecimal(String.valueOf(num)).setScale(2, RoundingMode.DOWN).toPlainString();
	}

	/** ms -> "2016-09-28" */
	public static String getDateYearToString(long time) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	/** ms -> "2016.09.28" */
	public static String getDateYearToString2(long time) {
		return new SimpleDateFormat("yyyy.MM.dd").format(new Date(time));
	}

	/** ms -> "2016-09-28 14:05" */
	public static String getDateTimeToStringheng(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}

	/** The date days after time, as "2016-09-30". */
	public static String getNextTwoDate(long time, int days) {
		return getDateYearToString(time + days * 24L * 60 * 60 * 1000);
	}

	/** "45.67" -> "45": the whole percent of a progress value. */
	public static String pertCut(String pert) {
		int point = pert.indexOf(".");
		return point < 0 ? pert : pert.substring(0, point);
	}

	/** "13800138000" -> "138****8000" */
	public static String phoneCut(String phone) {
		if (phone == null || phone.length() < 11) {
			return phone;
		}
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

	/** A login password holds both digits and letters, 8 to 18 of them. */
	public static boolean ispsd(String psd) {
		return Pattern.matches("^(?=.*[0-9])(?=.*[a-zA-Z])[0-9a-zA-Z]{8,18}$", psd);
	}

	/** "138 0013 8000" -> "13800138000" */
	public static String space_Cut(String str) {
		return str.replace(" ", "");
	}
}
