package com.obtalor.gamecenter.sdk.offline.biz;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtalor.gamecenter.sdk.offline.api.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.config.Constants;

import org.json.JSONArray;

/**
 * Keeps the ad list where AllParamBiz clears it (init_ad_file, init_ad).
 */
public class GameAdBiz {
	private static GameAdBiz instance = null;
	private final Context context;

	private GameAdBiz(Context context) {
		this.context = context;
	}

	public static synchronized GameAdBiz getInstance(Context context) {
		if (instance == null) {
			instance = new GameAdBiz(context);
		}
		return instance;
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(Constants.INIT_AD_FILE, Context.MODE_PRIVATE);
	}

	public void loadNetData(JSONArray arr) {
		prefs().edit().putString(Constants.INIT_AD_KEY, arr.toString()).commit();
	}

	/** For Unity games: hands the kept ad list, when there is one, to the Unity side. */
	public void checkData() {
		String ads = prefs().getString(Constants.INIT_AD_KEY, "");
		if (!"".equals(ads)) {
			SingleAPI.sendMessageToUnity("AdList", ads);
		}
	}
}
