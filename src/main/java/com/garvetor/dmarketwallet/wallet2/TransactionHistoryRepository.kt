/*
 * Fetches asset items for a public key from the sync API, subscribing on the IO scheduler and
 * delivering the list on the main thread, with no transformation in between.
 */
package com.garvetor.dmarketwallet.wallet2

import com.garvetor.dmarketwallet.asset.AssetItem
import com.garvetor.dmarketwallet.sync.SyncApi
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TransactionHistoryRepository(private val dataManager: SyncApi) {

    fun getTransactionHistory(publicKey: String): Single<List<AssetItem>> {
        return dataManager
            .fetchAssetItems(publicKey)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
