package com.garvetor.dmarketwallet.qrcode;

import f.b.s;

/**
 * Size comes before value here; QrImageSource takes the value first.
 */
public interface QrGenerator {

    s<String> generateQrCode(int height, String value);
}
