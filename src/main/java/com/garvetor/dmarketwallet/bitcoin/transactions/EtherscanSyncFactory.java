/*
 * Dagger factory that produces an EthereumRepository from a WalletController, a CoinRateSource,
 * the Etherscan REST client, a set of EthereumRpcConnector and an AccountInfo. The providers are
 * stored unresolved. get resolves each one and passes them in constructor order, building a new
 * repository on every call.
 */
package com.garvetor.dmarketwallet.bitcoin.transactions;

import com.garvetor.dmarketwallet.remoteconfig.AccountInfo;
import com.garvetor.dmarketwallet.exchange.rates.CoinRateSource;
import com.garvetor.dmarketwallet.wallet.WalletController;
import com.garvetor.dmarketwallet.domain.rest.ethereum.etherscan.EtherscanRestApi;

import dagger.internal.Factory;

import pm.gnosis.ethereum.rpc.EthereumRpcConnector;

import java.util.Set;

import javax.inject.Provider;

public final class EtherscanSyncFactory implements Factory<EthereumRepository> {
  private final Provider<WalletController> repoProvider;

  private final Provider<CoinRateSource> coinRateProvider;

  private final Provider<EtherscanRestApi> etherscanApiProvider;

  /**
   * The whole connector set goes to the repository, not a single connector; this factory does not
   * inspect it, so an empty set is passed along unchecked.
   */
  private final Provider<Set<EthereumRpcConnector>> providersProvider;

  private final Provider<AccountInfo> requestProvider;

  public EtherscanSyncFactory(Provider<WalletController> repoProvider,
      Provider<CoinRateSource> coinRateProvider,
      Provider<EtherscanRestApi> etherscanApiProvider,
      Provider<Set<EthereumRpcConnector>> providersProvider,
      Provider<AccountInfo> requestProvider) {
    this.repoProvider = repoProvider;
    this.coinRateProvider = coinRateProvider;
    this.etherscanApiProvider = etherscanApiProvider;
    this.providersProvider = providersProvider;
    this.requestProvider = requestProvider;
  }

  public static EtherscanSyncFactory create(Provider<WalletController> repoProvider,
      Provider<CoinRateSource> coinRateProvider,
      Provider<EtherscanRestApi> etherscanApiProvider,
      Provider<Set<EthereumRpcConnector>> providersProvider,
      Provider<AccountInfo> requestProvider) {
    return new EtherscanSyncFactory(repoProvider, coinRateProvider, etherscanApiProvider, providersProvider, requestProvider);
  }

  @Override
  public EthereumRepository get() {
    // All five parameter types differ, so a misordered argument fails to compile instead of
    // silently mixing up dependencies.
    return new EthereumRepository(repoProvider.get(), coinRateProvider.get(), etherscanApiProvider.get(), providersProvider.get(), requestProvider.get());
  }
}
