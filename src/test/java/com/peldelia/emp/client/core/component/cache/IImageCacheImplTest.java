/*
 * Checks IImageCacheImpl against real pixels. Images come from a local HTTP server, files, assets
 * and base64 text, and backgrounds are built plain, sized with transparent corners, or per press
 * and focus state. Each image is a solid 4 by 4 PNG, so the colour at pixel (1, 1) tells which
 * source was shown. Other tests cover the 16-pixel fallback image, downscaling in a wrap-content
 * view, what removeImage and clear drop, and the disk size read from the client config.
 */
package com.peldelia.emp.client.core.component.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.NetworkImageView;
import com.peldelia.emp.client.core.ClientTestCase;
import com.peldelia.emp.client.manager.AppManager;
import com.peldelia.emp.client.manager.ConfigManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Native graphics makes bitmaps really encode and decode, which the pixel checks need.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IImageCacheImplTest extends ClientTestCase {
	private IImageCacheImpl cache;
	private NetworkImageView view;

	@Before
	public void createCache() {
		// This runs before the cache is built, because the cache's constructor reads maxImageCache
		// from the client config, as the last test shows.
		ConfigManager.init();
		AppManager.adapte("entry");
		cache = new IImageCacheImpl(app);
		view = new NetworkImageView(app);
		view.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
	}

	private static byte[] png(int color) {
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return png(bitmap);
	}

	private static byte[] png(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so decoding gives back the exact colour; the quality value of 100 does
		// not apply to PNG.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/**
	 * Every call writes image.png, so each call overwrites the file at the same path, which the
	 * removal test relies on.
	 */
	private String file(int color) throws IOException {
		return file("image.png", png(color));
	}

	private String file(String name, byte[] content) throws IOException {
		File file = new File(app.getFilesDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(content);
		}
		return file.getPath();
	}

	private static int color(Drawable drawable) {
		return ((BitmapDrawable) drawable).getBitmap().getPixel(1, 1);
	}

	private static int shown(ImageView view) {
		return color(view.getDrawable());
	}

	@Test
	public void anHttpImageIsShownAndKeptOnDisk() throws Exception {
		byte[] image = png(Color.RED);
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/a.png", exchange -> {
			exchange.sendResponseHeaders(200, image.length);
			exchange.getResponseBody().write(image);
			exchange.close();
		});
		server.start();
		String url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/a.png";
		try {
			cache.loadImage(view, url, 2);
			// The download finishes on another thread and is posted to the main looper. The loop
			// idles that looper every 10 ms until an image shows, for at most about five seconds.
			for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
		} finally {
			server.stop(0);
		}
		assertEquals(Color.RED, shown(view));
		assertNotNull(cache.getRequestQueue().getCache().get(url));
	}

	@Test
	public void fileAssetAndBase64ImagesAreShown() throws Exception {
		cache.loadImage(view, file(Color.GREEN), 2);
		assertEquals(Color.GREEN, shown(view));
		// Not in the apps folder on disk: the shipped copy in assets.
		cache.loadImage(view, "pic.png", 2);
		assertEquals(Color.BLUE, shown(view));
		cache.loadImage(view, "base64://" + Base64.encodeToString(png(Color.YELLOW), Base64.DEFAULT), 2);
		assertEquals(Color.YELLOW, shown(view));
	}

	@Test
	public void backgroundsAreFittedSizedWithRoundCornersOrByState() throws Exception {
		String green = file(Color.GREEN);
		cache.setViewsBackGround(view, green);
		assertEquals(Color.GREEN, color(view.getBackground()));

		cache.setViewsBackGround(view, green, 20, 20, 6, 0);
		// The 4 by 4 image must come back as a 20-pixel-wide bitmap whose corner (0, 0) is fully
		// transparent and whose centre is green.
		Bitmap rounded = ((BitmapDrawable) view.getBackground()).getBitmap();
		assertEquals(20, rounded.getWidth());
		assertEquals(0, Color.alpha(rounded.getPixel(0, 0)));
		assertEquals(Color.GREEN, rounded.getPixel(10, 10));

		String pressed = "base64://" + Base64.encodeToString(png(Color.RED), Base64.DEFAULT);
		cache.setViewsBackGround(view, green, pressed, "pic.png");
		StateListDrawable states = (StateListDrawable) view.getBackground();
		// A StateListDrawable takes its first matching state. Pressed and enabled give the second
		// image (red), focused alone gives the third (blue, from assets), and no state gives the
		// first (green).
		states.setState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled });
		assertEquals(Color.RED, color(states.getCurrent()));
		states.setState(new int[] { android.R.attr.state_focused });
		assertEquals(Color.BLUE, color(states.getCurrent()));
		states.setState(new int[] {});
		assertEquals(Color.GREEN, color(states.getCurrent()));
	}

	@Test
	public void aWrapContentViewDecodesWithinTheFixedBounds() throws Exception {
		String big = file("big.png", png(Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888)));
		// -2 is WRAP_CONTENT. The 2000 by 1000 image must come back 1000 pixels wide, half its
		// width.
		view.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
		cache.loadImage(view, big, 2);
		assertEquals(1000, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void aBrokenFileOrNoUrlGivesTheNotFoundImage() throws Exception {
		String broken = file("broken.png", "not an image".getBytes());
		assertEquals(16, cache.getBitmapFromLocal(broken, app, true).getWidth());
		// No url also gives the 16-pixel image, without the 20 by 20 sizing.
		cache.setViewsBackGround(view, null, 20, 20, 0, 0);
		assertEquals(16, ((BitmapDrawable) view.getBackground()).getBitmap().getWidth());
		// The background is cleared so the 16-pixel check reads the new background, not the one
		// left by the call above.
		view.setBackground(null);
		cache.setViewsBackGround(view, "");
		assertEquals(16, ((BitmapDrawable) view.getBackground()).getBitmap().getWidth());
	}

	@Test
	public void removeImageAndClearFollowTheirFlags() throws Exception {
		String path = file(Color.GREEN);
		String url = "http://localhost/a.png";
		cache.getBitmapFromLocal(path, app, true);
		// The file now holds red while the copy read above was green, so each later colour shows
		// which copy was read.
		file(Color.RED);
		cache.getRequestQueue().getCache().put(url, png(Color.RED));
		cache.removeImage(path, 1);
		// Flag 1 drops the URL's disk entry but leaves the file's green copy in place.
		cache.removeImage(url, 1);
		assertNull(cache.getRequestQueue().getCache().get(url));
		assertEquals(Color.GREEN, cache.getBitmapFromLocal(path, app, true).getPixel(1, 1));
		// Flag 3 drops that copy, so the red file is read again.
		cache.removeImage(path, 3);
		assertEquals(Color.RED, cache.getBitmapFromLocal(path, app, true).getPixel(1, 1));

		cache.getRequestQueue().getCache().put(url, png(Color.RED));
		file(Color.BLUE);
		// clear(3) must keep the disk entry and drop the remembered red copy. clear(2) must drop
		// the disk entry, and the green read after it shows that no blue copy is left.
		cache.clear(3, null);
		assertNotNull(cache.getRequestQueue().getCache().get(url));
		assertEquals(Color.BLUE, cache.getBitmapFromLocal(path, app, true).getPixel(1, 1));
		file(Color.GREEN);
		cache.clear(2, null);
		assertNull(cache.getRequestQueue().getCache().get(url));
		assertEquals(Color.GREEN, cache.getBitmapFromLocal(path, app, true).getPixel(1, 1));
	}

	@Test
	public void theDiskCacheSizeComesFromTheSettingsIn50MegabytesWhenNotANumber() {
		ConfigManager.getClientConfig().setProperty("maxImageCache", "8");
		// "8" gives 8 × 1024 × 1024 = 8388608 bytes. "many" is not a number, so the default of 50
		// × 1024 × 1024 = 52428800 bytes is used.
		assertEquals(8 * 1024 * 1024, new IImageCacheImpl(app).getRequestQueue().getCache().getMaxSize());
		ConfigManager.getClientConfig().setProperty("maxImageCache", "many");
		assertEquals(50 * 1024 * 1024, new IImageCacheImpl(app).getRequestQueue().getCache().getMaxSize());
	}
}
