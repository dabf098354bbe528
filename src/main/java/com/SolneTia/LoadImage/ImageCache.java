/*
 * Memory cache of decoded bitmaps keyed by url, in an LRU whose capacity is a share of the app's
 * maximum heap, counted in kilobytes.
 */
package com.SolneTia.LoadImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存
 */
public class ImageCache {
	private LruCache<String, Bitmap> memCache;

	public ImageCache(ImageCacheParams params) {
		// Capacity in KB: a 64 MB maximum (65536 KB) times 0.1 gives 6553 KB, with 1024 KB as the
		// floor.
		int size = (int) (Runtime.getRuntime().maxMemory() / 1024 * params.memCacheSizePercent);
		memCache = new LruCache<String, Bitmap>(Math.max(size, 1024)) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Size of an entry in the same KB unit, so eviction starts when the sum of bitmap
				// sizes passes the capacity.
				return bitmap.getByteCount() / 1024;
			}
		};
	}

	public Bitmap get(String url) {
		return memCache.get(url);
	}

	public void put(String url, Bitmap bitmap) {
		memCache.put(url, bitmap);
	}

	/** 缓存参数: a share (0.01-0.8) of the app's memory */
	public static class ImageCacheParams {
		public String uniqueName;
		public float memCacheSizePercent = 0.1f;

		public ImageCacheParams(Context context, String uniqueName) {
			this.uniqueName = uniqueName;
		}

		public void setMemCacheSizePercent(float percent) {
			// Clamped: 0.9 becomes 0.8 and 0 becomes 0.01.
			memCacheSizePercent = Math.min(Math.max(percent, 0.01f), 0.8f);
		}
	}
}
