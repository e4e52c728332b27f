/*
 * Registers a receiver for the close-system-dialogs broadcast and maps its reason extra to
 * listener calls. startWatch and stopWatch must be paired, because unregistering a receiver that
 * is not registered throws.
 */
package com.obtalor.gamecenter.sdk.offline.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reports the Home key (reason homekey) and a long Home press (reason recentapps).
 */
public class HomeWatcher {
	public interface OnHomePressedListener {
		void onHomePressed();

		void onHomeLongPressed();
	}

	private final Context context;
	/**
	 * Can be set before or after startWatch, because the receiver reads it on each broadcast.
	 */
	private OnHomePressedListener listener = null;
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String reason = intent.getStringExtra("reason");
			// With no listener set, broadcasts are dropped, and any reason other than the two
			// below is ignored.
			if (listener == null) {
				return;
			}
			if ("homekey".equals(reason)) {
				listener.onHomePressed();
			} else if ("recentapps".equals(reason)) {
				listener.onHomeLongPressed();
			}
		}
	};

	public HomeWatcher(Context context) {
		this.context = context;
	}

	public void setOnHomePressedListener(OnHomePressedListener listener) {
		this.listener = listener;
	}

	public void startWatch() {
		context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}

	public void stopWatch() {
		context.unregisterReceiver(receiver);
	}
}
