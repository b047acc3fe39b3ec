package com.garvetor.dmarketwallet.wallet2;

import com.garvetor.dmarketwallet.wallet.WalletController;
import com.garvetor.dmarketwallet.storage.KeyStorage;
import com.garvetor.dmarketwallet.qrcode.QrGenerator;
import com.garvetor.dmarketwallet.payment.WalletRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Dagger factory that assembles a new ReceiveAddressPresenter on every get call from four
 * providers: KeyStorage, QrGenerator, WalletRepository and WalletController. Each provider is
 * queried once per call, so provider scoping decides whether presenters share these dependencies,
 * and create is a static shorthand for the constructor.
 */
public final class WalletDependencyFactory implements Factory<ReceiveAddressPresenter> {
    private final Provider<KeyStorage> accountProvider;
    /**
     * Despite its name, this provider supplies the QrGenerator, which is passed as the presenter's
     * second argument.
     */
    private final Provider<QrGenerator> pinProvider;
    private final Provider<WalletRepository> transactionProvider;
    private final Provider<WalletController> profileProvider;

    public WalletDependencyFactory(
            Provider<KeyStorage> accountProvider,
            Provider<QrGenerator> pinProvider,
            Provider<WalletRepository> transactionProvider,
            Provider<WalletController> profileProvider
    ) {
        this.accountProvider = accountProvider;
        this.pinProvider = pinProvider;
        this.transactionProvider = transactionProvider;
        this.profileProvider = profileProvider;
    }

    public static WalletDependencyFactory create(
            Provider<KeyStorage> accountProvider,
            Provider<QrGenerator> pinProvider,
            Provider<WalletRepository> transactionProvider,
            Provider<WalletController> profileProvider
    ) {
        return new WalletDependencyFactory(accountProvider, pinProvider, transactionProvider, profileProvider);
    }

    @Override
    public ReceiveAddressPresenter get() {
        // Java evaluates the four provider calls left to right, so an exception from any one of
        // them stops the presenter from being built, and the providers after it are never called.
        return new ReceiveAddressPresenter(accountProvider.get(), pinProvider.get(), transactionProvider.get(), profileProvider.get());
    }
}
