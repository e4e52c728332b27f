/*
 * Reads COMBINE_TYPE once, at the first getInstance, and later writes that cached value into
 * request JSON as "combine_type". Contexts passed on later calls are ignored.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The package's combine type: the manifest meta-data COMBINE_TYPE, "0" when the game declares none.
 */
public class PackageInfoUtil {
	private static PackageInfoUtil instance = null;
	private final String combineType;

	private PackageInfoUtil(Context context) {
		String type = Utils.getMetaData(context, "COMBINE_TYPE");
		// getMetaData yields "" for a missing key, so that case becomes "0".
		combineType = "".equals(type) ? "0" : type;
	}

	public static synchronized PackageInfoUtil getInstance(Context context) {
		if (instance == null) {
			instance = new PackageInfoUtil(context);
		}
		return instance;
	}

	public void GetCombineType(JSONObject obj) {
		try {
			obj.put("combine_type", combineType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
