/*
 * Implements CurrencyProvider over four collaborators. Wallet ids, selection and name come from
 * WalletController, balances and exchange rates from SyncApi, the enabled flag from LockState's
 * isLocked stream, and precision from Hasher. Each reactive result subscribes on the io scheduler
 * and is delivered on the Android main thread, while the synchronous getters read their source
 * directly.
 */
package com.garvetor.dmarketwallet.wallet2

import com.garvetor.dmarketwallet.asset.AssetExchangeRate
import com.garvetor.dmarketwallet.asset.coin.AssetType
import com.garvetor.dmarketwallet.hashing.Hasher
import com.garvetor.dmarketwallet.lock.LockState
import com.garvetor.dmarketwallet.sync.SyncApi
import com.garvetor.dmarketwallet.wallet.WalletController
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import java.util.concurrent.Callable

class WalletBalanceInteractor(
    private val walletManager: WalletController,
    private val dataManager: SyncApi,
    private val connectivityStateReceiver: LockState,
    private val assetResourcesFactory: Hasher
) : CurrencyProvider {

    override fun observeCount(): Observable<Int> =
        walletManager.observeWalletIds()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    override fun getLimit(): Int =
        walletManager.getSelectedIndex()

    override fun getCurrency(): String? =
        walletManager.getCurrentWalletName()

    /**
     * The precision is the Hasher's hash of the asset name, the same value
     * AssetInteractor2.indexOf returns.
     */
    override fun getPrecision(assetName: String): Int =
        assetResourcesFactory.hash(assetName)

    /**
     * Passes on the isLocked value unchanged, so true here means locked as LockState reports it.
     */
    override fun observeEnabled(): Flowable<Boolean> =
        connectivityStateReceiver.isLocked()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    override fun getBalance(assetType: AssetType): Single<BigDecimal> =
        dataManager.fetchBalance(assetType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    override fun getExchangeRate(assetType: AssetType): Single<AssetExchangeRate> =
        dataManager.fetchExchangeRate(assetType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * The asset list is read only after syncWallets completes; if syncing fails, the error passes
     * through andThen and the list is never read.
     */
    override fun getActiveAssetList(): Single<List<AssetType>> =
        walletManager.syncWallets().andThen(Single.fromCallable(Callable {
            // Keeps the first element of each pair in the controller's order, without removing
            // duplicates.
            walletManager.getAllAssetPairs().map { it.first }
        }))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
