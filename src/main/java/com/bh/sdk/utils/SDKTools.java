package com.bh.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Device, app and network helpers of the union SDK.
 */
public class SDKTools {
	private static final String TAG = "BHSDK";
	private static final String PREFERENCES_NAME = "bhsdk";

	public static void logd(String msg) {
		Log.d(TAG, msg);
	}

	public static void loge(String msg) {
		Log.e(TAG, msg);
	}

	/**
	 * The promotion id of this build: the manifest meta-data "CPSID", "" when absent.
	 */
	public static String GetCPSID(Context context) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			if (metaData != null && metaData.containsKey("CPSID")) {
				// valueOf is needed because numeric meta-data is read as a number: 1001 comes back
				// as an Integer and becomes "1001".
				return String.valueOf(metaData.get("CPSID"));
			}
		} catch (Exception e) {
			loge("GetCPSID: " + e);
		}
		return "";
	}

	/**
	 * The device id, or ANDROID_ID where the device id cannot be read; "" when neither is known.
	 */
	public static String GetIMEI(Context context) {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Can throw, for example without the phone-state permission, or return null on a
			// device without telephony. Both cases fall through to ANDROID_ID.
			id = tm.getDeviceId();
		} catch (Exception e) {
			logd("GetIMEI: device id not readable: " + e);
		}
		if (id == null || id.isEmpty()) {
			try {
				id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			} catch (Exception e) {
				loge("GetIMEI: " + e);
			}
		}
		// Never null, so callers can use the result directly.
		return id == null ? "" : id;
	}

	/**
	 * The current time as yyyyMMddHHmmss.
	 */
	public static String GetTime(Context context) {
		// Always 14 digits, in the device's time zone. Locale.US keeps locales that use other
		// digits from changing them.
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
	}

	public static boolean getSharedPreferences(Context context, String key) {
		// A key that is absent reads as false.
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(key, false);
	}

	public static void putSharedPreferences(Context context, String key, boolean value) {
		// commit writes synchronously, so the value is stored when this returns.
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network, or one that is still connecting, both count as unavailable.
		return info != null && info.isConnected();
	}

	/**
	 * The Wi-Fi MAC address, "" when unavailable.
	 */
	public static String getMacAddress(Context context) {
		try {
			// Uses the application context, so the service is not tied to an activity.
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wm.getConnectionInfo();
			if (info != null && info.getMacAddress() != null) {
				return info.getMacAddress();
			}
		} catch (Exception e) {
			loge("getMacAddress: " + e);
		}
		return "";
	}

	public static String GetVersionName(Context context) {
		try {
			String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			// versionName can be unset in the manifest, so null becomes "".
			return versionName == null ? "" : versionName;
		} catch (Exception e) {
			loge("GetVersionName: " + e);
			return "";
		}
	}

	/**
	 * True only when remote is newer than local, comparing dotted numbers left to right; a missing
	 * part counts as 0 (1.0 vs 1.0.1 is newer). An empty, null or non-numeric remote is not newer;
	 * a non-numeric part of local counts as 0.
	 */
	public static boolean CompareVersion(String local, String remote) {
		if (remote == null || remote.trim().isEmpty()) {
			return false;
		}
		// Splits on dots: "1.2.10" gives 1, 2, 10, so 10 beats 9 as a number, not as text.
		String[] remoteParts = remote.trim().split("\\.");
		int[] remoteNumbers = new int[remoteParts.length];
		try {
			for (int i = 0; i < remoteParts.length; i++) {
				// One non-numeric remote part, such as "1.2b", makes the whole remote count as not
				// newer.
				remoteNumbers[i] = Integer.parseInt(remoteParts[i].trim());
			}
		} catch (NumberFormatException e) {
			return false;
		}
		String[] localParts = local == null ? new String[0] : local.trim().split("\\.");
		// Walks the longer of the two and pads the shorter with 0, so "1.0" equals "1.0.0".
		for (int i = 0; i < Math.max(localParts.length, remoteNumbers.length); i++) {
			int localNumber = 0;
			if (i < localParts.length) {
				try {
					localNumber = Integer.parseInt(localParts[i].trim());
				} catch (NumberFormatException e) {
					localNumber = 0;
				}
			}
			int remoteNumber = i < remoteNumbers.length ? remoteNumbers[i] : 0;
			if (remoteNumber != localNumber) {
				// The first part that differs decides: remote 1.10 against local 1.9 compares 10
				// with 9, so remote is newer.
				return remoteNumber > localNumber;
			}
		}
		// All parts are equal: the same version, so not newer.
		return false;
	}

	public static String getDeviceType() {
		return Build.MODEL;
	}

	public static String getDeviceRelease() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * The first non-loopback IPv4 address of this device, "" when there is none.
	 */
	public static String GetIp(Context context) {
		try {
			// The first match in the system's order wins; IPv6 and loopback addresses are skipped.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			loge("GetIp: " + e);
		}
		return "";
	}

	/**
	 * "WIFI", "MOBILE", the type name of another network, or "NONE" without an active network.
	 */
	public static String getNetType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null) {
			return "NONE";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WIFI";
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			return "MOBILE";
		}
		// Any other type, such as Ethernet, returns the system's name for it.
		return info.getTypeName();
	}
}
