/*
 * Loads a QR bitmap asynchronously; note the value-then-width argument order.
 */
package com.garvetor.dmarketwallet.qrcode.generator;

import android.graphics.Bitmap;

import io.reactivex.Single;

public interface QrImageSource {

    Single<Bitmap> loadQrImage(String value, int width);
}
