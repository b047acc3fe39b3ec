package com.garvetor.dmarketwallet.wallet2;

import com.garvetor.dmarketwallet.rootdetection.BiometricAuth;
import com.garvetor.dmarketwallet.di.session.SessionStore;
import com.garvetor.dmarketwallet.wallet.WalletController;

import e.b.d_2;
import g.a.a_2;

/**
 * Yields a SecurityStatus from BiometricAuth, SessionStore and WalletController. SessionStore is
 * requested by interface, so whatever implementation its holder supplies is used.
 */
public final class SessionPresenterFactory implements d_2<SecurityStatus> {
    private final a_2<BiometricAuth> biometricAuthProvider;
    private final a_2<SessionStore> sessionStoreProvider;
    private final a_2<WalletController> walletControllerProvider;

    public SessionPresenterFactory(a_2<BiometricAuth> biometricAuthProvider, a_2<SessionStore> sessionStoreProvider, a_2<WalletController> walletControllerProvider) {
        this.biometricAuthProvider = biometricAuthProvider;
        this.sessionStoreProvider = sessionStoreProvider;
        this.walletControllerProvider = walletControllerProvider;
    }

    public static SessionPresenterFactory create(a_2<BiometricAuth> biometricAuthProvider, a_2<SessionStore> sessionStoreProvider, a_2<WalletController> walletControllerProvider) {
        return new SessionPresenterFactory(biometricAuthProvider, sessionStoreProvider, walletControllerProvider);
    }

    @Override
    public SecurityStatus get() {
        // Builds a new SecurityStatus on each call, with dependencies in constructor order.
        return new SecurityStatus(this.biometricAuthProvider.get(), this.sessionStoreProvider.get(), this.walletControllerProvider.get());
    }
}
