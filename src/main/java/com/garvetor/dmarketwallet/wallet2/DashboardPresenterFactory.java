package com.garvetor.dmarketwallet.wallet2;

import com.garvetor.dmarketwallet.asset.coin.AssetRepository;
import com.garvetor.dmarketwallet.imagecache.ImageCache;
import com.garvetor.dmarketwallet.lock2.LockscreenController;
import com.garvetor.dmarketwallet.settings.AppSettings;
import com.garvetor.dmarketwallet.sync.SyncApi;
import com.garvetor.dmarketwallet.wallet.WalletController;

import e.b.d_2;
import g.a.a_2;

/**
 * Yields a WalletOperations that needs six collaborators: settings, lock screen controller, image
 * cache, wallet controller, asset repository and sync API.
 */
public final class DashboardPresenterFactory implements d_2<WalletOperations> {
    private final a_2<AppSettings> appSettingsProvider;
    private final a_2<LockscreenController> lockscreenControllerProvider;
    private final a_2<ImageCache> imageCacheProvider;
    private final a_2<WalletController> walletControllerProvider;
    private final a_2<AssetRepository> assetRepositoryProvider;
    private final a_2<SyncApi> syncApiProvider;

    /**
     * Only stores the six holders, and no dependency is fetched until get runs.
     */
    public DashboardPresenterFactory(a_2<AppSettings> appSettingsProvider, a_2<LockscreenController> lockscreenControllerProvider, a_2<ImageCache> imageCacheProvider, a_2<WalletController> walletControllerProvider, a_2<AssetRepository> assetRepositoryProvider, a_2<SyncApi> syncApiProvider) {
        this.appSettingsProvider = appSettingsProvider;
        this.lockscreenControllerProvider = lockscreenControllerProvider;
        this.imageCacheProvider = imageCacheProvider;
        this.walletControllerProvider = walletControllerProvider;
        this.assetRepositoryProvider = assetRepositoryProvider;
        this.syncApiProvider = syncApiProvider;
    }

    public static DashboardPresenterFactory create(a_2<AppSettings> appSettingsProvider, a_2<LockscreenController> lockscreenControllerProvider, a_2<ImageCache> imageCacheProvider, a_2<WalletController> walletControllerProvider, a_2<AssetRepository> assetRepositoryProvider, a_2<SyncApi> syncApiProvider) {
        return new DashboardPresenterFactory(appSettingsProvider, lockscreenControllerProvider, imageCacheProvider, walletControllerProvider, assetRepositoryProvider, syncApiProvider);
    }

    @Override
    public WalletOperations get() {
        // Every call fetches all six dependencies and builds a new WalletOperations. Their order
        // must match the constructor, and because all types differ, a swap fails at compile time.
        return new WalletOperations(this.appSettingsProvider.get(), this.lockscreenControllerProvider.get(), this.imageCacheProvider.get(), this.walletControllerProvider.get(), this.assetRepositoryProvider.get(), this.syncApiProvider.get());
    }
}
