/*
 * A shared static Dagger factory whose get() returns a new BitmapMemoryCache on each call. To
 * share one cache, callers must reuse a returned instance.
 */
package com.garvetor.dmarketwallet.imagecache;

import dagger.internal.Factory;

public final class ImageCacheFactory implements Factory<BitmapMemoryCache> {

    private static final ImageCacheFactory instance = new ImageCacheFactory();

    public static ImageCacheFactory getInstance() {
        return instance;
    }

    @Override public BitmapMemoryCache get() {
        return new BitmapMemoryCache();
    }

}
