/*
 * Dagger factory for CachedQrCodeProvider, which is built from a QrImageSource and an ImageCache.
 */
package com.garvetor.dmarketwallet.qrcode;

import com.garvetor.dmarketwallet.imagecache.ImageCache;
import com.garvetor.dmarketwallet.qrcode.generator.QrImageSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QrFactory implements Factory<CachedQrCodeProvider> {
  private final Provider<QrImageSource> qrImageSourceProvider;
  private final Provider<ImageCache> imageCacheProvider;

  public QrFactory(
      Provider<QrImageSource> qrImageSourceProvider,
      Provider<ImageCache> imageCacheProvider) {
    this.qrImageSourceProvider = qrImageSourceProvider;
    this.imageCacheProvider = imageCacheProvider;
  }

  /**
   * Both providers are resolved on each call, in the same order as the constructor parameters, and
   * a new CachedQrCodeProvider is returned every time.
   */
  @Override public CachedQrCodeProvider get() {
    return new CachedQrCodeProvider(qrImageSourceProvider.get(), imageCacheProvider.get());
  }

  /**
   * Equivalent to calling the constructor.
   */
  public static QrFactory create(
      Provider<QrImageSource> qrImageSourceProvider,
      Provider<ImageCache> imageCacheProvider) {
    return new QrFactory(qrImageSourceProvider, imageCacheProvider);
  }
}
