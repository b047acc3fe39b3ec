package com.garvetor.dmarketwallet.exchange.rates;

import com.garvetor.dmarketwallet.asset.AssetExchangeRate;

import f.b.s;

/**
 * Rate lookup for a single asset, addressed by its asset id.
 */
public interface CoinRateSource {

    s<AssetExchangeRate> fetchRate(String assetId);
}
