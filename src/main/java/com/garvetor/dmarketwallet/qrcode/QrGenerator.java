/*
 * QR contract taking height first and value second, unlike QrImageSource.
 */
package com.garvetor.dmarketwallet.qrcode;

import io.reactivex.Single;

public interface QrGenerator {

    Single<String> generateQrCode(int height, String value);
}
