package com.garvetor.dmarketwallet.wallet2;

import com.garvetor.dmarketwallet.auth.AuthApi;
import com.garvetor.dmarketwallet.wallet.WalletController;

import e.b.d_2;
import g.a.a_2;

/**
 * Yields a MnemonicRepository that needs both WalletController and AuthApi.
 */
public final class TransferPresenterFactory implements d_2<MnemonicRepository> {
    private final a_2<WalletController> walletControllerProvider;
    private final a_2<AuthApi> authApiProvider;

    public TransferPresenterFactory(a_2<WalletController> walletControllerProvider, a_2<AuthApi> authApiProvider) {
        this.walletControllerProvider = walletControllerProvider;
        this.authApiProvider = authApiProvider;
    }

    public static TransferPresenterFactory create(a_2<WalletController> walletControllerProvider, a_2<AuthApi> authApiProvider) {
        return new TransferPresenterFactory(walletControllerProvider, authApiProvider);
    }

    @Override
    public MnemonicRepository get() {
        // Arguments follow the constructor order, controller first, and a new instance is made per
        // call.
        return new MnemonicRepository(this.walletControllerProvider.get(), this.authApiProvider.get());
    }
}
