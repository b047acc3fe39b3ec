/*
 * A key-to-Bitmap cache contract with lookup, a membership test, insert and a full clear.
 */
package com.garvetor.dmarketwallet.imagecache;

import android.graphics.Bitmap;

public interface ImageCache {

    boolean contains(String key);

    void put(String key, Bitmap bitmap);

    void clear();

    Bitmap get(String key);

}
