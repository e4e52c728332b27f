/*
 * The first getInstance registers a USB state receiver, and each broadcast overwrites the shared
 * BaseNet.usbStatus. Later calls return the same instance and register nothing more.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.obtalor.gamecenter.sdk.offline.net.BaseNet;

/**
 * Watches the USB connection once and keeps BaseNet.usbStatus current (1 connected, 0 not).
 */
public class USBUtil {
	private static USBUtil instance = null;

	private USBUtil(Context context) {
		// Registering on the application context ties the receiver to the process rather than to
		// the caller's activity.
		context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A broadcast without the connected extra counts as 0.
				BaseNet.usbStatus = intent.getBooleanExtra("connected", false) ? 1 : 0;
			}
		}, new IntentFilter("android.hardware.usb.action.USB_STATE"));
	}

	public static synchronized USBUtil getInstance(Context context) {
		if (instance == null) {
			instance = new USBUtil(context);
		}
		return instance;
	}
}
