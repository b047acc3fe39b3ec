/*
 * Looks up exchange rates by symbol from one map built from every CoinCap asset page. fetchRate
 * goes through getCachedOrFetchRates, which reuses the stored download while its timestamp is
 * under an hour old. Otherwise it starts a new paged fetch and stores it in cachedRates. Each page
 * call blocks inside fromCallable, on the subscribing scheduler.
 */
package com.garvetor.dmarketwallet.exchange.rates

import com.garvetor.dmarketwallet.asset.AssetExchangeRate
import com.garvetor.dmarketwallet.domain.rest.exchange.coincap.CoinCapRestApi
import io.reactivex.Single
import io.reactivex.functions.Function
import org.threeten.bp.Instant

class CoinCapExchangeRateProvider(private val coinCapRestApi: CoinCapRestApi) : CoinRateSource {
    private object RatesMapExtractor : Function<Pair<Long, Map<String, AssetExchangeRate>>, Map<String, AssetExchangeRate>> {
        override fun apply(exchangeRates: Pair<Long, Map<String, AssetExchangeRate>>) = exchangeRates.second
    }

    /**
     * Null before the first fetch and after a failed one.
     */
    private var cachedRates: Single<Pair<Long, Map<String, AssetExchangeRate>>>? = null

    // Pages through the assets until an empty page is returned
    private fun fetchAllRates(): Single<Pair<Long, Map<String, AssetExchangeRate>>> = Single.fromCallable {
        // Offsets run 0, 2000, 4000 and so on until a page comes back empty.
        val pageSize = 2000
        var offset = 0
        val allResults = linkedMapOf<String, AssetExchangeRate>()
        var eof = false
        var maxLastUpdated = 0L
        while (!eof) {
            with(coinCapRestApi.getAssets(pageSize, offset).blockingGet()) {
                // This ends up holding the timestamp of the empty page that stops the loop.
                maxLastUpdated = timestamp
                if (dataList.isEmpty()) {
                    eof = true
                } else {
                    // Assets whose conversion gives null are dropped, and a repeated symbol
                    // overwrites the earlier rate.
                    allResults += dataList.mapNotNull { data -> data.toAssetExchangeRate()?.let { data.symbol to it } }
                    offset += pageSize
                }
            }
        }
        maxLastUpdated to allResults
    }

    // Cached rates are reused for up to one hour after their timestamp
    private fun getCachedOrFetchRates(): Single<Map<String, AssetExchangeRate>> = Single.defer {
        with(cachedRates?.blockingGet()) {
            // first is treated as epoch milliseconds. 3_600_000 ms is one hour, so a 59-minute-old
            // timestamp is reused and a 61-minute-old one triggers a refetch.
            if (this != null && Instant.now().toEpochMilli() - first < 3_600_000) {
                Single.just(second)
            } else {
                // cache() lets every subscriber share one run of the paging instead of repeating
                // it.
                fetchAllRates().cache()
                    .also { cachedRates = it }
                    .doOnError {
                        // Dropping the failed Single lets the next call start a fresh download.
                        cachedRates = null
                    }
                    .map(RatesMapExtractor)
            }
        }
    }

    /**
     * Looks up the exact symbol key used when the map was built.
     */
    private class AssetNameSelector(private val assetName: String) : Function<Map<String, AssetExchangeRate>, AssetExchangeRate?> {
        override fun apply(rates: Map<String, AssetExchangeRate>): AssetExchangeRate? = rates[assetName]
    }

    override fun fetchRate(assetName: String) = getCachedOrFetchRates().map(AssetNameSelector(assetName))
}
