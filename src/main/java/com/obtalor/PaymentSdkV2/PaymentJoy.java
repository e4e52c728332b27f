/*
 * Static front of the pay SDK. init reads the config, either from the assets or as given, and
 * stores gameid, Showcj and CTopen. It sets mOperatorName from the SIM subscriber id, then creates
 * a PlatformCT424 adapter, attaches the activity and config to it and calls its onCreate. pay,
 * exitGame and moreGame forward to that adapter, so each needs an earlier init.
 */
package com.obtalor.PaymentSdkV2;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.model.PlatformAdapter;
import com.obtalor.PaymentSdkV2.model.PlatformCT424;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The pay SDK's face to the game: init once, then pay charge points, exit and more games.
 */
public class PaymentJoy {
	public static String Showcj = "0";
	public static String Uid = "";
	public static String mOperatorName = "";
	public static JSONArray mCTopen = null;

	private static String gameid = "";
	private static boolean monthlyStatus = false;
	private static PlatformAdapter adapter = null;

	public static String getgameid() {
		return gameid;
	}

	public static void setMonthlyStatus(boolean status) {
		monthlyStatus = status;
	}

	public static boolean getMonthlyStatus() {
		return monthlyStatus;
	}

	/** Starts the pay SDK with the pay config that the game ships in its assets. */
	public static void init(Activity activity, PaymentCallback callback) {
		init(activity, PlatformAdapter.loadConfig(activity), callback);
	}

	public static void init(Activity activity, JSONObject config, PaymentCallback callback) {
		gameid = config.optString("gameid");
		Showcj = config.optString("Showcj", "0");
		mCTopen = config.optJSONArray("CTopen");
		String imsi = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		// A null id, or one shorter than five characters, gives "", which matches none of the
		// three prefixes below, so mOperatorName becomes "".
		String subImsi = imsi != null && imsi.length() >= 5 ? imsi.substring(0, 5) : "";
		mOperatorName = "46003".equals(subImsi) || "46005".equals(subImsi) || "46011".equals(subImsi) ? "CT" : "";
		adapter = new PlatformCT424();
		adapter.attach(activity, config);
		adapter.onCreate(callback);
	}

	/**
	 * The adapter stores chargeIndex in its paymentMap under CHARGE_POINT before paying.
	 */
	public static void pay(String chargeIndex, PaymentCallback callback) {
		adapter.pay(chargeIndex, callback);
	}

	public static void exitGame(PaymentCallback callback) {
		adapter.exitGame(callback);
	}

	public static void moreGame(PaymentCallback callback) {
		adapter.moreGame(callback);
	}
}
