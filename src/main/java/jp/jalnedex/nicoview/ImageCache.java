package jp.jalnedex.nicoview;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Process-wide cache of the commenters' icons, keyed by their URL.
 */
public class ImageCache {
	private static HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();

	public static synchronized Bitmap getImage(String url) {
		return cache.get(url);
	}

	public static synchronized void setImage(String url, Bitmap image) {
		cache.put(url, image);
	}

	public static synchronized void clearCache() {
		cache.clear();
	}
}
