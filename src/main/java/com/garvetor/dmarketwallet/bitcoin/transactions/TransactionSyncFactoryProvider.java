/*
 * Contract that creates an EtherscanTransactionRepository for a given ERC-20 asset type.
 */
package com.garvetor.dmarketwallet.bitcoin.transactions;

import com.garvetor.dmarketwallet.asset.coin.AssetType;

public interface TransactionSyncFactoryProvider {

    EtherscanTransactionRepository createSync(AssetType.Erc20AssetType erc20AssetType);
}
