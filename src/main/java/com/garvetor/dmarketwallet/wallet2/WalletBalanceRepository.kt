/*
 * Reports the asset count and sets the active address on WalletController for CounterView.
 */
package com.garvetor.dmarketwallet.wallet2

import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

import com.garvetor.dmarketwallet.wallet.WalletController
import io.reactivex.Single
import java.util.concurrent.Callable

class WalletBalanceRepository (private val walletManager: WalletController): CounterView {
    override fun getWalletNumber(): Single<Int> {
        // fromCallable defers getAssetCount until subscription, so the call runs on the io
        // scheduler and each subscription reads a fresh count.
        return Single.fromCallable(Callable {
            walletManager.getAssetCount()
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * A null address is passed through unchanged, and the call is synchronous.
     */
    override fun addWallet(address: String?) {
       walletManager.setActiveAddress(address)
    }

}
