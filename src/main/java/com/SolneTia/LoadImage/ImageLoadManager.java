package com.SolneTia.LoadImage;

/**
 * 图片缓存管理: the one cache every ImageDownloader shares
 */
public class ImageLoadManager {
	private static ImageLoadManager instance;
	private ImageCache imageCache;

	public static synchronized ImageLoadManager instance() {
		if (instance == null)
			instance = new ImageLoadManager();
		return instance;
	}

	/** The first call makes the cache; later calls keep it. */
	public synchronized void addImageCache(ImageCache.ImageCacheParams params) {
		if (imageCache == null)
			imageCache = new ImageCache(params);
	}

	public synchronized ImageCache getImageCache() {
		if (imageCache == null)
			imageCache = new ImageCache(new ImageCache.ImageCacheParams(null, "images"));
		return imageCache;
	}
}
