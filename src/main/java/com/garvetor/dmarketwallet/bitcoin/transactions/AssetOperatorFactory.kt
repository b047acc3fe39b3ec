/*
 * Chooses an AssetOperator for an AssetType. ERC-20 types whose wallet class is
 * EtherscanTransactionRepository go to the ERC-20 factory, and every other type is looked up by
 * class in the injected provider map.
 */
package com.garvetor.dmarketwallet.bitcoin.transactions

import com.garvetor.dmarketwallet.asset.coin.AssetType
import javax.inject.Provider

class AssetOperatorFactory(
    private val operatorProviders: Map<Class<out AssetOperator>, @JvmSuppressWildcards Provider<AssetOperator>>,
    private val erc20Factory: TransactionSyncFactoryProvider
) : TransactionSyncProvider {
    /**
     * The cast throws ClassCastException if the operator chosen for DmcAssetType does not
     * implement TransactionApi.
     */
    override fun getApi(): TransactionApi =
        createTask(AssetType.DmcAssetType) as TransactionApi

    override fun createTask(assetType: AssetType): AssetOperator =
        if (assetType is AssetType.Erc20AssetType &&
            assetType.walletClass == EtherscanTransactionRepository::class
        )
            erc20Factory.createSync(assetType)
        else (operatorProviders[assetType.walletClass.java]
            // no exact match: use the provider registered for a subtype of the wallet class
            ?: operatorProviders.entries
                .first {
                    // first throws NoSuchElementException when no key is a subtype; if several
                    // keys match, the map's iteration order decides.
                    assetType.walletClass.java.isAssignableFrom(it.key)
                }.value).get()
}
