/*
 * Dagger factory for GasFeeLoader.FixedGasLimitLoader, built from the Etherchain REST client and a
 * set of EthereumRpcConnector; unlike the RemoteGasFeeLoader factory, it takes no AccountInfo.
 */
package com.garvetor.dmarketwallet.exchange.fee;

import com.garvetor.dmarketwallet.domain.rest.ethereum.etherchain.EtherchainRestApi;

import dagger.internal.Factory;

import pm.gnosis.ethereum.rpc.EthereumRpcConnector;

import java.util.Set;

import javax.inject.Provider;

public final class EtherchainSyncerFactory implements Factory<GasFeeLoader.FixedGasLimitLoader> {
  private final Provider<EtherchainRestApi> etherchainApiProvider;

  private final Provider<Set<EthereumRpcConnector>> providersProvider;

  public EtherchainSyncerFactory(Provider<EtherchainRestApi> etherchainApiProvider,
      Provider<Set<EthereumRpcConnector>> providersProvider) {
    this.etherchainApiProvider = etherchainApiProvider;
    this.providersProvider = providersProvider;
  }

  public static EtherchainSyncerFactory create(
      Provider<EtherchainRestApi> etherchainApiProvider,
      Provider<Set<EthereumRpcConnector>> providersProvider) {
    return new EtherchainSyncerFactory(etherchainApiProvider, providersProvider);
  }

  @Override
  public GasFeeLoader.FixedGasLimitLoader get() {
    // Each call resolves both providers and builds a new loader; the factory holds no state beyond
    // the two providers.
    return new GasFeeLoader.FixedGasLimitLoader(etherchainApiProvider.get(), providersProvider.get());
  }
}
