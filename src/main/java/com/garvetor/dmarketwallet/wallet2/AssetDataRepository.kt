/*
 * Adapts WalletController and SyncApi to TransactionSource. The two lookup methods call straight
 * through on the caller's thread. Every stream method does its work on the io scheduler and
 * delivers results on the Android main thread, so subscribers can update the UI directly.
 */
package com.garvetor.dmarketwallet.wallet2

import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

import com.garvetor.dmarketwallet.asset.coin.AssetType
import com.garvetor.dmarketwallet.sync.SyncApi
import com.garvetor.dmarketwallet.asset.WalletTransaction
import com.garvetor.dmarketwallet.wallet.WalletController
import io.reactivex.Single

class AssetDataRepository(
    private val walletManager: WalletController,
    private val dataManager: SyncApi
) : TransactionSource {

    /**
     * Synchronous: like getHash, it runs on the caller's thread with no scheduler switch.
     */
    override fun getTransaction(assetName: String) = walletManager.findAsset(assetName)

    override fun getHash(assetName: String) = walletManager.fetchAddress(assetName)

    override fun observeTransactions(
        assetType: AssetType,
        currentPage: Int,
        step: Int
    ): Single<Pair<List<WalletTransaction>, Int>> {
        // currentPage and step are passed unchanged to fetchTransactions, so their paging meaning
        // is defined by SyncApi.
        return dataManager
            .fetchTransactions(assetType, currentPage, step)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun observeFilters() = dataManager.observeStatus()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * Emits the same wallet-id stream that ConnectivityWalletRepository.observeCurrentWallet emits.
     */
    override fun observeCount() = walletManager.observeWalletIds()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}
