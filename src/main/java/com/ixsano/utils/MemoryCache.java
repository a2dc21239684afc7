package com.ixsano.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * In-memory cache of downloaded images, keyed by URL and shared by every instance. It holds at
 * most an eighth of the app's heap; the least recently used images go first.
 */
public class MemoryCache {

    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(
            (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public Bitmap get(String url) {
        if (url == null) {
            return null;
        }
        return CACHE.get(url);
    }

    public void put(String url, Bitmap bitmap) {
        if (url != null && bitmap != null) {
            CACHE.put(url, bitmap);
        }
    }

    /** drops every cached image */
    public void clear() {
        CACHE.evictAll();
    }
}
