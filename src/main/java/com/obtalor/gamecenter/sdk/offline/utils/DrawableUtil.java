package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * Loads an image that the SDK's jar carries, such as "assets/certification/tijiao.png".
 */
public class DrawableUtil {
	private final Context context;

	public DrawableUtil(Context context) {
		this.context = context;
	}

	/** The image at path, scaled; null when the jar lacks it. */
	public Drawable getDrawable(String path, float scale) {
		try (InputStream in = DrawableUtil.class.getClassLoader().getResourceAsStream(path)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
					Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
			return new BitmapDrawable(context.getResources(), scaled);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
