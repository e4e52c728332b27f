// Stand-in for Unity's player (a game engine, not rebuilt here): keeps what it was sent.
package com.unity3d.player;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {
	/** Each message as "gameObject.method:message". */
	public static final List<String> sent = new CopyOnWriteArrayList<String>();

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("UnityPlayer", gameObject + "." + method + ":" + message);
		sent.add(gameObject + "." + method + ":" + message);
	}
}
