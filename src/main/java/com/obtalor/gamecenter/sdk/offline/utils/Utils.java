/*
 * Static helpers for the SDK: manifest meta-data read as text, SIM and device identifiers from
 * TelephonyManager, the package version, a per-install random id kept in preferences, and toasts
 * posted to the main thread. Every call except GetUuid reads fresh from the system, and GetUuid
 * makes its id once and reuses it.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.util.UUID;

public class Utils {
	/** A manifest meta-data value as a String, "" when it is missing. */
	static String getMetaData(Context context, String key) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// A manifest without meta-data and a missing key both end as "". String.valueOf turns
			// numeric values, such as an integer game id, into their decimal text.
			Object value = metaData == null ? null : metaData.get(key);
			return value == null ? "" : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getAppId(Context context) {
		return getMetaData(context, "SDK_GAME_ID");
	}

	public static String getChannelId(Context context) {
		return getMetaData(context, "EGAME_CHANNEL");
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * Each telephony getter returns the TelephonyManager value unchanged, with no fallback.
	 */
	public static String getmoperator(Context context) {
		return telephony(context).getSimOperator();
	}

	public static String getOpName(Context context) {
		return telephony(context).getSimOperatorName();
	}

	public static String getImsi(Context context) {
		return telephony(context).getSubscriberId();
	}

	public static String getImei(Context context) {
		return telephony(context).getDeviceId();
	}

	public static String getIccidi(Context context) {
		return telephony(context).getSimSerialNumber();
	}

	/**
	 * Unlike getMetaData, these two let NameNotFoundException reach the caller.
	 */
	public static String getVersion(Context context) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
	}

	public static int getVersionCode(Context context) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	}

	/** A random id, made on first use and kept. */
	public static String GetUuid(Context context) {
		SharedPreferences sp = context.getSharedPreferences("uuid_file", Context.MODE_PRIVATE);
		String uuid = sp.getString("uuid", "");
		// An empty stored value counts as absent, so a fresh id is made and written.
		if ("".equals(uuid)) {
			uuid = UUID.randomUUID().toString();
			// commit writes synchronously, so the id is stored before it is returned and every
			// later call reads the same value.
			sp.edit().putString("uuid", uuid).commit();
		}
		return uuid;
	}

	/** The device's own id. */
	public static String GetOldUuid(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** Safe from any thread: the toast is shown on the main looper. */
	public static void showToast(final Context context, final String text) {
		// Even when called from the main thread, the toast waits until the current message
		// finishes.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
