/*
 * Builds the gas limit and gas price ranges for an Ethereum transaction fee and emits them
 * together as one GasFeeData. Each subclass chooses where the gas limits come from, and the shared
 * base class supplies the gas price. The price comes from the Etherchain oracle first. If that
 * fails, it comes from the RPC repositories, tried one at a time, and the built-in gwei defaults
 * are the last resort. fetchFee combines both sources with Single.zip, so each subscription runs
 * the whole lookup again.
 */
package com.garvetor.dmarketwallet.exchange.fee

import com.garvetor.dmarketwallet.domain.rest.ethereum.etherchain.EtherchainRestApi
import com.garvetor.dmarketwallet.remoteconfig.AccountInfo
import com.garvetor.dmarketwallet.util.getGasPrice
import com.garvetor.dmarketwallet.util.weiToGwei
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import pm.gnosis.ethereum.rpc.EthereumRpcConnector as RpcConnector
import pm.gnosis.ethereum.rpc.RpcEthereumRepository as RpcRepository
import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode

sealed class GasFeeLoader(
    private val etherchainRestApi: EtherchainRestApi,
    rpcConnectors: Set<RpcConnector>
) : FeeDataProvider<GasFeeData>() {

    /**
     * Gas limits are constants here: 21,000 for both the minimum and the default, and 100,000 for
     * the maximum.
     */
    class FixedGasLimitLoader(etherchainRestApi: EtherchainRestApi, rpcConnectorJavaSet: Set<RpcConnector>) : GasFeeLoader(etherchainRestApi, rpcConnectorJavaSet) {
        override fun loadGasLimit(): Single<GasLimit> {
            return Single.just(GAS_LIMIT)
        }

        companion object {
            private val GAS_LIMIT_MINIMAL by lazy { BigInteger.valueOf(21_000) }
            private val GAS_LIMIT_MAXIMAL by lazy { BigInteger.valueOf(100_000) }
            private val GAS_LIMIT_DEFAULT by lazy { BigInteger.valueOf(21_000) }

            private val GAS_LIMIT by lazy {
                GasLimit(
                    minimalGasLimit = GAS_LIMIT_MINIMAL,
                    maximalGasLimit = GAS_LIMIT_MAXIMAL,
                    defaultGasLimit = GAS_LIMIT_DEFAULT
                )
            }
        }
    }

    class RemoteGasFeeLoader(
        private val remoteConfiguration: AccountInfo,
        etherchainRestApi: EtherchainRestApi,
        rpcConnectorJavaSet: Set<RpcConnector>
    ) : GasFeeLoader(etherchainRestApi, rpcConnectorJavaSet) {
        override fun loadGasLimit(): Single<GasLimit> {
            // fromCallable reads the ERC-20 limits from the configuration on every subscription,
            // not when the loader is built, so a failed read becomes an error of this Single.
            return Single.fromCallable {
                GasLimit(
                    minimalGasLimit = remoteConfiguration.erc20GasLimitMinimal,
                    maximalGasLimit = remoteConfiguration.erc20GasLimitMaximal,
                    defaultGasLimit = remoteConfiguration.erc20GasLimitDefault
                )
            }
        }
    }

    /**
     * Holds one range of gas limits with its default; fetchFee copies it into GasFeeData field by
     * field.
     */
    protected data class GasLimit(val minimalGasLimit: BigInteger, val maximalGasLimit: BigInteger, val defaultGasLimit: BigInteger)

    private data class GasPrice(val minimalGasPrice: BigInteger, val maximalGasPrice: BigInteger, val defaultGasPrice: BigInteger)

    protected abstract fun loadGasLimit(): Single<GasLimit>

    /**
     * Maps the oracle fields by position: safeLow becomes the minimum, fastest the maximum and
     * standard the default.
     */
    private fun fetchOracleGasPrice(): Single<GasPrice> {
        return etherchainRestApi.getGasPriceOracle()
            .map { gasPriceOracle ->
                if (gasPriceOracle.safeLow == "0" || gasPriceOracle.fastest == "0" || gasPriceOracle.standard == "0") {
                    // A zero oracle price is turned into an error so that fetchFee moves on to the
                    // RPC fallback.
                    throw IllegalArgumentException("GAS price is 0")
                }
                val roundingMode = RoundingMode.UP
                // Rounds decimals up to a whole number, for example "4.2" becomes 5, while "4"
                // stays 4.
                val safeLowPrice = BigDecimal(gasPriceOracle.safeLow).setScale(0, roundingMode).toBigInteger()
                val fastestPrice = BigDecimal(gasPriceOracle.fastest).setScale(0, roundingMode).toBigInteger()
                val standardPrice = BigDecimal(gasPriceOracle.standard).setScale(0, roundingMode).toBigInteger()

                GasPrice(safeLowPrice, fastestPrice, standardPrice)
            }
    }

    /**
     * Each connector gets its own repository, and they are tried in the set's iteration order.
     */
    private val rpcRepositories = rpcConnectors.toSet().map { connector -> RpcRepository(connector) }

    // Asks the repositories one after another until one of them returns a price.
    private fun fetchRpcGasPrice(rpcRepositoryIterator: Iterator<RpcRepository>): Single<BigInteger> {
        // The recursion builds the whole fallback chain at once, but a later repository is
        // subscribed only if the one before it fails. When the set is empty, or every repository
        // fails, the chain ends in the error below.
        if (rpcRepositoryIterator.hasNext()) {
            return rpcRepositoryIterator.next().getGasPrice()
                .firstOrError()
                .doOnSuccess { }
                .doOnError { }
                .onErrorResumeNext(fetchRpcGasPrice(rpcRepositoryIterator))
        } else {
            return Single.error(Exception("Cannot get gas price from RPC repositories"))
        }
    }

    private fun deferredRpcGasPrice(): Single<GasPrice> {
        // defer puts off building the chain, and the iterator it consumes, until this source is
        // subscribed, which happens only after the oracle fails.
        return Single.defer {
            fetchRpcGasPrice(rpcRepositories.iterator())
                .map { rpcGasWeiPrice ->
                    val rpcGasPrice = rpcGasWeiPrice.weiToGwei().toBigInteger()
                    // Widens the default range around the RPC price and keeps a default of at
                    // least 1 gwei. For example, 25 gwei gives 7, 25 and 25, while 0 gives 0, 20
                    // and 1.
                    GasPrice(
                        minimalGasPrice = if (GAS_GWEI_MINIMAL > rpcGasPrice) rpcGasPrice else GAS_GWEI_MINIMAL,
                        maximalGasPrice = if (GAS_GWEI_MAXIMAL < rpcGasPrice) rpcGasPrice else GAS_GWEI_MAXIMAL,
                        defaultGasPrice = if (rpcGasPrice < GAS_PRICE_GWEI_MINIMAL) GAS_PRICE_GWEI_MINIMAL else rpcGasPrice
                    )
                }
        }
    }

    /**
     * Only the price side has fallbacks, so an error from loadGasLimit makes the whole fee fail.
     */
    override fun fetchFee(): Single<GasFeeData> {
        val gasLimitSource = loadGasLimit()
        val etherchainGasPriceSource = fetchOracleGasPrice()

        // Gas price falls back from the Etherchain oracle to the RPC repositories, then to the built-in defaults.
        return Single.zip(
            gasLimitSource,
            etherchainGasPriceSource.onErrorResumeNext(deferredRpcGasPrice().onErrorReturnItem(GAS_PRICE_DEFAULT)),
            BiFunction<GasLimit, GasPrice, GasFeeData> { gasLimit, gasPriceOracle ->
                GasFeeData(
                    gasLimitMinimal = gasLimit.minimalGasLimit,
                    gasLimitMaximal = gasLimit.maximalGasLimit,
                    gasLimitDefault = gasLimit.defaultGasLimit,

                    gasGweiMinimal = gasPriceOracle.minimalGasPrice,
                    gasGweiMaximal = gasPriceOracle.maximalGasPrice,
                    gasGweiDefault = gasPriceOracle.defaultGasPrice
                )
            }
        )
    }

    companion object {
        /**
         * This is the lowest default price the RPC path allows; it is kept apart from the 7 to 20
         * gwei range that is used when every source fails.
         */
        private val GAS_PRICE_GWEI_MINIMAL = BigInteger.ONE

        private val GAS_GWEI_MINIMAL by lazy { BigInteger.valueOf(7) }
        private val GAS_GWEI_MAXIMAL by lazy { BigInteger.valueOf(20) }
        private val GAS_GWEI_DEFAULT by lazy { BigInteger.valueOf(14) }

        private val GAS_PRICE_DEFAULT by lazy {
            GasPrice(
                minimalGasPrice = GAS_GWEI_MINIMAL,
                maximalGasPrice = GAS_GWEI_MAXIMAL,
                defaultGasPrice = GAS_GWEI_DEFAULT
            )
        }
    }
}
