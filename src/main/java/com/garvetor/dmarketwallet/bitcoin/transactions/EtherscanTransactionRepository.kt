/*
 * Presents one ERC-20 token as a wallet asset, reading its balance and history from Etherscan and
 * sending transfers through a list of Ethereum RPC connectors. History comes from two Etherscan
 * queries that are zipped together. Token transfer events become SENT or RECEIVED records. Plain
 * transactions to the token contract whose receipt status reads as 0 and whose input decodes as a
 * transfer become FAILED records. A send first asks the connectors for the sender's nonce, then
 * builds and encodes a `transfer` call, has the wallet sign it and broadcasts the signed payload.
 */
package com.garvetor.dmarketwallet.bitcoin.transactions

import com.garvetor.dmarketwallet.asset.coin.SyncMode
import com.garvetor.dmarketwallet.exchange.rates.CoinRateSource
import com.garvetor.dmarketwallet.ethereum.EthereumUtils
import com.garvetor.dmarketwallet.ethereum.TokenTransferData
import com.garvetor.dmarketwallet.asset.AssetExchangeRate
import com.garvetor.dmarketwallet.asset.TransactionStatus
import com.garvetor.dmarketwallet.asset.UnsignedData
import com.garvetor.dmarketwallet.asset.WalletTransaction
import com.garvetor.dmarketwallet.transaction.bitcoin.UnspentOutput
import com.garvetor.dmarketwallet.remoteconfig.AccountInfo
import com.garvetor.dmarketwallet.wallet.WalletController
import com.garvetor.dmarketwallet.domain.rest.ethereum.etherscan.EtherscanRestApi
import com.garvetor.dmarketwallet.domain.rest.ethereum.etherscan.model.EtherscanResponse
import com.garvetor.dmarketwallet.domain.rest.ethereum.etherscan.model.EtherscanTokenTransaction
import com.garvetor.dmarketwallet.domain.rest.ethereum.etherscan.model.EtherscanTransaction
import com.garvetor.dmarketwallet.util.AppInfo
import com.garvetor.dmarketwallet.util.emptyString
import com.garvetor.dmarketwallet.util.getTransactionCount
import com.garvetor.dmarketwallet.util.removeTrailingZeros
import com.garvetor.dmarketwallet.util.toAssetBalance
import com.garvetor.dmarketwallet.util.toScaledBigDecimal
import com.garvetor.dmarketwallet.util.toSolidityAddress
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import java.math.BigDecimal
import java.math.BigInteger
import java.math.MathContext
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.web3j.abi.FunctionEncoder
import org.web3j.abi.TypeReference
import org.web3j.abi.datatypes.Address
import org.web3j.abi.datatypes.Type
import org.web3j.abi.datatypes.generated.Uint256
import org.web3j.crypto.RawTransaction
import pm.gnosis.ethereum.rpc.RpcEthereumRepository

/**
 * All amounts for this token are scaled by `decimals`. All Etherscan calls use the API key from
 * `remoteConfiguration`.
 */
class EtherscanTransactionRepository(private val walletManager: WalletController,
                                     private val assetExchangeRateManager: CoinRateSource,
                                     private val etherscanRestApi: EtherscanRestApi,
                                     private val rpcRepositoryList: List<RpcEthereumRepository>,
                                     private val assetName: String,
                                     private val contractAddress: String,
                                     private val ticker: String,
                                     private val decimals: Int,
                                     private val remoteConfiguration: AccountInfo) :
        AssetOperator {


    /**
     * Builds a FAILED record from a contract call. The status field holds the raw receipt status,
     * or an empty string if there is none. The amount comes from the decoded transfer: an unscaled
     * 1500000 with `decimals` 6 gives 1.500000, and trimming trailing zeros leaves 1.5. As in the
     * other builders, `to` holds the token contract and `contractAddress` holds the token
     * recipient.
     */
    private fun buildTransaction(transaction: EtherscanTransaction, transferData: TokenTransferData): WalletTransaction =
        WalletTransaction(assetName,
                          TransactionStatus.FAILED,
                          transaction.hash,
                          transaction.txReceiptStatus ?: String.emptyString(),
                          Instant.ofEpochSecond(transaction.timeStamp.toLong()).atZone(
                                  ZoneId.systemDefault()).toInstant().toEpochMilli(),
                          BigDecimal(transferData.amount, decimals, MathContext.UNLIMITED).removeTrailingZeros(),
                          //may return 0 in some cases
                          blockHeight = transaction.blockNumber?.toLongOrNull() ?: 0L,
                          to = transaction.to,
                          from = transaction.from,
                          contractAddress = transferData.address,
                          gasLimit = transaction.gas?.toBigIntegerOrNull(),
                          gasUsed = transaction.gasUsed?.toBigIntegerOrNull(),
                          gasPriceGwei = transaction.gasPrice?.toBigIntegerOrNull())


    /**
     * The time stamp is read as epoch seconds and stored as epoch milliseconds. Passing through
     * the system zone does not move the instant. A missing value becomes `AppInfo.zeroAmount`. The
     * two address fields are swapped on purpose: `to` gets the token contract and
     * `contractAddress` gets the event's recipient, which matches the layout used by
     * `buildTransaction` and `sendTransaction`.
     */
    private fun buildTokenTransaction(transaction: EtherscanTokenTransaction, address: String): WalletTransaction =
        WalletTransaction(assetName,
                          getTransactionDirection(transaction, address),
                          transaction.hash,
                          String.emptyString(),
                          Instant.ofEpochSecond(transaction.timeStamp.toLong()).atZone(
                                  ZoneId.systemDefault()).toInstant().toEpochMilli(),
                          transaction.value?.toScaledBigDecimal(decimals)?.removeTrailingZeros() ?: AppInfo.zeroAmount,
                //may return 0 in some cases
                          blockHeight = transaction.blockNumber?.toLongOrNull() ?: 0L,
                          to = transaction.contractAddress,
                          from = transaction.from,
                          contractAddress = transaction.to,
                          nonce = transaction.nonce,
                          gasLimit = transaction.gas?.toBigIntegerOrNull(),
                          gasUsed = transaction.gasUsed?.toBigIntegerOrNull(),
                          gasPriceGwei = transaction.gasPrice?.toBigIntegerOrNull())

    /**
     * The sender is compared ignoring case, so "0xAbC" matches "0xabc". Any event whose sender is
     * not `address` counts as RECEIVED. A transfer to oneself has the address as sender, so it
     * shows as SENT.
     */
    private fun getTransactionDirection(transaction: EtherscanTokenTransaction, address: String) =
        if (address.equals(transaction.from, true)) TransactionStatus.SENT
        else
            TransactionStatus.RECEIVED

    /**
     * Token assets have no unspent outputs of their own, so this defers to the interface's
     * default.
     */
    override fun getUnspentOutputs(): Single<List<UnspentOutput>> = super.getUnspentOutputs()

    /**
     * Unavailable while the remote configuration switches ERC-20 tokens off.
     */
    override val isAvailable: Boolean get() = !remoteConfiguration.isErc20Disabled

    /**
     * This operator always reports itself as not enabled, whatever the remote configuration says.
     */
    override val isEnabled: Boolean get() = false

    /**
     * `Maybe.defer` delays the gas check and every network call until subscription, so each
     * subscriber triggers its own nonce lookup, signing and broadcast.
     */
    override fun sendTransaction(address: String,
                                 receiverAddress: String,
                                 amount: BigDecimal,
                                 memo: String?,
                                 gasLimit: BigInteger?,
                                 gasPrice: BigInteger?,
                                 unspentOutputs: List<UnspentOutput>?,
                                 nonce: BigInteger?,
                                 data: String?): Maybe<WalletTransaction> = Maybe.defer {
        // Gas limit and gas price are both required. If either is null the send fails before any
        // RPC call is made. The nonce used below is the sender's transaction count, returned by
        // the first connector query.
        if (gasLimit == null || gasPrice == null) Maybe.error<WalletTransaction>(IllegalArgumentException("Gas limit and/or gas price are/is not passed"))
        else EthereumUtils.queryAllConnectors(rpcRepositoryList, address.toSolidityAddress(), RpcEthereumRepository::getTransactionCount).flatMap { nonce ->
            val outputParameters = listOf<Type<*>>(Address(receiverAddress), Uint256(amount.toAssetBalance(decimals)))
            // No return types are declared, so the output of `transfer` is never decoded.
            val returnTypes: List<TypeReference<*>> = ArrayList()
            // The ABI call is `transfer(address, uint256)`. The amount is turned into base units
            // with `decimals`.
            val function = org.web3j.abi.datatypes.Function("transfer", outputParameters, returnTypes)
            // The transaction goes to the token contract and carries zero ether. Tokens move only
            // through the encoded call data.
            val transaction = RawTransaction.createTransaction(nonce,
                                                               gasPrice,
                                                               gasLimit,
                                                               contractAddress,
                                                               BigInteger.ZERO,
                                                               FunctionEncoder.encode(function))

            // The result of signData is broadcast as the raw payload through
            // sendRawTransaction. The returned record is IN_PROGRESS and stamped with the local
            // clock.
            walletManager.signData(walletManager.findAsset(assetName), SyncMode.LEGACY, UnsignedData(transaction)).flatMap {
                // Broadcasts the signed payload. The hash it returns becomes the record's id
                // below.
                EthereumUtils.queryAllConnectors(rpcRepositoryList, it, RpcEthereumRepository::sendRawTransaction)
            }.map { sentTransaction ->
                WalletTransaction(assetName,
                                  TransactionStatus.IN_PROGRESS,
                                  sentTransaction,
                                  String.emptyString(),
                                  System.currentTimeMillis(),
                                  amount,
                                  to = contractAddress,
                                  from = address,
                                  contractAddress = receiverAddress,
                                  gasLimit = gasLimit,
                                  gasPriceGwei = gasPrice,
                                  nonce = nonce.toLong())
            }
        }.toMaybe()
    }

    /**
     * Looks up the rate by `ticker`, not by asset name.
     */
    override fun getExchangeRate(): Single<AssetExchangeRate> = assetExchangeRateManager.fetchRate(ticker)

    /**
     * Etherscan returns the balance as a base-unit string. For example, "2500000000000000000" with
     * `decimals` 18 scales to 2.5. If `result` is not a String, the cast inside `map` throws and
     * the Single emits an error.
     */
    override fun getBalance(address: String): Single<BigDecimal> = etherscanRestApi.getTokenBalance(remoteConfiguration.etherscanApiKey,
                                                                                                    contractAddress,
                                                                                                    address).map {
        (it.result as String).toScaledBigDecimal(decimals).removeTrailingZeros()
    }

    /**
     * Keeps only calls sent to this token's contract whose receipt status parses to 0.
     * `runOrDefault(0)` also yields 0 when the status is missing or cannot be parsed. Calls with
     * empty input are dropped because they carry no transfer to decode. The fixed arguments 0 and
     * 10_000 are sent with every request.
     */
    private fun fetchTransactions(address: String): Single<List<WalletTransaction>> =
        etherscanRestApi.getTransactionList(remoteConfiguration.etherscanApiKey, address, 0, 10_000)
                .flatMapObservable(TransactionsFromResponse)
                .filter { contractAddress.equals(it.to, ignoreCase = true) && AppInfo.runOrDefault(0) { it.txReceiptStatus?.toInt() ?: 0 } == 0 && !it.input.isNullOrBlank() }
                .map(TransactionWithInput)
                .toList()
                .map { list ->
                    val resultList = ArrayList<WalletTransaction>()
                    // A null `transferData` means the input did not decode as a token transfer, so
                    // that call is left out of the result.
                    for ((transaction, transferData) in list) {
                        if (transferData != null) {
                            resultList.add(buildTransaction(transaction, transferData))
                        }
                    }
                    resultList
                }

    /**
     * Asks Etherscan for this contract's token transfer events involving `address`. Each event is
     * turned into a directional record.
     */
    private fun fetchTokenTransactions(address: String) =
        etherscanRestApi.getTokenTransactionList(remoteConfiguration.etherscanApiKey,
                                                 contractAddress,
                                                 address,
                                                 0,
                                                 10_000)
                .flatMapObservable(TokenTransactionsFromResponse).map { buildTokenTransaction(it, address) }.toList()

    /**
     * `zip` waits for both requests. If either one fails, the whole result fails. The pair's
     * number is the size of the merged list.
     */
    override fun getTransactions(address: String, offset: Int, limit: Int): Single<Pair<List<WalletTransaction>, Int>> =
            Single.defer {
                // Token transfer records come first in the merged list and FAILED contract calls
                // follow, because `ListConcatenator` appends in argument order.
                Single.zip(fetchTokenTransactions(address),
                           fetchTransactions(address),
                           ListConcatenator).map(ListWithSize)
            }

    override fun selectOutputs(unspentOutputs: List<UnspentOutput>,
                               satoshiAmount: BigInteger,
                               satoshiPerByte: BigInteger): Single<Pair<BigDecimal, List<UnspentOutput>>> = super.selectOutputs(
            unspentOutputs, satoshiAmount, satoshiPerByte)

    /**
     * Pairs each transaction with the transfer decoded from its input. A missing input is decoded
     * as an empty string.
     */
    private object TransactionWithInput :
            Function<EtherscanTransaction, Pair<EtherscanTransaction, TokenTransferData?>> {
        override fun apply(it: EtherscanTransaction): Pair<EtherscanTransaction, TokenTransferData?> {
            return it to EthereumUtils.parseTokenTransfer(it.input ?: String.emptyString())
        }

    }

    /**
     * Spreads the response's `result` list into one emission per token event.
     */
    private object TokenTransactionsFromResponse :
            Function<EtherscanResponse<List<EtherscanTokenTransaction>>, Observable<EtherscanTokenTransaction>> {
        override fun apply(it: EtherscanResponse<List<EtherscanTokenTransaction>>): Observable<EtherscanTokenTransaction> {
            return Observable.fromIterable(it.result)
        }

    }

    /**
     * Spreads the response's `result` list into one emission per transaction for filtering.
     */
    private object TransactionsFromResponse :
            Function<EtherscanResponse<List<EtherscanTransaction>>, Observable<EtherscanTransaction>> {
        override fun apply(it: EtherscanResponse<List<EtherscanTransaction>>): Observable<EtherscanTransaction> {
            return Observable.fromIterable(it.result)
        }

    }

    /**
     * Concatenates the two lists, keeping the first list's items ahead of the second's.
     */
    private object ListConcatenator :
            BiFunction<List<WalletTransaction>, List<WalletTransaction>, List<WalletTransaction>> {
        override fun apply(successList: List<WalletTransaction>, failedList: List<WalletTransaction>): List<WalletTransaction> {
            return successList + failedList
        }

    }

    /**
     * Pairs the list with its own length.
     */
    private object ListWithSize : Function<List<WalletTransaction>, Pair<List<WalletTransaction>, Int>> {
        override fun apply(it: List<WalletTransaction>): Pair<List<WalletTransaction>, Int> = it to it.size

    }
}
