/*
 * Supplies MnemonicRepository instances for dependency injection. The constructor or create stores
 * a wallet controller provider and an auth API provider, and get reads both to build each
 * repository.
 */
package com.garvetor.dmarketwallet.wallet2;

import com.garvetor.dmarketwallet.auth.AuthApi;
import com.garvetor.dmarketwallet.wallet.WalletController;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class TransferPresenterFactory implements Factory<MnemonicRepository> {
    private final Provider<WalletController> walletControllerProvider;
    private final Provider<AuthApi> authApiProvider;

    public TransferPresenterFactory(Provider<WalletController> walletControllerProvider, Provider<AuthApi> authApiProvider) {
        this.walletControllerProvider = walletControllerProvider;
        this.authApiProvider = authApiProvider;
    }

    public static TransferPresenterFactory create(Provider<WalletController> walletControllerProvider, Provider<AuthApi> authApiProvider) {
        return new TransferPresenterFactory(walletControllerProvider, authApiProvider);
    }

    @Override
    public MnemonicRepository get() {
        // Builds a new MnemonicRepository on every call, with the arguments in the order its
        // constructor expects.
        return new MnemonicRepository(this.walletControllerProvider.get(), this.authApiProvider.get());
    }
}
