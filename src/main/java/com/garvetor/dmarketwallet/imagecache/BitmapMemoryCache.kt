/*
 * Keeps bitmaps in memory under string keys in an LruCache whose size is measured in bytes rather
 * than entries. Once the total goes over the cap, the least recently used bitmaps are evicted
 * first.
 */
package com.garvetor.dmarketwallet.imagecache

import android.graphics.Bitmap
import android.util.LruCache

class BitmapMemoryCache : ImageCache {

    private val cache = BitmapSizeCache(cacheSize)

    override fun contains(key: String) =
            cache[key] != null

    override fun put(key: String, bitmap: Bitmap) {
        cache.put(key, bitmap)
    }

    override fun clear() {
        cache.evictAll()
    }

    override fun get(key: String) =
            cache[key]

    private class BitmapSizeCache(maxSize: Int) : LruCache<String, Bitmap>(maxSize) {
        /**
         * A null bitmap counts as zero bytes.
         */
        override fun sizeOf(key: String, bitmap: Bitmap?) = bitmap?.byteCount ?: 0
    }

    companion object {
        /**
         * The cap is a tenth of the VM's maximum heap; for example, a 256 MB heap allows about
         * 25.6 MB of bitmaps.
         */
        private val cacheSize = (Runtime.getRuntime().maxMemory() / 10).toInt()
    }
}
