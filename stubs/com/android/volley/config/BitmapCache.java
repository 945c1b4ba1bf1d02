// Small working replacement of the changed volley copy that the client uses, which no registry
// serves: the memory cache of bitmaps, bounded in bytes.
package com.android.volley.config;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapCache implements ImageLoader.ImageCache {
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	};

	@Override
	public Bitmap getBitmap(String url) {
		return cache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}

	public void remove(String url) {
		cache.remove(url);
	}

	public void clear() {
		cache.evictAll();
	}

	/** The most bytes of bitmaps that the cache keeps. */
	public void setMaxSize(int maxSize) {
		cache.resize(maxSize);
	}
}
