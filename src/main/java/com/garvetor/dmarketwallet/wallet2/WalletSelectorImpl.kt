/*
 * Implements WalletSelector on WalletController, subscribing each call on the io scheduler and
 * delivering on the Android main thread. getWalletItems marks as active the wallet whose id equals
 * selectedIndex. activateWallet skips the controller when that index is already selected.
 */
package com.garvetor.dmarketwallet.wallet2

import com.garvetor.dmarketwallet.asset.Wallet
import com.garvetor.dmarketwallet.wallet.WalletController
import com.garvetor.dmarketwallet.wallet2.WalletSelector.WalletItem
import io.reactivex.Observable
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

class WalletSelectorImpl(
    private val walletManager: WalletController
) : WalletSelector {
    override fun observeActiveWalletId(): Observable<Int> =
        walletManager.observeWalletIds()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    override fun activateWallet(index: Int) =
        Completable
            .defer {
                // Deferred so that selectedIndex is read at subscription on the io thread; asking
                // for the current index completes at once.
                if (walletManager.selectedIndex != index) walletManager.activateWallet(
                    index
                ) else Completable.complete()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    override fun getWalletItems(): Single<List<WalletItem>> =
        Single.zip(walletManager.walletList,
            Single.just(walletManager.selectedIndex),
            BiFunction<List<Wallet>, Int, List<WalletItem>> { walletList, currentWalletId ->
                walletList.map {
                    WalletItem(
                        it.walletId,
                        it.name,
                        currentWalletId == it.walletId
                    )
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
