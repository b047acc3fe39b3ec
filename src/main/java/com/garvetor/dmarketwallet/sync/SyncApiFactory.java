/*
 * A Dagger factory that assembles a WalletAssetTransactionRepository from five injected providers:
 * a wallet controller, a transaction sync provider, a SyncProviderFactory, and the wallet and
 * asset DAOs. The providers are stored at construction and resolved only inside get(). Each call
 * therefore fetches the current dependencies and builds a new repository.
 */
package com.garvetor.dmarketwallet.sync;

import com.garvetor.dmarketwallet.bitcoin.transactions.TransactionSyncProvider;
import com.garvetor.dmarketwallet.exchange.fee.SyncProviderFactory;
import com.garvetor.dmarketwallet.db.AssetDao2;
import com.garvetor.dmarketwallet.db.WalletDao2;
import com.garvetor.dmarketwallet.wallet.WalletController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SyncApiFactory implements Factory<WalletAssetTransactionRepository> {

    private final Provider<WalletController> walletProvider;

    private final Provider<TransactionSyncProvider> syncProvider;

    private final Provider<SyncProviderFactory> priceProvider;

    private final Provider<WalletDao2> daoProvider;

    private final Provider<AssetDao2> assetDaoProvider;

    public SyncApiFactory(Provider<WalletController> walletProvider, Provider<TransactionSyncProvider> syncProvider, Provider<SyncProviderFactory> priceProvider, Provider<WalletDao2> daoProvider, Provider<AssetDao2> assetDaoProvider) {
        this.walletProvider = walletProvider;
        this.syncProvider = syncProvider;
        this.priceProvider = priceProvider;
        this.daoProvider = daoProvider;
        this.assetDaoProvider = assetDaoProvider;
    }

    public static SyncApiFactory create(Provider<WalletController> walletProvider, Provider<TransactionSyncProvider> syncProvider, Provider<SyncProviderFactory> priceProvider, Provider<WalletDao2> daoProvider, Provider<AssetDao2> assetDaoProvider) {
        return new SyncApiFactory(walletProvider, syncProvider, priceProvider, daoProvider, assetDaoProvider);
    }

    @Override
    public WalletAssetTransactionRepository get() {
        // Arguments reach the constructor in the same order as the fields. Adding a dependency
        // means extending the constructor, create() and this call together.
        return new WalletAssetTransactionRepository(walletProvider.get(), syncProvider.get(), priceProvider.get(), daoProvider.get(), assetDaoProvider.get());
    }

}
