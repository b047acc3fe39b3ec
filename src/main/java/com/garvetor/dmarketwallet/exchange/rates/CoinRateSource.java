/*
 * Contract that emits the exchange rate for an asset id as a single asynchronous result.
 */
package com.garvetor.dmarketwallet.exchange.rates;

import com.garvetor.dmarketwallet.asset.AssetExchangeRate;

import io.reactivex.Single;

public interface CoinRateSource {

    Single<AssetExchangeRate> fetchRate(String assetId);
}
