/*
 * Wraps a Bitmap in a BitmapDrawable built with the App's resources, so it scales for screen
 * density; AppManager's App must be set.
 */
package com.peldelia.emp.client.uitl;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.peldelia.emp.client.manager.AppManager;

public class ImageUtil {

	public static Drawable bitmap2Drawable(Bitmap bitmap) {
		return new BitmapDrawable(AppManager.getApp().getResources(), bitmap);
	}
}
