/*
 * Starts three SDK parts from onCreate and sends every callback through print, which writes a line
 * and adds an entry to the shared results list. The GameManager payment is requested only inside
 * the init success callback. PaymentJoy is initialized and then asked to pay charge point "1",
 * with one callback for both calls. The PlaneBiz rate lookup runs on its own thread, and last a
 * CertificationDialog is built and shown with its result printed too.
 */
package com.example.game;

import android.app.Activity;
import android.os.Bundle;

import cn.callevex.egamemanager.GameManager;
import cn.callevex.egamemanager.SDKInitCallback;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.biz.PlaneBiz;
import com.obtalor.gamecenter.sdk.offline.listener.CheckCodeListener;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.CertificationDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The example game: starts each part of the SDK and prints every result that comes back.
 */
public class ExampleGame extends Activity {
	/**
	 * CopyOnWriteArrayList lets callbacks on the main thread and on worker threads add entries
	 * while ExampleGameRun reads the size.
	 */
	public static final List<String> results = new CopyOnWriteArrayList<String>();
	/**
	 * Kept in a field so ExampleGameRun can reach the dialog's window after the activity is set
	 * up.
	 */
	public CertificationDialog certification;

	/**
	 * e.g. print("GameManager", "init failed 103") writes "[GameManager] init failed 103" and
	 * stores "GameManager init failed 103".
	 */
	static void print(String part, String result) {
		System.out.println("[" + part + "] " + result);
		results.add(part + " " + result);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GameManager.getInstantce().init(this, new SDKInitCallback() {
			public void InitSucceed() {
				print("GameManager", "init succeeded");
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("toolsAlias", "TOOL1");
				// This call is made only after InitSucceed, so no pay request is sent to a manager
				// whose init failed or has not finished.
				GameManager.getInstantce().EGamePay(map, new EgamePayListener() {
					public void paySuccess(Map<String, String> params) {
						print("GameManager", "paid " + params);
					}

					public void payFailed(Map<String, String> params, int errorCode) {
						print("GameManager", "pay failed " + errorCode + " " + params);
					}

					public void payCancel(Map<String, String> params) {
						print("GameManager", "pay cancelled " + params);
					}
				});
			}

			public void InitFailed(int errorCode) {
				print("GameManager", "init failed " + errorCode);
			}
		});

		PaymentCallback payment = new PaymentCallback() {
			public void onCallback(int code, String msg, String data) {
				print("PaymentJoy", code + " " + msg + " " + data);
			}
		};
		// init must come first: pay forwards to the adapter that init creates.
		PaymentJoy.init(this, payment);
		PaymentJoy.pay("1", payment);

		SdkAPI.init(this);
		// getToken may make a blocking HTTP post when no token is saved, so the lookup is kept off
		// the main thread.
		new Thread() {
			public void run() {
				print("PlaneBiz", "getRate: " + new PlaneBiz(ExampleGame.this).getRate(SdkAPI.getToken(), "alipay"));
			}
		}.start();

		certification = new CertificationDialog(this, 2, "", new CheckCodeListener() {
			public void onResult(boolean result) {
				print("CertificationDialog", "certified " + result);
			}
		});
		certification.show();
	}
}
