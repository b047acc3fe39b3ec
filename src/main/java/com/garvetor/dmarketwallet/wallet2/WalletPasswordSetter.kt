/*
 * Imports a wallet from the given password through WalletController.importWallet with all three
 * flags false, subscribing on io and completing on the main thread.
 */
package com.garvetor.dmarketwallet.wallet2

import com.garvetor.dmarketwallet.wallet.WalletController
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WalletPasswordSetter(
    private val walletManager: WalletController
) : TokenRevoker {
    override fun revokeToken(password: String): Completable =
        walletManager
            .importWallet(password, false, false, false)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

}
