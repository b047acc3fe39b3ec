/*
 * Stateless Dagger factory: one shared instance, and each get() builds a new PaymentUriService
 * with no inputs.
 */
package com.garvetor.dmarketwallet.payment;

import dagger.internal.Factory;

public final class WalletFactory implements Factory<PaymentUriService> {
  private static final WalletFactory INSTANCE = new WalletFactory();

  @Override public PaymentUriService get() {
    return new PaymentUriService();
  }

  public static WalletFactory getInstance() {
    return INSTANCE;
  }
}
