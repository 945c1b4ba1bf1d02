/*
 * Loads bitmaps for Android views from network URLs, local or asset paths and inline base64 data,
 * keeping them in an in-memory bitmap cache and in a disk cache owned by a Volley request queue.
 * Network URLs given to a NetworkImageView go through Volley's ImageLoader. Every other source
 * goes through getBitmapFromLocal, which checks the memory cache, picks a downsampling factor from
 * the last recorded view size and decodes the file or asset. Background helpers can scale the
 * bitmap and mask it to rounded corners before wrapping it as a nine-patch or plain drawable. The
 * downsampling factor and view size are static, so every instance and call shares them.
 */
package com.peldelia.emp.client.core.component.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.android.volley.RequestQueue;
import com.android.volley.config.BitmapCache;
import com.android.volley.config.VolleyCacheConfig;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.peldelia.emp.client.manager.ConfigManager;
import com.peldelia.emp.client.manager.ResourceManager;
import com.peldelia.emp.client.uitl.FileUtil;
import com.peldelia.emp.client.uitl.ImageUtil;
import com.peldelia.emp.client.uitl.ResourceUtil;
import com.peldelia.emp.client.uitl.Tools;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class IImageCacheImpl implements IImageCache {

	/**
	 * Decode downsampling factor shared by every instance; CalculateInSampleSize overwrites it
	 * before each uncached file decode, and getImageBitmap raises it while the result is too
	 * large.
	 */
	private static int inSampleSize = 1;
	/**
	 * Last view width and height recorded by the convenience overloads; CalculateInSampleSize
	 * divides the image size by them, and the starting value of 1 avoids division by zero before
	 * any view is recorded.
	 */
	private static int viewWidth = 1;
	private static int viewHeight = 1;
	/**
	 * Keys are resolved file paths, path plus target size for resized copies, or the fallback key
	 * "wutupian".
	 */
	private BitmapCache memoryCache = new BitmapCache(); // 内存缓存
	private VolleyCacheConfig fileCacheConfig = new VolleyCacheConfig(); // 本地磁盘缓存
	private RequestQueue requestQueue;
	private String TAG = "IImageCacheImpl";

	/**
	 * Sizes the disk cache from client config before the queue is built, because
	 * Volley.newRequestQueue receives fileCacheConfig here.
	 */
	public IImageCacheImpl(Context context) {
		String cacheSize = ConfigManager.getClientConfig().getMaxImageCache();
		// Fallback in megabytes, used when the configured value does not parse as an integer.
		int cache = 50;
		try {
			cache = Integer.parseInt(cacheSize);
		} catch (NumberFormatException e) {
		}
		// Converts megabytes to bytes; with the default of 50 that is 52,428,800 bytes.
		fileCacheConfig.setCacheSize(cache * 1024 * 1024);
		requestQueue = Volley.newRequestQueue(context, fileCacheConfig);
		requestQueue.start();
	}

	/**
	 * 加载图片
	 * 
	 * @param imageView
	 * @param url
	 * @param flag
	 *            1-磁盘缓存，2-磁盘缓存和内存缓存，3-内存缓存
	 */
	@Override
	public void loadImage(NetworkImageView imageView, final String url,
			final int flag, boolean isCache) {
		// Tags the view with its URL before any load starts.
		imageView.setTag(url);
		int ifhttp = -1;// 0为非网络 1为http 2为https 3本地
		String urlType;
		if (url.length() >= 4) {
			urlType = url.substring(0, 4);
		} else {
			urlType = "";
		}
		if ("http".equals(urlType)) {
			ifhttp = 1;
		} else {
			ifhttp = 3;
		}

		switch (ifhttp) {
		case 0:
			break;
		case 1:
			// Clears the view's previous image container before the new network request is bound.
			imageView.setNetImage(true);
			imageView.setmImageContainer(null);// 将mImageContainer置null
			loadNetImage(url, imageView, isCache);
			break;
		case 2:
			break;
		case 3:
			Log.e(TAG, "flag == 3");
			// Local branch loads synchronously on the calling thread and may set a null bitmap
			// when the URL is empty.
			Bitmap bm1 = getBitmapFromLocal(url, imageView.getContext(),
					isCache);
			imageView.setNetImage(false);
			imageView.setImageBitmap(bm1);
			break;

		default:
			break;
		}
	}

	/**
	 * 设置View背景图片，自适应
	 */
	@Override
	@SuppressLint("NewApi")
	public void setViewsBackGround(View view, final String url, boolean isCache) {
		Log.e(TAG, "setViewsBackGround");
		Bitmap bm;
		// An empty URL shows the packaged "nofound" drawable instead of leaving the background
		// unchanged.
		if (Tools.isStrEmpty(url)) {
			bm = BitmapFactory.decodeResource(view.getContext().getResources(),
					ResourceUtil.getDrawableId(view.getContext(), "nofound"));
		} else {
			bm = getBitmapFromLocal(url, view.getContext(), isCache);
		}
		if (bm != null) {
			view.setBackground(getDrawable(bm));
		}
	}

	/**
	 * 设置View背景图片，可设置宽高和圆角
	 * 
	 * @param view
	 * @param url
	 * @param isCache
	 * @param width
	 * @param height
	 * @param cornerRadius
	 * @param borderwidth
	 *            不处理bitmap回收，如若本地图片较大或设置特别大的宽高，可能出现OOM
	 */
	public void setViewsBackGround(View view, final String url, boolean isCache,
			int width, int height, int cornerRadius, int borderwidth) {
		// Handles the same three sources as getBitmapFromLocal, but decodes base64 data here
		// directly.
		Bitmap bm;
		if (Tools.isStrEmpty(url)) {
			bm = BitmapFactory.decodeResource(view.getContext().getResources(),
					ResourceUtil.getDrawableId(view.getContext(), "nofound"));
		} else if (url.startsWith("base64://")) {
			String base64Image = url.substring(9);
			// 将base64编码的字符串解码为图片
			byte[] decode = Base64.decode(base64Image, Base64.DEFAULT);
			bm = BitmapFactory.decodeByteArray(decode, 0,
					decode.length);
		} else {
			bm = getBitmapFromLocal(url, view.getContext(), isCache);
		}
		if (bm != null) {
			// With no corner radius the bitmap is returned unchanged, so width and height are
			// ignored; otherwise it is scaled to width × height first. Only half the border width
			// is passed as the inset.
			if (cornerRadius <= 0) {
				bm = setBackgroundCorner(bm, cornerRadius, borderwidth / 2);
			} else {
				bm = setBackgroundCorner(resizeImage(bm, width, height, url),
						cornerRadius, borderwidth / 2);
			}
			// Rounding returns null when it runs out of memory, and then the background is left as
			// it was.
			if (bm != null) {
				view.setBackgroundDrawable(getDrawable(bm));
			}
		}
	}

	/**
	 * 拉宽背景图片大小
	 */
	private Bitmap resizeImage(Bitmap bitmapOrg, int w, int h, String url) {
		int width = bitmapOrg.getWidth();
		int height = bitmapOrg.getHeight();
		int newWidth = w;
		int newHeight = h;
		// Independent x and y factors stretch the bitmap to exactly w × h without keeping its
		// aspect ratio; a 200 × 100 bitmap resized to 100 × 100 gives factors 0.5 and 1.0.
		float scaleWidth = ((float) newWidth / width);
		float scaleHeight = ((float) newHeight / height);
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 缓存键按目标宽高区分
		Bitmap bm = memoryCache.getBitmap(url + newWidth + newHeight);
		// On a hit the cached scaled copy is returned and bitmapOrg is not used; the key for
		// "a.png" at 100 × 200 is "a.png100200".
		if (bm == null) {
			bm = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, matrix,
					true);
			memoryCache.putBitmap(url + newWidth + newHeight, bm);
		}
		return bm;
	}

	/**
	 * 设置背景图片 圆角
	 */
	private Bitmap setBackgroundCorner(Bitmap bm, float cornerRadius,
			int borderwidth) {
		if (cornerRadius <= 0) {
			return bm;
		}
		if (bm != null) {
			try {
				// Output has the same size as the source and an alpha channel, so the masked-out
				// corners can be transparent.
				Bitmap output = Bitmap.createBitmap(bm.getWidth(),
						bm.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas cv = new Canvas(output);

				final Paint paint = new Paint();
				// The rectangle is inset by borderwidth on every side, so that band stays
				// transparent around the rounded image.
				final Rect rect = new Rect(borderwidth, borderwidth, bm
						.getWidth()
						- borderwidth, bm.getHeight() - borderwidth);
				final RectF rectF = new RectF(rect);

				paint.setAntiAlias(true);
				cv.drawARGB(0, 0, 0, 0);
				paint.setColor(0xff424242);
				// Paints an opaque rounded shape that acts as the mask; its colour never shows in
				// the result.
				cv.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

				// SRC_IN keeps the source pixels only where the mask was drawn, which cuts the
				// corners off the bitmap.
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
				// The same rectangle is used as source and destination, so the inner region is
				// copied without scaling.
				cv.drawBitmap(bm, rect, rect, paint);
				bm = output;
			} catch (OutOfMemoryError be) {
				Log.d("iamge", "图片加载异常");
				// Returns null instead of the unmasked bitmap, which callers treat as no image.
				return null;
			}
		}
		return bm;
	}

	public Drawable getDrawable(Bitmap bm) {
		byte[] mChunk = bm.getNinePatchChunk();
		Drawable drawable;
		// Bitmaps that carry nine-patch chunk data become stretchable NinePatchDrawables; all
		// others are wrapped as plain drawables.
		if (NinePatch.isNinePatchChunk(mChunk)) {
			NinePatch mNinePatch = new NinePatch(bm, mChunk, bm.toString());
			drawable = new NinePatchDrawable(mNinePatch);
		} else {
			drawable = ImageUtil.bitmap2Drawable(bm);
		}
		return drawable;
	}

	/**
	 * 移除指定URL图片
	 * 
	 * @param url
	 */
	@Override
	public void removeImage(final String url, final int flag) {
		// Flag 1 affects only the disk cache, 2 affects disk and memory, and any other value
		// affects only memory.
		if (flag == 1) {
			requestQueue.getCache().remove(url); // 移除缓存池中指定key图片
		} else if (flag == 2) {
			requestQueue.getCache().remove(url);
			memoryCache.remove(url);
		} else {
			memoryCache.remove(url);
		}
	}

	/**
	 * 设置内存缓存大小
	 * 
	 * @param size
	 */
	@Override
	public void setMemoryCacheSize(int size) {
		// The constructor passes a byte count to setCacheSize here, not megabytes.
		memoryCache.setMaxSize(size);
	}

	/**
	 * 设置本地缓存大小，默认50M
	 * 
	 * @param size
	 */
	@Override
	public void setFileCacheSize(int size) {
		fileCacheConfig.setCacheSize(size);
	}

	/**
	 * 清除缓存图片，src为空时清除全部，否则清除指定图片
	 * 
	 * @param flag
	 */
	@Override
	public void clear(int flag, String src) {
		// Uses the same flag meanings as removeImage; an empty src empties the chosen caches,
		// otherwise only the src key is removed.
		if (Tools.isStrEmpty(src)) {
			if (flag == 1) {
				requestQueue.getCache().clear();
			} else if (flag == 2) {
				requestQueue.getCache().clear();
				memoryCache.clear();
			} else {
				memoryCache.clear();
			}
		} else {
			if (flag == 1) {
				requestQueue.getCache().remove(src);
			} else if (flag == 2) {
				requestQueue.getCache().remove(src);
				memoryCache.remove(src);
			} else {
				memoryCache.remove(src);
			}
		}
	}

	public RequestQueue getRequestQueue() {
		return requestQueue;
	}

	private void loadNetImage(String url, NetworkImageView imageView,
			boolean isCache) {
		// Each call builds a new ImageLoader, but they all share requestQueue and memoryCache, so
		// earlier network loads are found in memory.
		ImageLoader imageLoader = new ImageLoader(requestQueue, memoryCache);
		imageView.setImageUrl(url, imageLoader, isCache);
	}

	@Override
	public Bitmap getImage(String url) {
		// Always returns null and performs no lookup.
		return null;
	}

	@Override
	public void loadImage(NetworkImageView imageView, String url, int flag) {
		// Stores the layout size in the shared static fields for a later CalculateInSampleSize;
		// MATCH_PARENT or WRAP_CONTENT values are negative and lead to the fixed-bounds fallback
		// there.
		viewWidth = imageView.getLayoutParams().width;
		viewHeight = imageView.getLayoutParams().height;
		Log.e(TAG, "loadImage" + viewWidth + "```" + viewHeight);
		loadImage(imageView, url, flag, true);
	}

	@Override
	public void setViewsBackGround(View view, String url) {
		viewWidth = view.getLayoutParams().width;
		viewHeight = view.getLayoutParams().height;
		Log.e(TAG, "setViewsBackGround" + viewWidth + "```" + viewHeight);
		setViewsBackGround(view, url, true);
	}

	@Override
	public void setViewsBackGround(View view, String url, int width,
			int height, int cornerRadius, int borderwidth) {
		viewWidth = view.getLayoutParams().width;
		viewHeight = view.getLayoutParams().height;
		Log.e(TAG, "setViewsBackGround" + viewWidth + "```" + viewHeight);
		setViewsBackGround(view, url, true, width, height, cornerRadius,
				borderwidth);
	}

	@Override
	public void setViewsBackGround(View view, String idNormal,
			String idPressed, String idFocused) {
		// Every state image is loaded with isCache false, so these bitmaps are read from the
		// memory cache but never added to it.
		viewWidth = view.getLayoutParams().width;
		viewHeight = view.getLayoutParams().height;
		Log.e(TAG, "setViewsBackGround" + viewWidth + "```" + viewHeight);
		view.setBackgroundDrawable(getDrawableByState(view.getContext(),
				idNormal, idPressed, idFocused));
	}

	public StateListDrawable getDrawableByState(Context context,
			String idNormal, String idPressed, String idFocused) {
		Drawable normal = ImageUtil.bitmap2Drawable(getBitmapFromLocal(
				idNormal, context, false));
		Drawable pressed = null;
		Drawable focus = null;
		// A null id leaves that state's drawable null; normal is always loaded.
		if (idPressed != null) {
			pressed = ImageUtil.bitmap2Drawable(getBitmapFromLocal(idPressed,
					context, false));
		}
		if (idFocused != null) {
			focus = ImageUtil.bitmap2Drawable(getBitmapFromLocal(idFocused,
					context, false));
		}
		return getDrawableByState(context, normal, pressed, focus);
	}

	public StateListDrawable getDrawableByState(Context context, Drawable normal, Drawable pressed,
			Drawable focus) {
		StateListDrawable sd = new StateListDrawable();
		// A StateListDrawable uses the first state set that matches, so this order matters: an
		// enabled view that is both focused and pressed shows focus, because the focused set comes
		// before the pressed set.
		sd.addState(new int[] { android.R.attr.state_enabled,
				android.R.attr.state_focused }, focus);
		sd.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }, pressed);
		sd.addState(new int[] { android.R.attr.state_focused }, focus);
		sd.addState(new int[] { android.R.attr.state_pressed }, pressed);
		sd.addState(new int[] { android.R.attr.state_enabled }, normal);
		// The empty state set matches any state, so it must stay last as the catch-all.
		sd.addState(new int[] {}, normal);
		return sd;
	}

	@Override
	public Bitmap getBitmapFromLocal(String url, Context context,
			boolean isCache) {
		Bitmap bm1;
		// Returns null for an empty URL; callers such as setViewsBackGround check for the empty
		// URL themselves first.
		if (Tools.isStrEmpty(url)) {
			bm1 = null;
		} else if (url.startsWith("base64://")) {
			String base64Image = url.substring(9);
			// 将base64编码的字符串解码为图片
			byte[] decode = Base64.decode(base64Image, Base64.DEFAULT);
			bm1 = BitmapFactory.decodeByteArray(decode, 0,
					decode.length);
		} else {
			// Resolves a resource id to a path; the result can still be an http URL.
			url = ResourceManager.getResourcePathFormRes(url);// 通过容器获取路径
			// Network images are fetched synchronously at half size and are never put into the
			// memory cache, even when isCache is true.
			if (url.startsWith("http")) {
				bm1 = getHttpBitmap(url);
			} else {
				// A path with no file on disk is assumed to be an asset and is rewritten into
				// assets form before the cache lookup, so the cache key is the rewritten path.
				if (!FileUtil.isFileExist(url)) {
					url = ResourceManager.convertToAssetPath(url);// 转化为assets路径
					Log.e(TAG, "url:" + url);
				}
				bm1 = memoryCache.getBitmap(url);
				if (bm1 == null) {
					// CalculateInSampleSize must run before getImageBitmap because it resets the
					// static factor that the file decode reads.
					try {
						// 压缩图片
						CalculateInSampleSize(url);
						// The heap limit is computed only for logging and does not affect
						// decoding.
						int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
						System.out.println(maxMemory + "maxMemory");
						bm1 = getImageBitmap(url);
						// A bitmap is cached only when the caller asks for it and decoding
						// produced one.
						if (isCache) {
							if (memoryCache != null && url != null
									&& bm1 != null) {
								memoryCache.putBitmap(url, bm1);
							}
						}
					} catch (IOException e) {
						// IOException covers unreadable files and bytes that are not an image; the
						// fallback "nofound" bitmap is cached under its own key even when isCache
						// is false.
						Bitmap bit = memoryCache.getBitmap("wutupian");
						if (bit != null) {
							bm1 = bit;
						} else {
							bm1 = BitmapFactory.decodeResource(
									context.getResources(),
									ResourceUtil.getDrawableId(context,
											"nofound"));
							memoryCache.putBitmap("wutupian", bm1);
						}
					}
				}
			}
		}
		return bm1;
	}

	/**
	 * 根据图片的url路径获得图片
	 * 
	 * @param url
	 *            图片的url路径
	 * @return Bitmap 图片的位图对象
	 */
	public static Bitmap getHttpBitmap(String url) {
		// Uses a sample size of 2, so an 800 × 600 image decodes as 400 × 300.
		return getHttpBitmap(url, 2);
	}

	public static Bitmap getHttpBitmap(String url,int scale) {
		URL myFileURL;
		Bitmap bitmap = null;
		InputStream is = null;
		try {
			// Any failure, including a bad URL or network error, is only logged and leads to a
			// null return.
			myFileURL = new URL(url);
			// 获得连接
			URLConnection conn = myFileURL.openConnection();
			// 设置超时时间为6000毫秒
			conn.setConnectTimeout(6000);
			// 连接设置获得数据流
			conn.setDoInput(true);
			// 使用缓存
			conn.setUseCaches(true);
			conn.connect();
			// 得到数据流
			is = conn.getInputStream();
			// 解析得到图片
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Each side is divided by scale, so the pixel count drops by scale squared.
			options.inSampleSize = scale;
			bitmap = BitmapFactory.decodeStream(is, null, options);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// 关闭数据流
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	public static Bitmap getImageBitmap(String url) throws IOException {
		Bitmap btp;
		if (!url.startsWith("assets://")) {
			File file = new File(url);
			RandomAccessFile in = new RandomAccessFile(file, "r");
			try {
				FileChannel channel = in.getChannel();
				// Channel size is cast to int, so the whole file must fit in one heap array.
				int fileSize = (int) channel.size();
				// Heap bytebuffer
				ByteBuffer buff = ByteBuffer.allocate(fileSize);

				// This is the array backing the ByteBuffer
				byte[] buffArray = buff.array();

				// Read the file into the ByteBuffer from the channel
				channel.position(0);
				channel.read(buff);
				// 处理很大的位图时可能出现OOM，通过inSampleSize压缩解码
				btp = Bitmap_process(buffArray);
				System.out.println("大小" + (btp.getRowBytes() * btp.getHeight()));
				// Decodes again until the bitmap is under 20 MiB (20,971,520 bytes). A 4000 × 3000
				// image at 4 bytes per pixel needs 48,000,000 bytes at factor 1; at factor 2 it
				// becomes 2000 × 1500, which needs 12,000,000 bytes, and the loop stops.
				while ((btp.getRowBytes() * btp.getHeight()) >= (20 * 1024 * 1024)) {
					System.out.println("````````````````````再次压缩");
					// The raised factor stays in the static field, so it also applies to later
					// decodes until CalculateInSampleSize resets it.
					inSampleSize = inSampleSize + 1;
					// Recycles the oversized bitmap before decoding the next one, so two large
					// bitmaps are not held at once.
					if (!btp.isRecycled()) {
						btp.recycle();
					}
					btp = Bitmap_process(buffArray);
					Log.e("最终大小", +btp.getWidth() + "```" + btp.getHeight());
				}
			} finally {
				in.close();
			}
		} else {
			InputStream is = null;
			try {
				is = FileUtil.getFileInputStream(url);
				BitmapFactory.Options options = new BitmapFactory.Options();
				btp = BitmapFactory.decodeStream(is, null, options);
			} catch (OutOfMemoryError be) {
				Log.d("image", "图片加载异常");
				// Running out of memory on an asset returns null rather than throwing; the finally
				// block still closes the stream.
				return null;
			} finally {
				if (is != null) {
					is.close();
				} else {
					System.out.println(url);
				}
			}
		}
		return btp;
	}

	public static Bitmap Bitmap_process(byte[] buffArray) throws IOException {
		Bitmap imageBitmap = null;
		// Decodes from memory with the shared static inSampleSize; callers set it first.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inDither = false; // Disable Dithering mode
		options.inPurgeable = true; // Tell to gc that whether it needs free
									// memory, the Bitmap can be cleared
		options.inInputShareable = true; // Which kind of reference will be used
											// to recover the Bitmap data after
											// being clear, when it will be
											// used in the future
		options.inTempStorage = new byte[32 * 1024];
		options.inSampleSize = inSampleSize;
		Log.e("Bitmap_process", "inSampleSize```" + inSampleSize);
		imageBitmap = BitmapFactory.decodeByteArray(buffArray, 0,
				buffArray.length, options);
		// A null decode becomes an IOException so getBitmapFromLocal falls back to the "nofound"
		// image.
		if (imageBitmap == null) {
			throw new IOException("not an image");
		}
		Log.e("Bitmap_process", "" + imageBitmap.getWidth() + "```"
				+ imageBitmap.getHeight());
		Log.e("Bitmap_process",
				"" + (imageBitmap.getRowBytes() * imageBitmap.getHeight()));
		return imageBitmap;
	}

	public static void CalculateInSampleSize(String url) {
		System.out.println("CalculateInSampleSize");
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Reads only the image header for its dimensions, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(url, options);
		int imageHeight = options.outHeight;
		int imageWidth = options.outWidth;
		System.out.println("imageWWWWHHHH" + imageWidth + "```" + imageHeight);
		System.out.println("viewWWWWHHHH" + viewWidth + "```" + viewHeight);
		System.out.println((float) imageWidth / viewWidth + "```" + (float) imageHeight / viewHeight);
		// A size below 1, such as MATCH_PARENT (-1) or WRAP_CONTENT (-2), is no pixel size, so the
		// ratio is taken against fixed 1000 x 1700 bounds instead. Example with a 300 x 400 view
		// and a 3000 x 2000 image: round(10) = 10 and round(5) = 5, so the larger value, 10, is
		// used.
		if (viewHeight > 0 && viewWidth > 0) {
			inSampleSize = Math.round((float) imageWidth / viewWidth) > Math
					.round((float) imageHeight / viewHeight) ? Math
					.round((float) imageWidth / viewWidth) : Math.round((float) imageHeight / viewHeight);
		} else {
			inSampleSize = Math.round((float) imageWidth / 1000) > Math
					.round((float) imageHeight / 1700) ? Math
					.round((float) imageWidth / 1000) : Math
					.round((float) imageHeight / 1700);
		}
		// Ratios below 0.5 round to 0, which is not a valid factor; a 100 × 100 image in a 300 ×
		// 400 view gives 0 and 0, so 1 is used.
		inSampleSize = inSampleSize == 0 ? 1 : inSampleSize;
		System.out.println("inSampleSize```" + inSampleSize);
	}
}
