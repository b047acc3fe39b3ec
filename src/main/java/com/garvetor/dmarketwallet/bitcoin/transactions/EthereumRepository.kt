/*
 * Gives the wallet Ethereum support behind the AssetOperator interface: balances, transaction
 * history, the ETH exchange rate and sending. Balances are read through the RPC connectors, with
 * the Etherscan REST API as fallback, while history comes only from Etherscan. Sending chains
 * three steps: the nonce is read over RPC, the wallet controller signs the raw transaction, and
 * the signed hex is broadcast over RPC. The balance, history and send operations are wrapped in
 * defer, so their network calls and address conversions run only on subscription.
 */
package com.garvetor.dmarketwallet.bitcoin.transactions

import com.garvetor.dmarketwallet.asset.AssetExchangeRate
import com.garvetor.dmarketwallet.asset.TransactionStatus
import com.garvetor.dmarketwallet.asset.UnsignedData
import com.garvetor.dmarketwallet.asset.WalletTransaction
import com.garvetor.dmarketwallet.transaction.bitcoin.UnspentOutput
import com.garvetor.dmarketwallet.asset.coin.AssetType
import com.garvetor.dmarketwallet.asset.coin.SyncMode
import com.garvetor.dmarketwallet.exchange.rates.CoinRateSource
import com.garvetor.dmarketwallet.remoteconfig.AccountInfo
import com.garvetor.dmarketwallet.ethereum.EthereumUtils
import com.garvetor.dmarketwallet.wallet.WalletController
import com.garvetor.dmarketwallet.domain.rest.ethereum.etherscan.EtherscanRestApi
import com.garvetor.dmarketwallet.util.emptyString
import com.garvetor.dmarketwallet.util.getTransactionCount
import com.garvetor.dmarketwallet.util.removeTrailingZeros
import com.garvetor.dmarketwallet.util.runOrDefault
import com.garvetor.dmarketwallet.util.toSolidityAddress
import com.garvetor.dmarketwallet.util.zeroAmount
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import java.math.BigDecimal
import java.math.BigInteger
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.web3j.crypto.RawTransaction
import pm.gnosis.ethereum.rpc.EthereumRpcConnector
import pm.gnosis.ethereum.rpc.RpcEthereumRepository
import pm.gnosis.model.Solidity
import pm.gnosis.models.Wei

/**
 * Unspent-output selection is left to the AssetOperator defaults, and the remote configuration
 * supplies both the Etherscan API key and the availability switch.
 */
class EthereumRepository(
    private val walletManager: WalletController,
    private val assetExchangeRateManager: CoinRateSource,
    private val etherscanRestApi: EtherscanRestApi,
    rpcConnectorJavaSet: Set<EthereumRpcConnector>,
    private val remoteConfiguration: AccountInfo
) : AssetOperator {

    /**
     * Each injected connector is wrapped once in an RpcEthereumRepository, and the balance, nonce
     * and broadcast calls all pass this same list to EthereumUtils.queryAllConnectors.
     */
    private val rpcConnectors: List<RpcEthereumRepository> = rpcConnectorJavaSet.toSet().map { RpcEthereumRepository(it) }

    /**
     * @return true if enabled or false otherwise
     */
    private var loaded: Boolean = false

    override val isEnabled: Boolean get() = loaded

    /**
     * Availability depends only on the remote flag and is independent of isEnabled.
     */
    override val isAvailable: Boolean get() = !remoteConfiguration.isEthereumDisabled

    override fun getBalance(address: String): Single<BigDecimal> {
        return Single.defer {
            val solidityAddress = address.toSolidityAddress()
            // The RPC path is tried first and the Etherscan query is subscribed only if it errors;
            // because this runs inside defer, a failing address conversion reaches the subscriber
            // as an error instead of being thrown to the caller.
            fetchRpcBalance(solidityAddress).onErrorResumeNext(fetchEtherscanBalance(address))
        }
    }

    /**
     * Etherscan reports the balance as a decimal wei string, so a value that BigInteger cannot
     * parse ends the Single with a NumberFormatException.
     */
    private fun fetchEtherscanBalance(address: String): Single<BigDecimal> {
        return etherscanRestApi
            .getBalance(remoteConfiguration.etherscanApiKey, address)
            .map { b -> Wei(BigInteger(b.result)).toEther().removeTrailingZeros() }
    }

    /**
     * The connectors return wei, which is converted to ether with trailing zeros stripped, e.g.
     * 1500000000000000000 wei becomes 1.5.
     */
    private fun fetchRpcBalance(address: Solidity.Address): Single<BigDecimal> {
        return EthereumUtils.queryAllConnectors(rpcConnectors, address, RpcEthereumRepository::getBalance)
            .map { b -> b.toEther().removeTrailingZeros() }
    }

    /**
     * The rate is looked up by the fixed symbol "ETH".
     */
    override fun getExchangeRate(): Single<AssetExchangeRate> =
        assetExchangeRateManager.fetchRate("ETH")

    override fun getTransactions(address: String, page: Int, pageSize: Int): Single<Pair<List<WalletTransaction>, Int>> {
        return Single.defer {
            // The whole history is requested in one Etherscan call with the fixed arguments 0 and
            // 10000, and the count paired with the list is simply the size of the filtered list.
            etherscanRestApi
                .getTransactionList(remoteConfiguration.etherscanApiKey, address, 0, 10000)
                .flatMapObservable { Observable.fromIterable(it.result) }
                .filter { transaction ->
                    transaction.input == null || EthereumUtils.parseTokenTransfer(transaction.input) == null
                }
                .map { transaction ->
                    val status = when {
                        // A missing receipt status counts as 0 and marks the transaction FAILED,
                        // so only a status such as "1" goes on to the sender check.
                        runOrDefault(0) { transaction.txReceiptStatus?.toInt() ?: 0 } == 0 -> TransactionStatus.FAILED
                        // Etherscan addresses may differ in letter case from the wallet's, hence
                        // the case-insensitive match deciding between SENT and RECEIVED.
                        address.equals(transaction.from, ignoreCase = true) -> TransactionStatus.SENT
                        else -> TransactionStatus.RECEIVED
                    }

                    // A null value becomes zeroAmount; otherwise the wei string is converted to
                    // ether, e.g. "250000000000000000" gives 0.25.
                    val value = when (transaction.value) {
                        null -> zeroAmount
                        else -> Wei(BigInteger(transaction.value)).toEther().removeTrailingZeros() ?: zeroAmount
                    }

                    // The Etherscan timestamp is in seconds and is scaled to milliseconds, e.g.
                    // 1600000000 gives 1600000000000; the zone round trip leaves the instant
                    // unchanged, and unparsable block numbers or gas fields fall back to 0 or
                    // null.
                    WalletTransaction(
                        assetName = AssetType.EthereumAssetType.name,
                        status = status,
                        txHash = transaction.hash,
                        // "1" when successfully executed, "0" otherwise
                        txStatus = transaction.txReceiptStatus ?: String.emptyString(),
                        dateMs = Instant.ofEpochSecond(transaction.timeStamp.toLong()).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(),
                        amount = value,
                        blockHeight = transaction.blockNumber?.toLongOrNull() ?: 0L,
                        from = transaction.from,
                        to = transaction.to,
                        gasLimit = transaction.gas?.toBigIntegerOrNull(),
                        gasUsed = transaction.gasUsed?.toBigIntegerOrNull(),
                        gasPriceGwei = transaction.gasPrice?.toBigIntegerOrNull(),
                        nonce = transaction.nonce
                    )
                }
                .toList()
                .map { list -> Pair(list, list.size) }
        }
    }

    /**
     * Delegates to the AssetOperator default, since Ethereum balances are account based rather
     * than made of unspent outputs.
     */
    override fun getUnspentOutputs(): Single<List<UnspentOutput>> {
        return super.getUnspentOutputs()
    }

    /**
     * Also delegates to the interface default; the satoshi parameters are passed through
     * unchanged.
     */
    override fun selectOutputs(
        unspentOutputs: List<UnspentOutput>,
        satoshiAmount: BigInteger,
        satoshiPerByte: BigInteger
    ): Single<Pair<BigDecimal, List<UnspentOutput>>> {
        return super.selectOutputs(
            unspentOutputs,
            satoshiAmount,
            satoshiPerByte
        )
    }

    override fun sendTransaction(
        address: String,
        receiverAddress: String,
        amount: BigDecimal,
        contractAddress: String?,
        gas: BigInteger?,
        gasPrice: BigInteger?,
        inputs: List<UnspentOutput>?,
        fee: BigInteger?,
        data: String?
    ): Maybe<WalletTransaction> {
        // Deferring makes the gas check, the nonce query, signing and broadcasting all happen per
        // subscription, in that order.
        return Maybe.defer {
            // Both gas values are required to build the raw transaction, and a missing one is
            // reported as an error signal rather than thrown.
            if (gas == null || gasPrice == null) Maybe.error(IllegalArgumentException("Gas limit and/or gas price are/is not passed"))
            else {
                // The nonce is the sender's transaction count and must be read before the
                // transaction is built. The same value is recorded as nonce.
                EthereumUtils.queryAllConnectors(rpcConnectors, address.toSolidityAddress(), RpcEthereumRepository::getTransactionCount)
                    .flatMap { nonce ->
                        val value = Wei.ether(amount.toPlainString()).value

                        // A null data value becomes an empty string, so a plain transfer carries
                        // no input. The resulting record is IN_PROGRESS with an empty receipt
                        // status, and it uses the local clock in milliseconds for dateMs.
                        val transaction = RawTransaction.createTransaction(
                            nonce, gasPrice, gas, receiverAddress, value,
                            data ?: String.emptyString()
                        )

                        // the wallet signs the raw transaction, the signed hex is then broadcast over RPC
                        walletManager
                            .signData(AssetType.EthereumAssetType, SyncMode.LEGACY, UnsignedData(transaction))
                            .flatMap { signedTransactionHex ->
                                EthereumUtils.queryAllConnectors(rpcConnectors, signedTransactionHex, RpcEthereumRepository::sendRawTransaction)
                            }
                            .map { txHash ->
                                WalletTransaction(
                                    assetName = AssetType.EthereumAssetType.name,
                                    status = TransactionStatus.IN_PROGRESS,
                                    txHash = txHash,
                                    txStatus = String.emptyString(),
                                    dateMs = System.currentTimeMillis(),
                                    amount = amount,
                                    from = address,
                                    to = receiverAddress,
                                    gasLimit = gas,
                                    gasPriceGwei = gasPrice,
                                    nonce = nonce.toLong()
                                )
                            }
                    }
                    .toMaybe()
            }
        }
    }
}
