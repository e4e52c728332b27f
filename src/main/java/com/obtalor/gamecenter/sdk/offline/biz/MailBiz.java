/*
 * Singleton that saves the mail list as JSON text in preferences, replacing the previous list. It
 * reads Global.gameContext, so SdkAPI.init must have set it first.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.config.Constants;

import org.json.JSONArray;

/**
 * Keeps the mail list (Constants.SP_MAIL_FILE, SP_MAIL_KEY).
 */
public class MailBiz {
	private static MailBiz instance = null;

	public static synchronized MailBiz getInstance() {
		if (instance == null) {
			instance = new MailBiz();
		}
		return instance;
	}

	public void getMailList(JSONArray mails) {
		Global.gameContext.getSharedPreferences(Constants.SP_MAIL_FILE, Context.MODE_PRIVATE).edit()
				.putString(Constants.SP_MAIL_KEY, mails.toString()).commit();
	}
}
