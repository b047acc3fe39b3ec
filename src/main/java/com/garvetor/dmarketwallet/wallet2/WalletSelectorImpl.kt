package com.garvetor.dmarketwallet.wallet2

import com.garvetor.dmarketwallet.asset.Wallet
import com.garvetor.dmarketwallet.wallet.WalletController
import com.garvetor.dmarketwallet.wallet2.WalletSelector.WalletItem
import f.b.m_2
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

class WalletSelectorImpl(
    private val walletManager: WalletController
) : WalletSelector {
    override fun observeActiveWalletId(): m_2<Int> =
        walletManager.observeWalletIds()
            .T(Schedulers.c())
            .K(AndroidSchedulers.mainThread())

    override fun setActiveWallet(index: Int) =
        Completable
            .defer {
                // Deferred so selectedIndex is read on subscription; an index equal to the current
                // one skips activateWallet.
                if (walletManager.selectedIndex != index) walletManager.activateWallet(
                    index
                ) else Completable.f()
            }
            .A(Schedulers.c())
            .t(AndroidSchedulers.mainThread())

    /**
     * Single.just reads selectedIndex when getWalletItems is called, not when the result is
     * subscribed.
     */
    override fun getWalletItems(): Single<List<WalletItem>> =
        Single.zip(walletManager.walletList,
            Single.just(walletManager.selectedIndex),
            BiFunction<List<Wallet>, Int, List<WalletItem>> { walletList, currentWalletId ->
                walletList.map {
                    // A wallet is marked active when its walletId equals selectedIndex, so ids and
                    // the selected index are compared directly.
                    WalletItem(
                        it.walletId,
                        it.name,
                        currentWalletId == it.walletId
                    )
                }
            })
            .H(Schedulers.c())
            .y(AndroidSchedulers.mainThread())
}
