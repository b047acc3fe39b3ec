/*
 * Models each supported asset kind as a sealed hierarchy. Each member carries display data, scale,
 * a fee ticker, a numeric id, a receive URI scheme and the classes that supply keys, wallet
 * operations and fee data. The three built-in coins are singletons. ERC-20 tokens are data-class
 * instances built per contract. The companion turns stored assets, ERC-20 records and URI schemes
 * into the matching type, so callers can branch on the result rather than on raw strings.
 */
package com.garvetor.dmarketwallet.asset.coin

import com.garvetor.dmarketwallet.asset.Asset
import com.garvetor.dmarketwallet.asset.Erc20Asset
import com.garvetor.dmarketwallet.bitcoin.transactions.AssetOperator
import com.garvetor.dmarketwallet.bitcoin.transactions.BtcRepositoryImpl
import com.garvetor.dmarketwallet.bitcoin.transactions.EthereumRepository
import com.garvetor.dmarketwallet.bitcoin.transactions.EtherscanTransactionRepository
import com.garvetor.dmarketwallet.bitcoin.transactions.ExplorerWalletRepository
import com.garvetor.dmarketwallet.bitcoin.transactions.UnsupportedAssetOperator
import com.garvetor.dmarketwallet.domain.asset.keys.BaseKeysManager
import com.garvetor.dmarketwallet.domain.asset.keys.BitcoinKeysManager
import com.garvetor.dmarketwallet.domain.asset.keys.EthereumKeyGenerator
import com.garvetor.dmarketwallet.domain.asset.keys.TweetNaClKeysManager
import com.garvetor.dmarketwallet.domain.asset.keys.UnsupportedAssetKeyGenerator
import com.garvetor.dmarketwallet.exchange.fee.BitGoFeeProvider
import com.garvetor.dmarketwallet.exchange.fee.FeeData
import com.garvetor.dmarketwallet.exchange.fee.FeeDataProvider
import com.garvetor.dmarketwallet.exchange.fee.GasFeeLoader
import com.garvetor.dmarketwallet.exchange.fee.ZeroFeeProvider
import com.garvetor.dmarketwallet.util.emptyString
import kotlin.reflect.KClass

/**
 * The three KClass fields are class references, not instances; they tell callers which keys
 * manager, asset operator and fee provider implementation goes with the type. Scale is 8 for BTC
 * and DMC and 18 for ETH, and ERC-20 types copy it from the token record.
 */
sealed class AssetType(
    open val name: String,
    open val displayName: String,
    open val ticker: String,
    open val scale: Int,
    open val feeTicker: String,
    val id: Int,
    val receiveUriScheme: String,
    val keysClass: KClass<out BaseKeysManager>,
    val walletClass: KClass<out AssetOperator>,
    val balanceFetcherClass: KClass<out FeeDataProvider<out FeeData>>
) {

    object DmcAssetType : AssetType(
        name = "DMC",
        displayName = "GarveTor Coin",
        ticker = "DMC",
        feeTicker = "DMC",
        receiveUriScheme = "garvetor coin",
        scale = 8,
        keysClass = TweetNaClKeysManager::class,
        walletClass = ExplorerWalletRepository::class,
        balanceFetcherClass = ZeroFeeProvider::class,
        id = 0
    )

    object BitcoinAssetType : AssetType(
        name = "BTC",
        displayName = "Bitcoin",
        ticker = "BTC",
        feeTicker = "BTC",
        receiveUriScheme = "bitcoin",
        scale = 8,
        keysClass = BitcoinKeysManager::class,
        walletClass = BtcRepositoryImpl::class,
        balanceFetcherClass = BitGoFeeProvider::class,
        id = 1
    )

    object EthereumAssetType : AssetType(
        name = "ETH",
        displayName = "Ethereum",
        ticker = "ETH",
        feeTicker = "ETH",
        receiveUriScheme = "ethereum",
        scale = 18,
        keysClass = EthereumKeyGenerator::class,
        walletClass = EthereumRepository::class,
        balanceFetcherClass = GasFeeLoader.FixedGasLimitLoader::class,
        id = 2
    )

    /**
     * Every token shares id 3, the "ethereum" scheme and Ethereum keys, so id cannot tell tokens
     * apart. Because this is a data class, two instances are equal only when all six constructor
     * properties match, which leaves the contract address as the field that tells tokens apart.
     */
    data class Erc20AssetType constructor(
        override val name: String,
        override val displayName: String,
        override val ticker: String,
        override val scale: Int,
        override val feeTicker: String,
        val contractAddress: String
    ) : AssetType(
        name,
        displayName,
        ticker,
        scale,
        feeTicker,
        id = 3,
        receiveUriScheme = "ethereum",
        keysClass = EthereumKeyGenerator::class,
        walletClass = EtherscanTransactionRepository::class,
        balanceFetcherClass = GasFeeLoader.RemoteGasFeeLoader::class
    )

    /**
     * Returned for unrecognised URI schemes: it has empty strings, scale 0 and the Unsupported key
     * and operator classes. Its Int.MAX_VALUE id stays clear of ids 0 to 3.
     */
    object UnknownAssetType : AssetType(
        name = String.emptyString(),
        displayName = String.emptyString(),
        ticker = String.emptyString(),
        feeTicker = String.emptyString(),
        receiveUriScheme = String.emptyString(),
        scale = 0,
        keysClass = UnsupportedAssetKeyGenerator::class,
        walletClass = UnsupportedAssetOperator::class,
        balanceFetcherClass = ZeroFeeProvider::class,
        id = Int.MAX_VALUE
    )

    companion object {
        /**
         * Only the three built-in names match; any other name, including an ERC-20 record, throws
         * IllegalArgumentException, so tokens must go through fromErc20Asset.
         */
        fun fromAsset(asset: Asset): AssetType {
            return when (asset.name) {
                "ETH" -> EthereumAssetType
                "DMC" -> DmcAssetType
                "BTC" -> BitcoinAssetType
                else -> throw IllegalArgumentException("Unknown asset type name: ${asset.name}")
            }
        }

        /**
         * The contract address doubles as the name. The fee ticker is fixed to ETH because token
         * transfers pay their fees in ether.
         */
        fun fromErc20Asset(erc20Asset: Erc20Asset): AssetType {
            return Erc20AssetType(
                name = erc20Asset.contractAddress,
                displayName = erc20Asset.displayName,
                ticker = erc20Asset.ticker,
                scale = erc20Asset.scale,
                feeTicker = "ETH",
                contractAddress = erc20Asset.contractAddress
            )
        }

        /**
         * Unlike fromAsset, this never throws; an unrecognised scheme gives UnknownAssetType. Both
         * "items" and "garvetor coin" resolve to DmcAssetType. A token URI also uses "ethereum",
         * so it resolves to EthereumAssetType rather than to a token type.
         */
        fun fromUriScheme(receiveUriScheme: String): AssetType {
            return when (receiveUriScheme) {
                "ethereum" -> EthereumAssetType
                "bitcoin" -> BitcoinAssetType
                "items" -> DmcAssetType // Items use the DMC scheme for receive URIs
                "garvetor coin" -> DmcAssetType
                else -> UnknownAssetType
            }
        }
    }
}
