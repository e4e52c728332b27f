package com.obtalor.gamecenter.sdk.offline.api;

import com.unity3d.player.UnityPlayer;

public class SingleAPI {
	/** The Unity game object that receives the SDK's messages. */
	public static final String UNITY_RECEIVER = "SdkReceiver";

	public static void sendMessageToUnity(String method, String message) {
		UnityPlayer.UnitySendMessage(UNITY_RECEIVER, method, message);
	}
}
