/*
 * Dagger factory for ExplorerWalletRepository that wires in a CoinRateSource, the ExplorerRestApi
 * client, a WalletController and an AccountInfo. Here the coin rate source comes first, whereas
 * the Etherscan factories put the wallet controller first; the order follows this repository's
 * constructor. Each get builds a fresh repository.
 */
package com.garvetor.dmarketwallet.bitcoin.transactions;

import com.garvetor.dmarketwallet.remoteconfig.AccountInfo;
import com.garvetor.dmarketwallet.exchange.rates.CoinRateSource;
import com.garvetor.dmarketwallet.wallet.WalletController;
import com.garvetor.dmarketwallet.domain.rest.dmc.ExplorerRestApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExplorerSyncFactory implements Factory<ExplorerWalletRepository> {
  private final Provider<CoinRateSource> coinRateProvider;

  private final Provider<ExplorerRestApi> explorerApiProvider;

  private final Provider<WalletController> repoProvider;

  private final Provider<AccountInfo> requestProvider;

  public ExplorerSyncFactory(Provider<CoinRateSource> coinRateProvider,
      Provider<ExplorerRestApi> explorerApiProvider,
      Provider<WalletController> repoProvider,
      Provider<AccountInfo> requestProvider) {
    this.coinRateProvider = coinRateProvider;
    this.explorerApiProvider = explorerApiProvider;
    this.repoProvider = repoProvider;
    this.requestProvider = requestProvider;
  }

  public static ExplorerSyncFactory create(Provider<CoinRateSource> coinRateProvider,
      Provider<ExplorerRestApi> explorerApiProvider,
      Provider<WalletController> repoProvider,
      Provider<AccountInfo> requestProvider) {
    return new ExplorerSyncFactory(coinRateProvider, explorerApiProvider, repoProvider, requestProvider);
  }

  @Override
  public ExplorerWalletRepository get() {
    // Four distinct types, so the compiler rejects any swapped argument; each provider is resolved
    // anew on every call.
    return new ExplorerWalletRepository(coinRateProvider.get(), explorerApiProvider.get(), repoProvider.get(), requestProvider.get());
  }
}
