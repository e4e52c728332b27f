// Stand-in for the BWC module (outside code, not available here): setCallback reports
// operatorType to the callback, logE logs and keeps the map.
package com.use.bwc;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class BwcModule {
	/** The type reported to callbacks; tests may set "0". */
	public static String operatorType = "1";
	public static HashMap<String, String> lastLog = null;

	public static void setCallback(String operator, BwcInitCallback callback) {
		callback.initOperator(operatorType);
	}

	public static void logE(Context context, HashMap<String, String> params) {
		Log.i("BwcModule", "logE " + params);
		lastLog = params;
	}
}
