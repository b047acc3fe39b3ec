package com.garvetor.dmarketwallet.qrcode

import com.garvetor.dmarketwallet.imagecache.ImageCache
import com.garvetor.dmarketwallet.qrcode.generator.QrImageSource
import io.reactivex.Single

/**
 * Makes QR code images and keeps them in the image cache. The result is the cache key, under which
 * the bitmap can be read back; a code already in the cache is not drawn again.
 */
class CachedQrCodeProvider(
    private val qrImageSource: QrImageSource,
    private val imageCache: ImageCache
) : QrGenerator {

    override fun generateQrCode(height: Int, value: String): Single<String> {
        val key = "qr_${height}_$value"
        return if (imageCache.contains(key)) {
            Single.just(key)
        } else {
            qrImageSource.loadQrImage(value, height)
                .map { bitmap ->
                    imageCache.put(key, bitmap)
                    key
                }
        }
    }
}
