package com.garvetor.dmarketwallet.db;

import com.garvetor.dmarketwallet.asset.Erc20;

import f.b.b_2;
import f.b.s;

import java.util.List;
import java.util.Map;

public interface AssetDao2 {

    /**
     * Icons come back as raw bytes keyed by String.
     */
    s<Map<String, byte[]>> getAvailableErc20AssetIcons();

    s<List<Erc20>> getAvailableErc20();

    /**
     * The last-modified value is a Double, not a long.
     */
    s<Double> getErc20AssetsLastModified();

    b_2 putTransactionHash(long assetId, String txHash, String txHashVersion);

}
