/*
 * Draws the value as a QR code: ZXing encodes it as UTF-8, with a one-module margin, into a bit
 * matrix, which is copied into an ARGB bitmap. The work runs only when the Single is subscribed.
 */
package com.garvetor.dmarketwallet.qrcode.generator

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import io.reactivex.Single

/**
 * Draws a square QR code of the given width with the ZXing encoder: black modules on white.
 */
class ZxingQrCodeGenerator : QrImageSource {

    override fun loadQrImage(value: String, width: Int): Single<Bitmap> = Single.fromCallable {
        val matrix = QRCodeWriter().encode(
            value,
            BarcodeFormat.QR_CODE,
            width,
            width,
            mapOf(EncodeHintType.CHARACTER_SET to "UTF-8", EncodeHintType.MARGIN to 1)
        )
        val pixels = IntArray(matrix.width * matrix.height)
        for (y in 0 until matrix.height) {
            // Rows are stored one after another, matching createBitmap's stride of the matrix
            // width; in a 200-wide matrix, module (3, 2) lands at 2 * 200 + 3 = 403.
            val offset = y * matrix.width
            for (x in 0 until matrix.width) {
                pixels[offset + x] = if (matrix[x, y]) Color.BLACK else Color.WHITE
            }
        }
        Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }
}
