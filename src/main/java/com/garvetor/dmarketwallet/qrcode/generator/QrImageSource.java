package com.garvetor.dmarketwallet.qrcode.generator;

import android.graphics.Bitmap;

import f.b.s;

/**
 * Value comes before width here; QrGenerator takes the size first.
 */
public interface QrImageSource {

    s<Bitmap> loadQrImage(String value, int width);
}
