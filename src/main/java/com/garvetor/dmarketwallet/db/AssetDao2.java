/*
 * Reactive ERC-20 data access covering icon bytes by string key, the available tokens, a
 * last-modified value, and a write that stores a transaction hash for an asset id.
 */
package com.garvetor.dmarketwallet.db;

import com.garvetor.dmarketwallet.asset.Erc20;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;
import java.util.Map;

public interface AssetDao2 {

    Single<Map<String, byte[]>> getAvailableErc20AssetIcons();

    Single<List<Erc20>> getAvailableErc20();

    Single<Double> getErc20AssetsLastModified();

    Completable putTransactionHash(long assetId, String txHash, String txHashVersion);

}
