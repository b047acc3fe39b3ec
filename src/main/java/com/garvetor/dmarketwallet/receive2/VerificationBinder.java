/*
 * Static helper that writes an ImageCache into a ReceiveFragment's bitmapManager field; the
 * fragment must be non-null or the assignment throws.
 */
package com.garvetor.dmarketwallet.receive2;

import com.garvetor.dmarketwallet.imagecache.ImageCache;

public final class VerificationBinder {
    // Field injection for ReceiveFragment
    public static void injectCallback(ReceiveFragment receiveFragment, ImageCache imageCache) {
        receiveFragment.bitmapManager = imageCache;
    }
}
