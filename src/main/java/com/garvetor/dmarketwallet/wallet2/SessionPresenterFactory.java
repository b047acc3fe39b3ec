/*
 * Supplies SecurityStatus instances for dependency injection. The constructor or create stores a
 * biometric auth provider, a session store provider and a wallet controller provider. Each get
 * call reads all three in that order and builds a new SecurityStatus.
 */
package com.garvetor.dmarketwallet.wallet2;

import com.garvetor.dmarketwallet.rootdetection.BiometricAuth;
import com.garvetor.dmarketwallet.di.session.SessionStore;
import com.garvetor.dmarketwallet.wallet.WalletController;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SessionPresenterFactory implements Factory<SecurityStatus> {
    private final Provider<BiometricAuth> biometricAuthProvider;
    /**
     * Typed as the SessionStore interface, so whichever implementation the graph binds is what
     * SecurityStatus receives.
     */
    private final Provider<SessionStore> sessionStoreProvider;
    private final Provider<WalletController> walletControllerProvider;

    public SessionPresenterFactory(Provider<BiometricAuth> biometricAuthProvider, Provider<SessionStore> sessionStoreProvider, Provider<WalletController> walletControllerProvider) {
        this.biometricAuthProvider = biometricAuthProvider;
        this.sessionStoreProvider = sessionStoreProvider;
        this.walletControllerProvider = walletControllerProvider;
    }

    public static SessionPresenterFactory create(Provider<BiometricAuth> biometricAuthProvider, Provider<SessionStore> sessionStoreProvider, Provider<WalletController> walletControllerProvider) {
        return new SessionPresenterFactory(biometricAuthProvider, sessionStoreProvider, walletControllerProvider);
    }

    @Override
    public SecurityStatus get() {
        // No instance is cached, and the argument order must match the SecurityStatus constructor.
        return new SecurityStatus(this.biometricAuthProvider.get(), this.sessionStoreProvider.get(), this.walletControllerProvider.get());
    }
}
