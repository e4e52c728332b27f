package com.obtalor.PaymentSdkV2.model;

import android.app.Activity;
import android.content.Context;

import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Base of the operator adapters. The game's pay config is the JSON file CONFIG_FILE in its assets.
 */
public abstract class PlatformAdapter {
	public static final String CONFIG_FILE = "payment_config.json";

	private static JSONObject paymentConfig = null;
	private Activity activity;
	private final HashMap<String, Object> paymentMap = new HashMap<String, Object>();

	public static JSONObject loadConfig(Context context) {
		try (InputStream in = context.getAssets().open(CONFIG_FILE); Scanner scanner = new Scanner(in, "UTF-8")) {
			return new JSONObject(scanner.useDelimiter("\\A").next());
		} catch (Exception e) {
			e.printStackTrace();
			return new JSONObject();
		}
	}

	/** The value for key of the config in use (else of the game's assets), "" when it is not set. */
	public static String getDefaultConfig(Activity activity, String key) {
		return (paymentConfig != null ? paymentConfig : loadConfig(activity)).optString(key, "");
	}

	public void attach(Activity activity, JSONObject paymentConfig) {
		this.activity = activity;
		PlatformAdapter.paymentConfig = paymentConfig;
	}

	public Activity getActivity() {
		return activity;
	}

	public JSONObject getPaymentConfig() {
		return paymentConfig;
	}

	public HashMap<String, Object> getPaymentMap() {
		return paymentMap;
	}

	/** Pays the charge point chargeIndex of the config. */
	public void pay(String chargeIndex, PaymentCallback callback) {
		paymentMap.put("CHARGE_POINT", chargeIndex);
		pay(callback);
	}

	public abstract void onCreate(PaymentCallback callback);

	protected abstract void pay(PaymentCallback callback);

	public abstract void exitGame(PaymentCallback callback);

	public abstract void moreGame(PaymentCallback callback);
}
