package com.brinonex.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device identifiers sent with login, registration and password changes: MAC address, IMEI and
 * Android id. A device that gives none (no permission, newer Android, no such interface) gets
 * "02:00:00:00:00:00" for the MAC and "" for the others.
 */
public class NetUtils {

	/** What Android reports when it hides the MAC address. */
	public static final String DEFAULT_MAC = "02:00:00:00:00:00";

	/** The Wi-Fi MAC address, or that of wlan0 when Wi-Fi hides it. */
	public static String getAdresseMAC(Context context) {
		String mac = null;
		try {
			WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifiManager.getConnectionInfo();
			if (info != null) {
				mac = info.getMacAddress();
			}
		} catch (Exception e) {
			LogM.LOGI("devlog", "devlog NetUtils wifi mac: " + e);
		}
		if (mac == null || mac.length() == 0 || DEFAULT_MAC.equals(mac)) {
			mac = getMac();
		}
		return mac;
	}

	/** The MAC address of the wlan0 interface. */
	public static String getMac() {
		try {
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (!"wlan0".equalsIgnoreCase(nif.getName())) {
					continue;
				}
				byte[] bytes = nif.getHardwareAddress();
				if (bytes == null || bytes.length == 0) {
					continue;
				}
				StringBuilder sb = new StringBuilder();
				for (byte b : bytes) {
					if (sb.length() > 0) {
						sb.append(':');
					}
					sb.append(String.format("%02x", b & 0xff));
				}
				return sb.toString();
			}
		} catch (Exception e) {
			LogM.LOGI("devlog", "devlog NetUtils wlan0 mac: " + e);
		}
		return DEFAULT_MAC;
	}

	@SuppressWarnings("deprecation")
	public static String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			if (imei != null) {
				return imei;
			}
		} catch (Exception e) {
			LogM.LOGI("devlog", "devlog NetUtils imei: " + e);
		}
		return "";
	}

	public static String getAndroidId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}
}
