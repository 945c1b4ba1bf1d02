/*
 * Contract for loading images into NetworkImageView widgets and into view backgrounds, with
 * separate size settings for the memory and file caches and lookups that return a Bitmap directly.
 */
package com.peldelia.emp.client.core.component.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.android.volley.toolbox.NetworkImageView;

/** Loads images into views and keeps them in a memory and a disk cache. */
public interface IImageCache {

	void loadImage(NetworkImageView imageView, String url, int flag, boolean isCache);

	void loadImage(NetworkImageView imageView, String url, int flag);

	void setViewsBackGround(View view, String url, boolean isCache);

	void setViewsBackGround(View view, String url);

	/**
	 * Width, height, corner radius and border width are plain ints; the interface fixes no unit.
	 */
	void setViewsBackGround(View view, String url, int width, int height, int cornerRadius,
			int borderwidth);

	void setViewsBackGround(View view, String idNormal, String idPressed, String idFocused);

	void removeImage(String url, int flag);

	void setMemoryCacheSize(int size);

	void setFileCacheSize(int size);

	void clear(int flag, String src);

	Bitmap getImage(String url);

	Bitmap getBitmapFromLocal(String url, Context context, boolean isCache);
}
