/*
 * Dagger factory that wraps the BitGoRestApi client in a new BitGoFeeProvider on each get call.
 */
package com.garvetor.dmarketwallet.exchange.fee;

import com.garvetor.dmarketwallet.domain.rest.bitcoin.bitgo.BitGoRestApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BitGoSyncFactory implements Factory<BitGoFeeProvider> {
  private final Provider<BitGoRestApi> bitGoApiProvider;

  public BitGoSyncFactory(Provider<BitGoRestApi> bitGoApiProvider) {
    this.bitGoApiProvider = bitGoApiProvider;
  }

  public static BitGoSyncFactory create(Provider<BitGoRestApi> bitGoApiProvider) {
    return new BitGoSyncFactory(bitGoApiProvider);
  }

  @Override
  public BitGoFeeProvider get() {
    // The client is looked up from its provider only here, at call time, and not when the factory
    // is made.
    return new BitGoFeeProvider(bitGoApiProvider.get());
  }
}
