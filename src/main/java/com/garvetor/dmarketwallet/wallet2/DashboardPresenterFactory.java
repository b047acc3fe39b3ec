/*
 * Supplies WalletOperations instances for dependency injection. The constructor and the static
 * create method only store six providers, and nothing is resolved until get runs. Get reads each
 * provider once and passes the app settings, lockscreen controller, image cache, wallet
 * controller, asset repository and sync API to a new WalletOperations.
 */
package com.garvetor.dmarketwallet.wallet2;

import com.garvetor.dmarketwallet.asset.coin.AssetRepository;
import com.garvetor.dmarketwallet.imagecache.ImageCache;
import com.garvetor.dmarketwallet.lock2.LockscreenController;
import com.garvetor.dmarketwallet.settings.AppSettings;
import com.garvetor.dmarketwallet.sync.SyncApi;
import com.garvetor.dmarketwallet.wallet.WalletController;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DashboardPresenterFactory implements Factory<WalletOperations> {
    private final Provider<AppSettings> appSettingsProvider;
    private final Provider<LockscreenController> lockscreenControllerProvider;
    private final Provider<ImageCache> imageCacheProvider;
    private final Provider<WalletController> walletControllerProvider;
    private final Provider<AssetRepository> assetRepositoryProvider;
    private final Provider<SyncApi> syncApiProvider;

    public DashboardPresenterFactory(Provider<AppSettings> appSettingsProvider, Provider<LockscreenController> lockscreenControllerProvider, Provider<ImageCache> imageCacheProvider, Provider<WalletController> walletControllerProvider, Provider<AssetRepository> assetRepositoryProvider, Provider<SyncApi> syncApiProvider) {
        this.appSettingsProvider = appSettingsProvider;
        this.lockscreenControllerProvider = lockscreenControllerProvider;
        this.imageCacheProvider = imageCacheProvider;
        this.walletControllerProvider = walletControllerProvider;
        this.assetRepositoryProvider = assetRepositoryProvider;
        this.syncApiProvider = syncApiProvider;
    }

    /**
     * A static alternative to the constructor with the same parameter order, so factories built
     * through create and through new behave identically.
     */
    public static DashboardPresenterFactory create(Provider<AppSettings> appSettingsProvider, Provider<LockscreenController> lockscreenControllerProvider, Provider<ImageCache> imageCacheProvider, Provider<WalletController> walletControllerProvider, Provider<AssetRepository> assetRepositoryProvider, Provider<SyncApi> syncApiProvider) {
        return new DashboardPresenterFactory(appSettingsProvider, lockscreenControllerProvider, imageCacheProvider, walletControllerProvider, assetRepositoryProvider, syncApiProvider);
    }

    @Override
    public WalletOperations get() {
        // A fresh WalletOperations is built on every call, so the six providers decide whether
        // their values are shared. The argument order here must match the WalletOperations
        // constructor, and Java reads the providers left to right, so an earlier provider that
        // throws means later ones are never read.
        return new WalletOperations(this.appSettingsProvider.get(), this.lockscreenControllerProvider.get(), this.imageCacheProvider.get(), this.walletControllerProvider.get(), this.assetRepositoryProvider.get(), this.syncApiProvider.get());
    }
}
