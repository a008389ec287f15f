/*
 * Static wrappers for logging and device identifiers, plus instance helpers that open settings
 * screens, classify the connection and describe the device. No method keeps state, so the instance
 * methods work on any fresh instance. The identifier getters fold every unavailable case into an
 * empty string, so callers need no null checks.
 */
package mmddt.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * Logging, settings screens, the network state and the device's facts, for ChannelJNIHelpr and
 * the activities.
 */
public class MMDDTUtils {

	public static void LOGInfo(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void LOGE(String tag, String msg) {
		Log.e(tag, msg);
	}

	public void openWIFISetting(Context context) {
		context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
	}

	public void openWirelessSetting(Context context) {
		context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}

	/**
	 * 0 when not connected, 1 on Wi-Fi, 2 on any other connection.
	 */
	public int checkNetworkState(Context context) {
		// Only the active network counts. No network, or one that exists but is not connected,
		// gives 0; mobile and every other non-Wi-Fi type give 2.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	/**
	 * The maker, the model and the Android version, in one line.
	 */
	public String checkDevice() {
		return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
	}

	/**
	 * "" where the platform withholds it.
	 */
	public static String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// A null id and a SecurityException for a missing permission both come back as an
			// empty string.
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (SecurityException e) {
			return "";
		}
	}

	/**
	 * "" where the platform withholds it.
	 */
	public static String getMacAddress(Context context) {
		// The Wi-Fi service is taken from the application context. A missing connection info or
		// address gives an empty string.
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wm.getConnectionInfo();
		String mac = info == null ? null : info.getMacAddress();
		return mac == null ? "" : mac;
	}
}
