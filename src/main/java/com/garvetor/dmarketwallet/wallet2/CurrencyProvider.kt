package com.garvetor.dmarketwallet.wallet2

import com.garvetor.dmarketwallet.asset.AssetExchangeRate
import com.garvetor.dmarketwallet.asset.coin.AssetType
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import java.math.BigDecimal

/**
 * Wallet balances screen source: the current wallet, its assets, their rates and the network
 * state.
 */
interface CurrencyProvider {
    fun observeCount(): Observable<Int>
    fun getLimit(): Int
    fun getCurrency(): String?
    fun getPrecision(assetName: String): Int
    fun observeEnabled(): Flowable<Boolean>
    fun getBalance(assetType: AssetType): Single<BigDecimal>
    fun getExchangeRate(assetType: AssetType): Single<AssetExchangeRate>
    fun getActiveAssetList(): Single<List<AssetType>>
}
