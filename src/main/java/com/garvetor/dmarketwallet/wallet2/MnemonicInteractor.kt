/*
 * Bridges ProfileStore to the wallet controller and the hint API. setStep forwards its index to
 * selectWallet, and prefix hints are computed off the main thread and delivered on it. getStatus
 * returns the controller's current wallet info unchanged.
 */
package com.garvetor.dmarketwallet.wallet2

import com.garvetor.dmarketwallet.auth.AuthApi
import com.garvetor.dmarketwallet.wallet.WalletController
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MnemonicInteractor(
    private val walletManager: WalletController,
    private val bip39: AuthApi
) : ProfileStore {

    override fun setStep(step: Int) {
        walletManager.selectWallet(step)
    }

    override fun fetchNames(prefix: String): Single<List<String>> {
        return bip39.getHints(prefix)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getStatus(): Pair<Int, String> =
        walletManager.currentWalletInfo
}
