/*
 * Shows an update prompt on the main thread, and its positive button opens the download address
 * with ACTION_VIEW. The singleton keeps the Context from the first getInstance call, and that
 * Context both builds the dialog and starts the viewer; Contexts passed on later calls are
 * ignored.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/**
 * Asks the player to update the game; the button opens the download address. With is_update 1
 * the dialog can't be skipped.
 */
public class GameUpdateUtil {
	private static GameUpdateUtil instance = null;
	private final Context context;

	private GameUpdateUtil(Context context) {
		this.context = context;
	}

	public static synchronized GameUpdateUtil getInstance(Context context) {
		if (instance == null) {
			instance = new GameUpdateUtil(context);
		}
		return instance;
	}

	public void updateGame(final String download, final int is_update) {
		// Posting to the main looper lets callers on any thread ask for the prompt.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("游戏更新");
				builder.setMessage("发现新版本，请更新游戏");
				// Only is_update equal to 1 blocks Back and outside taps and drops the second
				// button, so the player can leave only through the update button.
				builder.setCancelable(is_update != 1);
				builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(download)));
					}
				});
				if (is_update != 1) {
					builder.setNegativeButton("以后再说", null);
				}
				builder.show();
			}
		});
	}
}
