package com.garvetor.dmarketwallet.sync;

import com.garvetor.dmarketwallet.bitcoin.transactions.TransactionSyncProvider;
import com.garvetor.dmarketwallet.exchange.fee.SyncProviderFactory;
import com.garvetor.dmarketwallet.db.AssetDao2;
import com.garvetor.dmarketwallet.db.WalletDao2;
import com.garvetor.dmarketwallet.wallet.WalletController;

import e.b.d_2;

import g.a.a_2;

/**
 * Each get() builds a new WalletAssetTransactionRepository, reading every one of the five held
 * objects once.
 */
public final class SyncApiFactory implements d_2<WalletAssetTransactionRepository> {

    private final a_2<WalletController> walletProvider;

    private final a_2<TransactionSyncProvider> syncProvider;

    private final a_2<SyncProviderFactory> priceProvider;

    private final a_2<WalletDao2> daoProvider;

    private final a_2<AssetDao2> assetDaoProvider;

    /**
     * All five are stored as given, and none is read until get().
     */
    public SyncApiFactory(a_2<WalletController> walletProvider, a_2<TransactionSyncProvider> syncProvider, a_2<SyncProviderFactory> priceProvider, a_2<WalletDao2> daoProvider, a_2<AssetDao2> assetDaoProvider) {
        this.walletProvider = walletProvider;
        this.syncProvider = syncProvider;
        this.priceProvider = priceProvider;
        this.daoProvider = daoProvider;
        this.assetDaoProvider = assetDaoProvider;
    }

    public static SyncApiFactory create(a_2<WalletController> walletProvider, a_2<TransactionSyncProvider> syncProvider, a_2<SyncProviderFactory> priceProvider, a_2<WalletDao2> daoProvider, a_2<AssetDao2> assetDaoProvider) {
        return new SyncApiFactory(walletProvider, syncProvider, priceProvider, daoProvider, assetDaoProvider);
    }

    @Override
    public WalletAssetTransactionRepository get() {
        // The argument order here must match the repository constructor: wallet, sync, price,
        // walletDao, assetDao.
        return new WalletAssetTransactionRepository(walletProvider.get(), syncProvider.get(), priceProvider.get(), daoProvider.get(), assetDaoProvider.get());
    }

}
