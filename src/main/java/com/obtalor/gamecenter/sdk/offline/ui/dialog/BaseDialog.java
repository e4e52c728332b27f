package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;

import com.obtalor.gamecenter.sdk.offline.listener.HomeWatcher;
import com.obtalor.gamecenter.sdk.offline.utils.DrawableUtil;

/**
 * Base of the SDK's dialogs: screen size, the scale of a 720-pixel design to this screen, and
 * closing on the Home key where canDismissAfterHome() allows it.
 */
public class BaseDialog extends Dialog {
	private static final float DESIGN_WIDTH = 720f;
	protected Context context;
	protected int width;
	protected int height;
	protected float scale;
	protected DrawableUtil util;
	private HomeWatcher homeWatcher = null;

	public BaseDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;
		scale = Math.min(width, height) / DESIGN_WIDTH;
		util = new DrawableUtil(context);
	}

	/** A size of the design scaled to this screen. */
	protected int getWidth(int designSize) {
		return Math.round(designSize * scale);
	}

	protected boolean canDismissAfterHome() {
		return true;
	}

	@Override
	public void show() {
		super.show();
		if (canDismissAfterHome() && homeWatcher == null) {
			homeWatcher = new HomeWatcher(context);
			homeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
				public void onHomePressed() {
					dismiss();
				}

				public void onHomeLongPressed() {
					dismiss();
				}
			});
			homeWatcher.startWatch();
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		if (homeWatcher != null) {
			homeWatcher.stopWatch();
			homeWatcher = null;
		}
	}
}
