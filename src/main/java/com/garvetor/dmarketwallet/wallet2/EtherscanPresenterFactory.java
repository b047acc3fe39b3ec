package com.garvetor.dmarketwallet.wallet2;

import com.garvetor.dmarketwallet.di.device.Vibrator;
import com.garvetor.dmarketwallet.payment.WalletRepository;
import com.garvetor.dmarketwallet.remoteconfig.AccountInfo;
import com.garvetor.dmarketwallet.storage.KeyStorage;
import com.garvetor.dmarketwallet.sync.SyncApi;
import com.garvetor.dmarketwallet.wallet.WalletController;
import com.garvetor.dmarketwallet.domain.rest.ethereum.etherscan.EtherscanRestApi;

import e.b.d_2;
import g.a.a_2;

/**
 * Yields a WalletInteractor with seven dependencies. It takes the Vibrator interface rather than
 * AndroidVibrator, so any Vibrator the holder supplies works.
 */
public final class EtherscanPresenterFactory implements d_2<WalletInteractor> {
    private final a_2<SyncApi> syncApiProvider;
    private final a_2<KeyStorage> keyStorageProvider;
    private final a_2<Vibrator> vibratorProvider;
    private final a_2<WalletRepository> walletRepositoryProvider;
    private final a_2<WalletController> walletControllerProvider;
    private final a_2<EtherscanRestApi> etherscanRestApiProvider;
    private final a_2<AccountInfo> accountInfoProvider;

    /**
     * Stores the holders only, and nothing is fetched at construction.
     */
    public EtherscanPresenterFactory(a_2<SyncApi> syncApiProvider, a_2<KeyStorage> keyStorageProvider, a_2<Vibrator> vibratorProvider, a_2<WalletRepository> walletRepositoryProvider, a_2<WalletController> walletControllerProvider, a_2<EtherscanRestApi> etherscanRestApiProvider, a_2<AccountInfo> accountInfoProvider) {
        this.syncApiProvider = syncApiProvider;
        this.keyStorageProvider = keyStorageProvider;
        this.vibratorProvider = vibratorProvider;
        this.walletRepositoryProvider = walletRepositoryProvider;
        this.walletControllerProvider = walletControllerProvider;
        this.etherscanRestApiProvider = etherscanRestApiProvider;
        this.accountInfoProvider = accountInfoProvider;
    }

    public static EtherscanPresenterFactory create(a_2<SyncApi> syncApiProvider, a_2<KeyStorage> keyStorageProvider, a_2<Vibrator> vibratorProvider, a_2<WalletRepository> walletRepositoryProvider, a_2<WalletController> walletControllerProvider, a_2<EtherscanRestApi> etherscanRestApiProvider, a_2<AccountInfo> accountInfoProvider) {
        return new EtherscanPresenterFactory(syncApiProvider, keyStorageProvider, vibratorProvider, walletRepositoryProvider, walletControllerProvider, etherscanRestApiProvider, accountInfoProvider);
    }

    @Override
    public WalletInteractor get() {
        // Each call fetches all seven dependencies in constructor order and makes a new
        // WalletInteractor. The seven types differ, so a swapped pair fails to compile.
        return new WalletInteractor(this.syncApiProvider.get(), this.keyStorageProvider.get(), this.vibratorProvider.get(), this.walletRepositoryProvider.get(), this.walletControllerProvider.get(), this.etherscanRestApiProvider.get(), this.accountInfoProvider.get());
    }
}
