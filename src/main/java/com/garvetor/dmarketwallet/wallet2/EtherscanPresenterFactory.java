/*
 * Supplies WalletInteractor instances for dependency injection from seven providers: sync API, key
 * storage, vibrator, wallet repository, wallet controller, Etherscan REST API and account info.
 * The constructor or the static create method stores them without resolving any. Each get call
 * resolves all seven and builds a new WalletInteractor from them.
 */
package com.garvetor.dmarketwallet.wallet2;

import com.garvetor.dmarketwallet.di.device.Vibrator;
import com.garvetor.dmarketwallet.payment.WalletRepository;
import com.garvetor.dmarketwallet.remoteconfig.AccountInfo;
import com.garvetor.dmarketwallet.storage.KeyStorage;
import com.garvetor.dmarketwallet.sync.SyncApi;
import com.garvetor.dmarketwallet.wallet.WalletController;
import com.garvetor.dmarketwallet.domain.rest.ethereum.etherscan.EtherscanRestApi;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class EtherscanPresenterFactory implements Factory<WalletInteractor> {
    private final Provider<SyncApi> syncApiProvider;
    private final Provider<KeyStorage> keyStorageProvider;
    /**
     * Typed as the Vibrator interface rather than AndroidVibrator, so the interactor receives
     * whatever the graph binds to Vibrator.
     */
    private final Provider<Vibrator> vibratorProvider;
    private final Provider<WalletRepository> walletRepositoryProvider;
    private final Provider<WalletController> walletControllerProvider;
    private final Provider<EtherscanRestApi> etherscanRestApiProvider;
    private final Provider<AccountInfo> accountInfoProvider;

    public EtherscanPresenterFactory(Provider<SyncApi> syncApiProvider, Provider<KeyStorage> keyStorageProvider, Provider<Vibrator> vibratorProvider, Provider<WalletRepository> walletRepositoryProvider, Provider<WalletController> walletControllerProvider, Provider<EtherscanRestApi> etherscanRestApiProvider, Provider<AccountInfo> accountInfoProvider) {
        this.syncApiProvider = syncApiProvider;
        this.keyStorageProvider = keyStorageProvider;
        this.vibratorProvider = vibratorProvider;
        this.walletRepositoryProvider = walletRepositoryProvider;
        this.walletControllerProvider = walletControllerProvider;
        this.etherscanRestApiProvider = etherscanRestApiProvider;
        this.accountInfoProvider = accountInfoProvider;
    }

    /**
     * Takes the same seven providers in the same order as the constructor and only delegates to
     * it.
     */
    public static EtherscanPresenterFactory create(Provider<SyncApi> syncApiProvider, Provider<KeyStorage> keyStorageProvider, Provider<Vibrator> vibratorProvider, Provider<WalletRepository> walletRepositoryProvider, Provider<WalletController> walletControllerProvider, Provider<EtherscanRestApi> etherscanRestApiProvider, Provider<AccountInfo> accountInfoProvider) {
        return new EtherscanPresenterFactory(syncApiProvider, keyStorageProvider, vibratorProvider, walletRepositoryProvider, walletControllerProvider, etherscanRestApiProvider, accountInfoProvider);
    }

    @Override
    public WalletInteractor get() {
        // Each call yields a new WalletInteractor, and nothing is cached in this factory.
        // Providers are read left to right in field order, so a provider that throws stops
        // construction before the interactor exists. The argument order must match the
        // WalletInteractor constructor.
        return new WalletInteractor(this.syncApiProvider.get(), this.keyStorageProvider.get(), this.vibratorProvider.get(), this.walletRepositoryProvider.get(), this.walletControllerProvider.get(), this.etherscanRestApiProvider.get(), this.accountInfoProvider.get());
    }
}
