/*
 * Posts the game's class name with the common fields to the all-param URL and returns the reply
 * text, or "" on failure.
 */
package com.obtalor.gamecenter.sdk.offline.net;

import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.config.URLConfig;

public class AllParamNet extends BaseNet {
	public AllParamNet(Context context) {
		super(context);
	}

	public String getAllParam(String classname) {
		return post(URLConfig.URL_GET_ALL_PARAM, "classname", classname);
	}
}
