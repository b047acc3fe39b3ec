/*
 * Declares one method that maps an AssetType to a BaseKeysManager.
 */
package com.garvetor.dmarketwallet.domain.asset.keys;

import com.garvetor.dmarketwallet.asset.coin.AssetType;

public interface KeyDeriver {

    BaseKeysManager createKeys(AssetType assetType);
}
