/*
 * Exposes the selected wallet and a lock-state stream through BalanceSource by delegating to
 * WalletController and LockState. The two getters answer synchronously on the caller's thread. The
 * two streams subscribe on the io scheduler and emit on the Android main thread.
 */
package com.garvetor.dmarketwallet.wallet2

import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

import com.garvetor.dmarketwallet.lock.LockState
import com.garvetor.dmarketwallet.wallet.WalletController
import io.reactivex.Flowable
import io.reactivex.Observable

class ConnectivityWalletRepository (
    private val walletManager: WalletController,
    private val connectivityStateReceiver: LockState
) : BalanceSource {
    /**
     * Returns the selected wallet index, and getWalletName returns the current wallet name.
     */
    override fun getWalletId(): Int {
        return walletManager.getSelectedIndex()
    }

    override fun getWalletName(): String {
        return walletManager.getCurrentWalletName()
    }

    /**
     * Emits wallet ids, and observeNetworkState emits the isLocked state.
     */
    override fun observeCurrentWallet(): Observable<Int> {
        return walletManager
            .observeWalletIds().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Values from isLocked pass through unchanged; only the thread switch is added, and
     * backpressure on the Flowable is left to the source.
     */
    override fun observeNetworkState(): Flowable<Boolean> {
        return connectivityStateReceiver
            .isLocked()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
