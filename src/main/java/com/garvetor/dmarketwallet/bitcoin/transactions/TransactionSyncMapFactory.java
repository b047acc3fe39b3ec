/*
 * Dagger factory that builds an AssetOperatorFactory from a map of AssetOperator classes to
 * providers, plus a TransactionSyncFactoryProvider that creates ERC-20 repositories.
 */
package com.garvetor.dmarketwallet.bitcoin.transactions;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class TransactionSyncMapFactory implements Factory<AssetOperatorFactory> {
  /**
   * The map's values are Providers, so obtaining the map does not construct any operator; an
   * operator is built only when its provider is called.
   */
  private final Provider<Map<Class<? extends AssetOperator>, Provider<AssetOperator>>> mapProvider;

  private final Provider<TransactionSyncFactoryProvider> syncProvider;

  public TransactionSyncMapFactory(Provider<Map<Class<? extends AssetOperator>, Provider<AssetOperator>>> mapProvider,
      Provider<TransactionSyncFactoryProvider> syncProvider) {
    this.mapProvider = mapProvider;
    this.syncProvider = syncProvider;
  }

  public static TransactionSyncMapFactory create(Provider<Map<Class<? extends AssetOperator>, Provider<AssetOperator>>> mapProvider,
      Provider<TransactionSyncFactoryProvider> syncProvider) {
    return new TransactionSyncMapFactory(mapProvider, syncProvider);
  }

  @Override
  public AssetOperatorFactory get() {
    // A new AssetOperatorFactory on each call, with the map and the sync provider resolved at that
    // moment.
    return new AssetOperatorFactory(mapProvider.get(), syncProvider.get());
  }
}
