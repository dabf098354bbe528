/*
 * Loads network images into ImageViews. A bitmap already in the shared cache shows at once;
 * otherwise the placeholder shows and a pool of three threads downloads, optionally downsamples,
 * caches the bitmap and posts it back to the main thread. A static weak map records the latest url
 * asked for each view, so a late result for an older url is dropped. setPauseWork(true) holds
 * downloads that have not started yet until it is called with false.
 */
package com.SolneTia.LoadImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片加载: downloads off the main thread, keeps the picture in the shared cache, sets it on the view
 */
public class ImageDownloader {
	/**
	 * Static, so every instance shares the same three worker threads and the same main-thread
	 * handler.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	// the last url asked for each view, so that a recycled row shows its own picture
	private static final Map<ImageView, String> requests = new WeakHashMap<ImageView, String>();

	private Context context;
	/**
	 * Target side length for downsampling; 0 keeps the full size.
	 */
	private int imageSize;
	private Bitmap loadingBitmap;
	/**
	 * Read and written only under pauseLock; workers wait while it is true.
	 */
	private boolean pauseWork = false;
	private final Object pauseLock = new Object();

	public ImageDownloader(Context context) {
		this(context, 0);
	}

	public ImageDownloader(Context context, int imageSize) {
		this.context = context;
		this.imageSize = imageSize;
	}

	public void setLoadingImage(int resId) {
		loadingBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
	}

	/** 滑动时暂停加载 */
	public void setPauseWork(boolean pause) {
		synchronized (pauseLock) {
			pauseWork = pause;
			// Wakes every waiting worker, and each one rechecks pauseWork in its loop.
			if (!pause)
				pauseLock.notifyAll();
		}
	}

	public void loadImage(final String url, final ImageView imageView) {
		if (imageView == null)
			return;
		// Recorded before any early return, so a view that now gets a bad url or a cache hit also
		// drops a still-running download for its previous url.
		synchronized (requests) {
			requests.put(imageView, url);
		}
		// Null or non-http urls only get the placeholder, which is null if setLoadingImage was
		// never called.
		if (url == null || !url.startsWith("http")) {
			imageView.setImageBitmap(loadingBitmap);
			return;
		}
		Bitmap cached = ImageLoadManager.instance().getImageCache().get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageBitmap(loadingBitmap);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				synchronized (pauseLock) {
					// Loops because a wake-up does not prove the pause ended; an interrupt drops
					// this task with no download.
					while (pauseWork) {
						try {
							pauseLock.wait();
						} catch (InterruptedException e) {
							return;
						}
					}
				}
				final Bitmap bitmap = download(url);
				// A failed download or decode leaves the placeholder in place, and nothing is
				// cached.
				if (bitmap == null)
					return;
				ImageLoadManager.instance().getImageCache().put(url, bitmap);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (requests) {
							// Sets the bitmap only if this url is still the latest one for the
							// view, checked under the same lock that loadImage writes with.
							if (url.equals(requests.get(imageView)))
								imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap download(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1)
				out.write(buf, 0, n);
			in.close();
			conn.disconnect();
			byte[] data = out.toByteArray();
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			// First pass with inJustDecodeBounds fills only outWidth and outHeight, without
			// allocating pixels.
			BitmapFactory.decodeByteArray(data, 0, data.length, opt);
			int sample = 1;
			// Doubles while both sides stay at least imageSize after one more halving: 1600x1200
			// with imageSize 300 goes to 2, then 4 (400x300), then stops since 1200/8 = 150 < 300.
			while (imageSize > 0 && opt.outWidth / (sample * 2) >= imageSize && opt.outHeight / (sample * 2) >= imageSize)
				sample *= 2;
			opt.inJustDecodeBounds = false;
			opt.inSampleSize = sample;
			return BitmapFactory.decodeByteArray(data, 0, data.length, opt);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
