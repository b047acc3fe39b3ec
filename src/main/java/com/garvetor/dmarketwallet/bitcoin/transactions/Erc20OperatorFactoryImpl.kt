/*
 * Builds one EtherscanTransactionRepository per ERC-20 asset type and keeps up to 30 of them in an
 * LruCache. Every repository shares the same wallet controller, rate source, REST API, account
 * info and RPC repository list. An entry evicted from the cache is built again on its next
 * request.
 */
package com.garvetor.dmarketwallet.bitcoin.transactions

import android.util.LruCache
import com.garvetor.dmarketwallet.asset.coin.AssetType
import com.garvetor.dmarketwallet.exchange.rates.CoinRateSource
import com.garvetor.dmarketwallet.remoteconfig.AccountInfo
import com.garvetor.dmarketwallet.domain.rest.ethereum.etherscan.EtherscanRestApi
import com.garvetor.dmarketwallet.wallet.WalletController
import pm.gnosis.ethereum.rpc.EthereumRpcConnector
import pm.gnosis.ethereum.rpc.RpcEthereumRepository

class Erc20OperatorFactoryImpl constructor(
    private val walletManager: WalletController,
    private val assetExchangeRateManager: CoinRateSource,
    private val etherscanRestApi: EtherscanRestApi,
    rpcConnectorJavaSet: @JvmSuppressWildcards Set<EthereumRpcConnector>,
    private val remoteConfiguration: AccountInfo
) : TransactionSyncFactoryProvider {
    /**
     * The cache lookup relies on Erc20AssetType equality, so equal asset types get the same
     * repository while it stays cached.
     */
    override fun createSync(erc20AssetType: AssetType.Erc20AssetType) =
        operatorCache[erc20AssetType] ?: EtherscanTransactionRepository(
            walletManager,
            assetExchangeRateManager,
            etherscanRestApi,
            rpcConnectors,
            erc20AssetType.name,
            erc20AssetType.contractAddress,
            erc20AssetType.ticker,
            erc20AssetType.scale,
            remoteConfiguration
        ).also {
            // Storing the new instance means later calls for this asset type reuse it instead of
            // building another.
            operatorCache.put(erc20AssetType, it)
        }

    /**
     * Capacity counts entries, because LruCache's default size of each entry is one.
     */
    private val operatorCache = LruCache<AssetType.Erc20AssetType, EtherscanTransactionRepository>(30)
    /**
     * Each injected connector is wrapped once in an RpcEthereumRepository, and this list is shared
     * by every repository the factory creates.
     */
    private val rpcConnectors = rpcConnectorJavaSet
        .toSet()
        .map {
            RpcEthereumRepository(it)
        }
}
