/*
 * Supplies ItemsSource from two sources: a stream of Int values from the controller's wallet-id
 * observable, and a one-shot fetch of wallet asset items from the sync API. Both are subscribed on
 * the IO scheduler and observed on the main thread.
 */
package com.garvetor.dmarketwallet.wallet2

import com.garvetor.dmarketwallet.asset.AssetItem
import com.garvetor.dmarketwallet.sync.SyncApi
import com.garvetor.dmarketwallet.wallet.WalletController
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WalletStatsInteractor(
    private val walletManager: WalletController,
    private val dataManager: SyncApi
) : ItemsSource {
    /**
     * Values pass through from observeWalletIds unchanged; nothing here counts them.
     */
    override fun observeCount(): Observable<Int> {
        return walletManager
            .observeWalletIds()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
    
    override fun fetchItems(): Single<List<AssetItem>> {
        return dataManager
            .fetchWalletAssetItems()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
