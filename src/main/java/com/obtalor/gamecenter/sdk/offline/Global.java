package com.obtalor.gamecenter.sdk.offline;

import android.content.Context;

public class Global {
	/** The game's activity, set by SdkAPI.init before anything reads Constants. */
	public static Context gameContext = null;
	public static boolean isShowFullPage = false;
	/** Below 0 until BasicParams reads it from the manifest. */
	public static int appId = -1;
	public static long regTime = 0;
	public static int gameId = 0;
}
