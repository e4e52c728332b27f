/*
 * Starts the game center from the game's activity and serves the game's later calls. init stores
 * the activity in Global.gameContext, which getUid, getToken and the redemption dialog all read,
 * so init has to run before any of them. getToken keeps the session token in the token-record
 * preferences and registers over the network when none is saved. The redemption dialog checks the
 * entered code on the UI thread, then fetches the token and redeems the code on a new thread,
 * passing the result to Unity.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.biz.AllParamBiz;
import com.obtalor.gamecenter.sdk.offline.biz.PlaneBiz;
import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.obtalor.gamecenter.sdk.offline.config.URLConfig;
import com.obtalor.gamecenter.sdk.offline.net.BaseNet;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;

import org.json.JSONObject;

/**
 * The game center's face to the game.
 */
public class SdkAPI {
	public static boolean isgetAllParam = false;
	public static String Orderinfo = "";

	/** Starts the game center: all params are fetched and applied off the main thread. */
	public static void init(final Activity activity) {
		// Set before the thread starts, so code that reads Global.gameContext from then on finds
		// the activity.
		Global.gameContext = activity;
		new Thread() {
			@Override
			public void run() {
				// Runs on its own thread, so init returns at once and the caller cannot tell when
				// the params have arrived.
				AllParamBiz.getInstance(activity).getAllParam(activity.getClass().getName());
			}
		}.start();
	}

	public static int getAppId() {
		return Global.appId;
	}

	private static SharedPreferences tokenRecord() {
		return Global.gameContext.getSharedPreferences(Constants.SP_TOKEN_RECORD, Context.MODE_PRIVATE);
	}

	public static String getUid() {
		return tokenRecord().getString("user_id", "");
	}

	/** The saved session token; with none saved, a quick registration saves one first. */
	public static synchronized String getToken() {
		SharedPreferences sp = tokenRecord();
		if ("".equals(sp.getString("token", ""))) {
			try {
				// A failed post returns "", so the JSONObject constructor throws; the catch leaves
				// the token unset, this call returns "" and the next call tries to register again.
				JSONObject data = new JSONObject(new BaseNet(Global.gameContext).post(URLConfig.URL_QUICK_REG))
						.getJSONObject("data");
				// commit writes before returning, so the read at the end sees the new token; a
				// reply without regTime stores 0.
				sp.edit().putString("token", data.getString("token")).putString("user_id", data.getString("user_id"))
						.putLong("regTime", data.optLong("regTime")).commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Refreshed on every call; it is 0 while no registration has been saved.
		Global.regTime = sp.getLong("regTime", 0);
		return sp.getString("token", "");
	}

	/** A main-looper handler: message 6 shows its obj as a toast. */
	public static Handler getHandler(final Activity activity) {
		return new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 6) {
					Utils.showToast(activity, String.valueOf(msg.obj));
				}
			}
		};
	}

	/** The redemption-code dialog; the reward reaches Unity under callback. */
	public static void showCDKeyDialog(Activity activity, String callback) {
		EditText input = new EditText(activity);
		input.setHint("请输入兑换码");
		new AlertDialog.Builder(activity).setTitle("兑换码").setView(input)
				.setPositiveButton("兑换", new CdKeyClickListener(input, callback))
				.setNegativeButton("取消", null).show();
	}

	static class CdKeyClickListener implements DialogInterface.OnClickListener {
		private final EditText input;
		private final String callback;

		CdKeyClickListener(EditText input, String callback) {
			this.input = input;
			this.callback = callback;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			String inputCDKey = this.input.getText().toString();
			// An empty code only shows a toast, posted through a main-looper handler, and nothing
			// is sent to the server.
			if ("".equals(inputCDKey)) {
				Message msg = new Message();
				msg.what = 6;
				msg.obj = "兑换码为空";
				SdkAPI.getHandler((Activity) Global.gameContext).sendMessage(msg);
				return;
			}
			// The catch covers only creating and starting the thread; an exception inside run ends
			// that thread without reaching it.
			try {
				// onClick runs on the UI thread, while getToken may post over the network, so the
				// token lookup and the redemption run here.
				new Thread() {
					@Override
					public void run() {
						String token = SdkAPI.getToken();
						String cdKey = new PlaneBiz(Global.gameContext).getCDKey(token, inputCDKey);
						// The game hears nothing when there is no callback name or the redemption
						// gives null.
						if (callback != null && cdKey != null) {
							SingleAPI.sendMessageToUnity(callback, cdKey);
						}
					}
				}.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
