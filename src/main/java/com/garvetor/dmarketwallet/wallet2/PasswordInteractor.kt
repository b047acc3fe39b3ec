/*
 * Turns a password into a Completable through the controller's importWallet, subscribing on the io
 * scheduler and reporting completion or error on the Android main thread.
 */
package com.garvetor.dmarketwallet.wallet2

import com.garvetor.dmarketwallet.fingerprint.SessionRepository
import com.garvetor.dmarketwallet.settings.AppSettings
import com.garvetor.dmarketwallet.wallet.WalletController
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PasswordInteractor(
    settings: AppSettings,
    private val fingerprintManager: SessionRepository,
    private val walletManager: WalletController
) : TokenSource {

    /**
     * The three boolean flags are fixed literals, so every call imports with the same options.
     */
    override fun fetchToken(password: String): Completable =
        walletManager.importWallet(password, true, false, true)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
