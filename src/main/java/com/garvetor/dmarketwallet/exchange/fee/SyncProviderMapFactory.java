/*
 * Dagger factory that builds a FeeProviderMap from a map keyed by FeeDataProvider class, whose
 * values are providers of FeeDataProvider instances.
 */
package com.garvetor.dmarketwallet.exchange.fee;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class SyncProviderMapFactory implements Factory<FeeProviderMap> {
  /**
   * The values are Providers, so obtaining the map builds no fee provider, and the wildcard
   * generics let one map hold providers for different FeeData subtypes.
   */
  private final Provider<Map<Class<? extends FeeDataProvider<? extends FeeData>>, Provider<FeeDataProvider<? extends FeeData>>>> mapProvider;

  public SyncProviderMapFactory(Provider<Map<Class<? extends FeeDataProvider<? extends FeeData>>, Provider<FeeDataProvider<? extends FeeData>>>> mapProvider) {
    this.mapProvider = mapProvider;
  }

  public static SyncProviderMapFactory create(Provider<Map<Class<? extends FeeDataProvider<? extends FeeData>>, Provider<FeeDataProvider<? extends FeeData>>>> mapProvider) {
    return new SyncProviderMapFactory(mapProvider);
  }

  @Override
  public FeeProviderMap get() {
    return new FeeProviderMap(mapProvider.get());
  }
}
