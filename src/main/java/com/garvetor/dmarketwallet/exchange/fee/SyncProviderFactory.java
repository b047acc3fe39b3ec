/*
 * Contract that returns a FeeDataProvider of some FeeData subtype for a given AssetType.
 */
package com.garvetor.dmarketwallet.exchange.fee;

import com.garvetor.dmarketwallet.asset.coin.AssetType;

public interface SyncProviderFactory {

    FeeDataProvider<? extends FeeData> createProvider(AssetType assetType);
}
