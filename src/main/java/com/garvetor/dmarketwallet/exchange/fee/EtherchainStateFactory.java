/*
 * Dagger factory that resolves three providers at each get call and builds a fresh
 * RemoteGasFeeLoader from them; constructing the factory or calling create resolves nothing.
 */
package com.garvetor.dmarketwallet.exchange.fee;

import com.garvetor.dmarketwallet.remoteconfig.AccountInfo;
import com.garvetor.dmarketwallet.domain.rest.ethereum.etherchain.EtherchainRestApi;

import dagger.internal.Factory;

import pm.gnosis.ethereum.rpc.EthereumRpcConnector;

import java.util.Set;

import javax.inject.Provider;

/**
 * Supplies the nested RemoteGasFeeLoader, which takes account info, the Etherchain API and a set
 * of EthereumRpcConnector.
 */
public final class EtherchainStateFactory implements Factory<GasFeeLoader.RemoteGasFeeLoader> {
  /**
   * Supplies the AccountInfo, the first constructor argument; the FixedGasLimitLoader factory in
   * this package passes no AccountInfo.
   */
  private final Provider<AccountInfo> walletProvider;

  private final Provider<EtherchainRestApi> etherchainApiProvider;

  private final Provider<Set<EthereumRpcConnector>> providersProvider;

  public EtherchainStateFactory(Provider<AccountInfo> walletProvider,
      Provider<EtherchainRestApi> etherchainApiProvider,
      Provider<Set<EthereumRpcConnector>> providersProvider) {
    this.walletProvider = walletProvider;
    this.etherchainApiProvider = etherchainApiProvider;
    this.providersProvider = providersProvider;
  }

  public static EtherchainStateFactory create(Provider<AccountInfo> walletProvider,
      Provider<EtherchainRestApi> etherchainApiProvider,
      Provider<Set<EthereumRpcConnector>> providersProvider) {
    return new EtherchainStateFactory(walletProvider, etherchainApiProvider, providersProvider);
  }

  @Override
  public GasFeeLoader.RemoteGasFeeLoader get() {
    // Arguments go in the order account info, Etherchain client, connector set; the three types
    // all differ, so a misordered call fails to compile, and a provider that throws stops
    // construction.
    return new GasFeeLoader.RemoteGasFeeLoader(walletProvider.get(), etherchainApiProvider.get(), providersProvider.get());
  }
}
