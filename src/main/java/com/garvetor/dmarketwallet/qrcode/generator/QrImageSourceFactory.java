/*
 * Stateless Dagger factory held as one shared instance; each get() returns a new
 * ZxingQrCodeGenerator built with no inputs.
 */
package com.garvetor.dmarketwallet.qrcode.generator;

import dagger.internal.Factory;

public final class QrImageSourceFactory implements Factory<ZxingQrCodeGenerator> {
  private static final QrImageSourceFactory INSTANCE = new QrImageSourceFactory();

  @Override public ZxingQrCodeGenerator get() {
    return new ZxingQrCodeGenerator();
  }

  public static QrImageSourceFactory getInstance() {
    return INSTANCE;
  }
}
