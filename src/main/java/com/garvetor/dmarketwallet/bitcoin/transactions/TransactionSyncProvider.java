/*
 * Contract that exposes a TransactionApi and creates an AssetOperator for a given asset type.
 */
package com.garvetor.dmarketwallet.bitcoin.transactions;

import com.garvetor.dmarketwallet.asset.coin.AssetType;

public interface TransactionSyncProvider {

    TransactionApi getApi();

    AssetOperator createTask(AssetType assetType);
}
