package com.garvetor.dmarketwallet.wallet2;

import com.garvetor.dmarketwallet.wallet.WalletController;

import e.b.d_2;
import g.a.a_2;

/**
 * Yields a WalletPasswordSetter built from one WalletController.
 */
public final class ReceivePresenterFactory implements d_2<WalletPasswordSetter> {
    private final a_2<WalletController> walletControllerProvider;

    public ReceivePresenterFactory(a_2<WalletController> walletControllerProvider) {
        this.walletControllerProvider = walletControllerProvider;
    }

    public static ReceivePresenterFactory create(a_2<WalletController> walletControllerProvider) {
        return new ReceivePresenterFactory(walletControllerProvider);
    }

    @Override
    public WalletPasswordSetter get() {
        // A new WalletPasswordSetter is constructed on every call, and the controller is fetched
        // each time.
        return new WalletPasswordSetter(this.walletControllerProvider.get());
    }
}
