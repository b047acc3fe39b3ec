/*
 * Dagger factory for BtcRepositoryImpl, which takes seven dependencies: a WalletController, a
 * CoinRateSource, three bitcoin REST clients (BlockchainInfo, BitPay, SmartBit), a WalletDao2 and
 * an AccountInfo. The constructor and create only keep the providers. get resolves all seven in
 * argument order and builds a new repository each time.
 */
package com.garvetor.dmarketwallet.bitcoin.transactions;

import com.garvetor.dmarketwallet.remoteconfig.AccountInfo;
import com.garvetor.dmarketwallet.exchange.rates.CoinRateSource;
import com.garvetor.dmarketwallet.db.WalletDao2;
import com.garvetor.dmarketwallet.wallet.WalletController;
import com.garvetor.dmarketwallet.domain.rest.bitcoin.bitpay.BitPayRestApi;
import com.garvetor.dmarketwallet.domain.rest.bitcoin.blockchaininfo.BlockchainInfoRestApi;
import com.garvetor.dmarketwallet.domain.rest.bitcoin.smartbit.SmartBitRestApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransactionSyncFactory implements Factory<BtcRepositoryImpl> {
  private final Provider<WalletController> repoProvider;

  private final Provider<CoinRateSource> coinRateProvider;

  /**
   * Each of the three REST clients has its own provider and type, so each can be bound or replaced
   * on its own.
   */
  private final Provider<BlockchainInfoRestApi> blockchainApiProvider;

  private final Provider<BitPayRestApi> bitPayApiProvider;

  private final Provider<SmartBitRestApi> smartBitApiProvider;

  /**
   * Supplies the WalletDao2 that is passed to the repository as its sixth argument.
   */
  private final Provider<WalletDao2> settingsProvider;

  private final Provider<AccountInfo> requestProvider;

  public TransactionSyncFactory(Provider<WalletController> repoProvider,
      Provider<CoinRateSource> coinRateProvider,
      Provider<BlockchainInfoRestApi> blockchainApiProvider,
      Provider<BitPayRestApi> bitPayApiProvider,
      Provider<SmartBitRestApi> smartBitApiProvider,
      Provider<WalletDao2> settingsProvider,
      Provider<AccountInfo> requestProvider) {
    this.repoProvider = repoProvider;
    this.coinRateProvider = coinRateProvider;
    this.blockchainApiProvider = blockchainApiProvider;
    this.bitPayApiProvider = bitPayApiProvider;
    this.smartBitApiProvider = smartBitApiProvider;
    this.settingsProvider = settingsProvider;
    this.requestProvider = requestProvider;
  }

  public static TransactionSyncFactory create(Provider<WalletController> repoProvider,
      Provider<CoinRateSource> coinRateProvider,
      Provider<BlockchainInfoRestApi> blockchainApiProvider,
      Provider<BitPayRestApi> bitPayApiProvider,
      Provider<SmartBitRestApi> smartBitApiProvider,
      Provider<WalletDao2> settingsProvider,
      Provider<AccountInfo> requestProvider) {
    return new TransactionSyncFactory(repoProvider, coinRateProvider, blockchainApiProvider, bitPayApiProvider, smartBitApiProvider, settingsProvider, requestProvider);
  }

  @Override
  public BtcRepositoryImpl get() {
    // All seven types are distinct, so reordering the arguments fails to compile; the factory
    // keeps nothing between calls and asks every provider again each time.
    return new BtcRepositoryImpl(repoProvider.get(), coinRateProvider.get(), blockchainApiProvider.get(), bitPayApiProvider.get(), smartBitApiProvider.get(), settingsProvider.get(), requestProvider.get());
  }
}
