/*
 * Wraps biometric, session and wallet queries as flag checks for the caller. Each Single-returning
 * method subscribes on the IO scheduler and delivers on the Android main thread, so observers can
 * touch the UI directly.
 */
package com.garvetor.dmarketwallet.wallet2

import com.garvetor.dmarketwallet.rootdetection.BiometricAuth
import com.garvetor.dmarketwallet.di.session.SessionStore
import com.garvetor.dmarketwallet.wallet.WalletController
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SecurityStatus(
    private val securityManager: BiometricAuth,
    private val upgradeManager: SessionStore,
    private val walletManager: WalletController
) : FlagSource {

    override fun observeEnabled(): Single<Boolean> {
        return securityManager.observeBiometricEnabled()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun observeVisible(): Single<Boolean> {
        return upgradeManager.observeLoggedIn()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun isReady(): Boolean {
        // Synchronous, with no scheduler switching. It returns true only when biometric auth is
        // reported as not available.
        return !securityManager.isBiometricAvailable()
    }

    override fun observeActive(): Single<Boolean> {
        // The logOut Completable must finish before isBackedUp is subscribed. If logOut fails, the
        // backup check is never made and the error reaches the subscriber.
        return upgradeManager.logOut()
            .andThen(walletManager.isBackedUp())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun observeLocked(): Single<Boolean> {
        return walletManager.observeLocked()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
