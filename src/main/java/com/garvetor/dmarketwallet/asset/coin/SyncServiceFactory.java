/*
 * Dagger factory that assembles an Erc20AssetRepository from six dependencies: a Context, a
 * KeyValueStore, a WalletDao2, an AssetDao2, the TrustWalletRestApi client and a String. The
 * constructor and the static create method only store the providers, and nothing is resolved until
 * get runs. Each get call pulls one value from every provider and passes them positionally, so
 * their order must match the repository constructor.
 */
package com.garvetor.dmarketwallet.asset.coin;

import android.content.Context;

import com.garvetor.dmarketwallet.secrets.KeyValueStore;
import com.garvetor.dmarketwallet.db.AssetDao2;
import com.garvetor.dmarketwallet.db.WalletDao2;
import com.garvetor.dmarketwallet.domain.rest.ethereum.trustwallet.TrustWalletRestApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SyncServiceFactory implements Factory<Erc20AssetRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<KeyValueStore> settingsProvider;

  private final Provider<WalletDao2> syncRepositoryProvider;

  private final Provider<AssetDao2> localStoreProvider;

  private final Provider<TrustWalletRestApi> trustWalletApiProvider;

  /**
   * This provider yields a String, the sixth and last constructor argument; unlike the other five,
   * its type alone does not tell which value it is.
   */
  private final Provider<String> tokenProvider;

  public SyncServiceFactory(Provider<Context> contextProvider,
      Provider<KeyValueStore> settingsProvider,
      Provider<WalletDao2> syncRepositoryProvider,
      Provider<AssetDao2> localStoreProvider,
      Provider<TrustWalletRestApi> trustWalletApiProvider,
      Provider<String> tokenProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.syncRepositoryProvider = syncRepositoryProvider;
    this.localStoreProvider = localStoreProvider;
    this.trustWalletApiProvider = trustWalletApiProvider;
    this.tokenProvider = tokenProvider;
  }

  /**
   * Named entry point that does exactly what the constructor does.
   */
  public static SyncServiceFactory create(Provider<Context> contextProvider,
      Provider<KeyValueStore> settingsProvider,
      Provider<WalletDao2> syncRepositoryProvider,
      Provider<AssetDao2> localStoreProvider,
      Provider<TrustWalletRestApi> trustWalletApiProvider,
      Provider<String> tokenProvider) {
    return new SyncServiceFactory(contextProvider, settingsProvider, syncRepositoryProvider, localStoreProvider, trustWalletApiProvider, tokenProvider);
  }

  @Override
  public Erc20AssetRepository get() {
    // Nothing is cached: every call asks each provider again and builds a fresh repository, and a
    // provider that throws stops construction.
    return new Erc20AssetRepository(contextProvider.get(), settingsProvider.get(), syncRepositoryProvider.get(), localStoreProvider.get(), trustWalletApiProvider.get(), tokenProvider.get());
  }
}
