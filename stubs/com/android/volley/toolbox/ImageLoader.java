// Small working replacement of the changed volley copy that the client uses, which no registry
// serves: gets an image from the memory cache, the disk cache or an HTTP download.
package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.RequestQueue;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImageLoader {
	private final RequestQueue queue;
	private final ImageCache imageCache;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public interface ImageCache {
		Bitmap getBitmap(String url);

		void putBitmap(String url, Bitmap bitmap);
	}

	/** The handle of one request: its bitmap once it is loaded. */
	public static class ImageContainer {
		private Bitmap bitmap;

		public Bitmap getBitmap() {
			return bitmap;
		}
	}

	public ImageLoader(RequestQueue queue, ImageCache imageCache) {
		this.queue = queue;
		this.imageCache = imageCache;
	}

	/**
	 * A bitmap in memory is in the container at once; else the disk cache or a download gives it
	 * on the worker thread, and the view gets it on the main thread. isCache keeps it in both caches.
	 */
	ImageContainer get(final String url, final boolean isCache, final NetworkImageView view) {
		// Unlike Volley's ImageLoader, which throws when get runs off the main thread, no thread
		// is checked here.
		final ImageContainer container = new ImageContainer();
		container.bitmap = imageCache.getBitmap(url);
		if (container.bitmap != null) {
			return container;
		}
		queue.add(new Runnable() {
			@Override
			public void run() {
				byte[] data = queue.getCache().get(url);
				try {
					if (data == null) {
						try (InputStream in = new URL(url).openStream()) {
							data = in.readAllBytes();
						}
						if (isCache) {
							queue.getCache().put(url, data);
						}
					}
				} catch (IOException e) {
					return;
				}
				final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				if (bitmap == null) {
					return;
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (isCache) {
							imageCache.putBitmap(url, bitmap);
						}
						container.bitmap = bitmap;
						view.onLoaded(container);
					}
				});
			}
		});
		return container;
	}
}
