package com.garvetor.dmarketwallet.exchange.fee;

import com.garvetor.dmarketwallet.remoteconfig.AccountInfo;
import com.garvetor.dmarketwallet.domain.rest.ethereum.etherchain.EtherchainRestApi;

import dagger.internal.Factory;

import java.util.Set;

import javax.inject.Provider;

/**
 * Supplies the nested RemoteGasFeeLoader, which takes account info, the Etherchain API and a set
 * of l.a.b.o.a_2.
 */
public final class EtherchainStateFactory implements Factory<EtherchainFeeProviders.RemoteGasFeeLoader> {
  private final Provider<AccountInfo> walletProvider;

  private final Provider<EtherchainRestApi> etherchainApiProvider;

  private final Provider<Set<l.a.b.o.a_2>> providersProvider;

  public EtherchainStateFactory(Provider<AccountInfo> walletProvider,
      Provider<EtherchainRestApi> etherchainApiProvider,
      Provider<Set<l.a.b.o.a_2>> providersProvider) {
    this.walletProvider = walletProvider;
    this.etherchainApiProvider = etherchainApiProvider;
    this.providersProvider = providersProvider;
  }

  public static EtherchainStateFactory create(Provider<AccountInfo> walletProvider,
      Provider<EtherchainRestApi> etherchainApiProvider,
      Provider<Set<l.a.b.o.a_2>> providersProvider) {
    return new EtherchainStateFactory(walletProvider, etherchainApiProvider, providersProvider);
  }

  @Override
  public EtherchainFeeProviders.RemoteGasFeeLoader get() {
    // Argument order must match the RemoteGasFeeLoader constructor. All three providers are
    // re-read, and a new loader is built on each call.
    return new EtherchainFeeProviders.RemoteGasFeeLoader(walletProvider.get(), etherchainApiProvider.get(), providersProvider.get());
  }
}
