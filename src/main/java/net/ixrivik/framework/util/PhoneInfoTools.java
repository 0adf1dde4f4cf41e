/*
 * Collects device and network details as strings for requests, catching failures so callers get
 * text back. Most methods need a Context for system services, while getSdkVersion and
 * getLocalIpAddress do not.
 */
package net.ixrivik.framework.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 手机信息工具: 取不到的值返回空串, 从不返回null
 */
public class PhoneInfoTools {

	// 获取当前网络的APN信息
	public static String getAPN(Context context) {
		// The same fallback text is returned both when no network is active and when the active
		// one has no extra info.
		String apninfo = "手机未取到网络信息";
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
		if (info != null) {
			apninfo = info.getExtraInfo();
			if (apninfo == null) {
				return "手机未取到网络信息";
			}
		}
		return apninfo;
	}

	// 设备ID
	public static String getIMEI(Context context) {
		try {
			// Without the phone-state permission, getDeviceId throws SecurityException, and any
			// exception here gives an empty string.
			String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	// 手机号码
	public static String getPhoneNum(Context context) {
		try {
			// The SIM may not hold the number, in which case null is returned and becomes an empty
			// string.
			String phone = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
			return phone == null ? "" : phone;
		} catch (Exception e) {
			return "";
		}
	}

	// 系统SDK版本
	public static String getSdkVersion() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	// 分辨率 宽*高
	public static String getDisplayMetrics(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Built as width, "*", height from the current display metrics, for example "720*1280".
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	// 浏览器UA
	public static String getUA(Context context) {
		try {
			String ua = WebSettings.getDefaultUserAgent(context);
			return ua == null ? "" : ua;
		} catch (Exception e) {
			return "";
		}
	}

	// 本机IP (第一个非回环的IPv4地址)
	public static String getLocalIpAddress() {
		try {
			// Interfaces are scanned in the order the system lists them, and the first
			// non-loopback IPv4 address wins, so with several networks up the choice depends on
			// that order.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
		}
		return "";
	}

	// 应用版本名
	public static String getVersionName(Context context) {
		try {
			// An unknown package name makes getPackageInfo throw, which gives an empty string.
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (Exception e) {
			return "";
		}
	}
}
