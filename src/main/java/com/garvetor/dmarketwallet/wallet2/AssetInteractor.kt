/*
 * Backs CurrencyRepository with wallet, sync and hashing collaborators. The exchange-rate and
 * balance calls subscribe on the IO scheduler and deliver on the main thread. Name lookup, the
 * resource id and the support check run synchronously on the caller's thread.
 */
package com.garvetor.dmarketwallet.wallet2

import com.garvetor.dmarketwallet.asset.AssetExchangeRate
import com.garvetor.dmarketwallet.asset.coin.AssetType
import com.garvetor.dmarketwallet.hashing.Hasher
import com.garvetor.dmarketwallet.sync.SyncApi
import com.garvetor.dmarketwallet.wallet.WalletController
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal

class AssetInteractor(
    private val walletManager: WalletController,
    private val dataManager: SyncApi,
    private val assetResourcesFactory: Hasher
) : CurrencyRepository {

    override fun findCurrency(assetName: String): AssetType {
        return walletManager.findAsset(assetName)
    }

    override fun getExchangeRate(assetType: AssetType): Single<AssetExchangeRate> {
        return dataManager
            .fetchExchangeRate(assetType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The Int comes straight from the hasher's output for the name; no resource table is consulted
     * here.
     */
    override fun getBackgroundResourceId(assetName: String): Int {
        return assetResourcesFactory
            .hash(assetName)
    }

    override fun getBalance(assetType: AssetType): Single<BigDecimal> {
        return dataManager
            .fetchBalance(assetType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
    
    /**
     * There is no scheduler switch, unlike the balance and rate calls, so the result is computed
     * on whichever thread calls it.
     */
    override fun isSupported(assetType: AssetType): Boolean {
        return dataManager
            .isAssetSupported(assetType)
    }
}
