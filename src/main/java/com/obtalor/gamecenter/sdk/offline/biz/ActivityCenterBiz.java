/*
 * Lazily created singleton that saves the activity list and the icon as JSON text in the
 * activity_center_file preferences. Each commit replaces the previous value.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the activity list and its icon (activity_center_file: act_data, act_icon).
 */
public class ActivityCenterBiz {
	public static final String ACT_FILE = "activity_center_file";
	private static ActivityCenterBiz instance = null;
	private final Context context;

	private ActivityCenterBiz(Context context) {
		this.context = context;
	}

	/**
	 * The context from the first call is kept, and context arguments on later calls are ignored.
	 */
	public static synchronized ActivityCenterBiz getInstance(Context context) {
		if (instance == null) {
			instance = new ActivityCenterBiz(context);
		}
		return instance;
	}

	public void getActData(JSONArray acts) {
		context.getSharedPreferences(ACT_FILE, Context.MODE_PRIVATE).edit().putString("act_data", acts.toString()).commit();
	}

	public void getActIcon(JSONObject icon) {
		context.getSharedPreferences(ACT_FILE, Context.MODE_PRIVATE).edit().putString("act_icon", icon.toString()).commit();
	}
}
