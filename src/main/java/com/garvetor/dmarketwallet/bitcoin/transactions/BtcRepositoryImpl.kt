/*
 * Runs the Bitcoin side of the wallet. It totals balance and gathers history by walking derived
 * addresses of the legacy and compatibility types in batches, going on while the tail of a batch
 * shows use. It spends by choosing unspent outputs, signing them into one raw transaction and
 * broadcasting its hex through SmartBit. Balance figures come from blockchainRestApi and are
 * written per address to WalletDao2. Unspent outputs and history pages come from BitPay. Direction
 * is judged by a batch's derived addresses, while which outputs count toward an amount is judged
 * by the addresses stored for walletManager.selectedIndex.
 */
package com.garvetor.dmarketwallet.bitcoin.transactions

import com.garvetor.dmarketwallet.asset.coin.SyncMode as AddressType
import com.garvetor.dmarketwallet.asset.coin.AssetType
import com.garvetor.dmarketwallet.asset.coin.BitcoinAddressFormat
import com.garvetor.dmarketwallet.exchange.rates.CoinRateSource
import com.garvetor.dmarketwallet.db.WalletDao2
import com.garvetor.dmarketwallet.asset.AssetExchangeRate
import com.garvetor.dmarketwallet.asset.TransactionStatus
import com.garvetor.dmarketwallet.asset.WalletTransaction
import com.garvetor.dmarketwallet.transaction.bitcoin.BtcAddress
import com.garvetor.dmarketwallet.transaction.bitcoin.TransactionInput
import com.garvetor.dmarketwallet.transaction.bitcoin.TransactionOutput
import com.garvetor.dmarketwallet.transaction.bitcoin.UnspentOutput
import com.garvetor.dmarketwallet.remoteconfig.AccountInfo
import com.garvetor.dmarketwallet.wallet.WalletController
import com.garvetor.dmarketwallet.domain.rest.bitcoin.bitpay.BitPayRestApi
import com.garvetor.dmarketwallet.domain.rest.bitcoin.bitpay.model.Item
import com.garvetor.dmarketwallet.domain.rest.bitcoin.bitpay.model.UnspentOutputBody
import com.garvetor.dmarketwallet.domain.rest.bitcoin.bitpay.model.Vin
import com.garvetor.dmarketwallet.domain.rest.bitcoin.bitpay.model.Vout
import com.garvetor.dmarketwallet.domain.rest.bitcoin.blockchaininfo.BlockchainInfoRestApi
import com.garvetor.dmarketwallet.domain.rest.bitcoin.smartbit.SmartBitRestApi
import com.garvetor.dmarketwallet.domain.rest.bitcoin.smartbit.model.HexTransactionRequest
import com.garvetor.dmarketwallet.util.AppInfo
import com.garvetor.dmarketwallet.util.MutableValueHolder
import com.garvetor.dmarketwallet.util.btcAdditionalInputSize
import com.garvetor.dmarketwallet.util.btcEmptyTransactionSize
import com.garvetor.dmarketwallet.util.btcToSatoshi
import com.garvetor.dmarketwallet.util.btcToSatoshiMultiplier
import com.garvetor.dmarketwallet.util.containsText
import com.garvetor.dmarketwallet.util.emptyString
import com.garvetor.dmarketwallet.util.removeTrailingZeros
import com.garvetor.dmarketwallet.util.satoshiToBtc
import com.garvetor.dmarketwallet.util.secondsToMillis
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import bitcoinlib.core.SignedTransaction
import bitcoinlib.core.TransactionBuilder
import java.math.BigDecimal
import java.math.BigInteger

/**
 * Implements AssetOperator for Bitcoin, combining keys and derived addresses from
 * WalletController, stored address data, three REST APIs and the remote configuration. Every
 * network and database step is handed back as an Rx Single or Maybe.
 */
class BtcRepositoryImpl(
    private val walletManager: WalletController,
    private val assetExchangeRateManager: CoinRateSource,
    private val blockchainRestApi: BlockchainInfoRestApi,
    private val bitPayRestApi: BitPayRestApi,
    private val smartBitRestApi: SmartBitRestApi,
    private val databaseStorage: WalletDao2,
    private val remoteConfiguration: AccountInfo
) : AssetOperator {

    private var loaded: Boolean = false

    /**
     * Availability follows the remote configuration flag alone.
     */
    override val isAvailable: Boolean
        get() = !remoteConfiguration.isBitcoinDisabled

    override val isEnabled: Boolean
        get() = loaded

    override fun sendTransaction(
        address: String,
        receiverAddress: String,
        amount: BigDecimal,
        changeAddress: String?,
        satoshiAmount: BigInteger?,
        satoshiPerByte: BigInteger?,
        unspentOutputs: List<UnspentOutput>?,
        satoshiFeeAmount: BigInteger?,
        extra: String?
    ): Maybe<WalletTransaction> {
        // Expects the outputs and the fee to be chosen beforehand, for instance by selectOutputs.
        // If any of the three values is missing, the result is an error Maybe and no keys are
        // fetched and nothing is sent.
        return if (unspentOutputs == null || satoshiFeeAmount == null || changeAddress == null)
            Maybe.error(IllegalArgumentException("Unspent Outputs and satoshiFeeAmount not passed"))
        else Single.zip(
            createInputsForType(AddressType.LEGACY, unspentOutputs),
            createInputsForType(AddressType.COMPATIBILITY, unspentOutputs),
            BiFunction<List<TransactionInput>, List<TransactionInput>, List<TransactionInput>> { t1, t2 -> t1 + t2 }
        )
            .map {
                // Legacy inputs come first and compatibility inputs follow, because the zip
                // concatenates t1 + t2. Outputs whose key was not found have already been left out
                // by createInputsForType.
                val inputs = it
                // amount is in BTC and is converted to satoshi, then narrowed to Long for the
                // builder.
                val mainOutput = TransactionOutput(receiverAddress, amount.btcToSatoshi().toLong())
                // The receiver gets the only explicit output. The change address and the fixed
                // satoshi fee are passed to the builder rather than worked out here.
                val transaction = buildRawTransaction(
                    inputs, mainOutput, changeAddress, satoshiFeeAmount.toLong()
                )

                return@map transaction.toHex()
            }
            .flatMap {
                // The signed hex is pushed through SmartBit, and the txId of its response becomes
                // the transaction id below.
                smartBitRestApi.pushTransaction(HexTransactionRequest(it))
            }
            .flatMapMaybe {
                // A transaction that has just been broadcast is reported IN_PROGRESS and stamped
                // with the local clock. from lists the address of every spent output; to lists the
                // receiver and then the change address, comma-separated. The fee is kept both in
                // BTC and in satoshi.
                val transactionStatus = TransactionStatus.IN_PROGRESS
                Maybe.just(
                    WalletTransaction(
                        AssetType.BitcoinAssetType.name,
                        transactionStatus,
                        it.txId,
                        transactionStatus.name,
                        System.currentTimeMillis(),
                        amount,
                        0,
                        null,
                        null,
                        unspentOutputs.joinToString(",") { output -> output.address },
                        listOf(receiverAddress, changeAddress).joinToString(","),
                        satoshiFeeAmount.satoshiToBtc(),
                        txFeeSatoshi = satoshiFeeAmount
                    )
                )
            }
    }

    /**
     * Greedy largest-first coin selection that returns the estimated fee in BTC together with the
     * chosen outputs. An output worth no more than the cost of its own input is never considered.
     * Each candidate raises both fee and target by one input's cost before the check. So when the
     * running total already covers the target, that last increase is taken back.
     */
    override fun selectOutputs(
        unspentOutputs: List<UnspentOutput>,
        satoshiAmount: BigInteger,
        satoshiPerByte: BigInteger
    ): Single<Pair<BigDecimal, List<UnspentOutput>>> = Single.fromCallable {
        // Satoshi cost of adding one more input at the given rate.
        val additionalSatoshi = satoshiPerByte * btcAdditionalInputSize
        // Fee for a transaction with no inputs; the target is the amount plus this fee, and the
        // chosen inputs must reach it.
        var fee = satoshiPerByte * btcEmptyTransactionSize
        var targetSatoshi = satoshiAmount + fee
        val selectedOutputs: MutableList<UnspentOutput> = mutableListOf()
        var inputAmount = BigInteger.ZERO
        unspentOutputs
            .filter { it.amountSatoshi.toBigInteger() > additionalSatoshi }
            .sortedByDescending { it.amountSatoshi }
            .forEach {
                fee += additionalSatoshi
                targetSatoshi += additionalSatoshi
                // Example: base fee 200, input cost 150, amount 4000, outputs 5000 and 3000. The
                // 5000 output raises the target to 4350 and is taken. The 3000 output raises it to
                // 4500, which 5000 already covers, so the result is a fee of 350 and one output.
                if (inputAmount < targetSatoshi) {
                    selectedOutputs.add(it)
                    inputAmount += it.amountSatoshi.toBigInteger()
                } else {
                    val finalFee = fee - additionalSatoshi
                    return@fromCallable Pair(
                        finalFee.satoshiToBtc(),
                        selectedOutputs
                    )
                }
            }
        // Reached when every eligible output was taken, or when there were none. The fee then
        // counts every taken input, and nothing here reports whether their sum falls short of the
        // target.
        return@fromCallable Pair(fee.satoshiToBtc(), selectedOutputs)
    }

    /**
     * Reads the stored addresses of the selected wallet that have a positive balance and asks
     * BitPay for their unspent outputs in one comma-joined request. Each output is then tagged
     * with its address's index and type. With no stored addresses, no request is made and the list
     * is empty.
     */
    override fun getUnspentOutputs(): Single<List<UnspentOutput>> =
        databaseStorage.getBtcAddressesWithPositiveBalance(walletManager.selectedIndex)
            .flatMap {
                if (it.isNotEmpty())
                    bitPayRestApi.getUnspentOutputs(joinAddresses(it))
                        .map { outputList ->
                            it.matchUnspentOutputs(outputList)
                        }
                else Single.just(emptyList())
            }

    override fun getExchangeRate(): Single<AssetExchangeRate> =
        assetExchangeRateManager.fetchRate("BTC")

    /**
     * Total over both address types. The legacy scan's result becomes the starting sum of the
     * compatibility scan, and both begin at offset 0 with batches of 100.
     */
    override fun getBalance(address: String): Single<BigDecimal> {
        return requestBalance(AddressType.LEGACY, 0, 100, BigDecimal.ZERO)
            .flatMap { balance ->
                requestBalance(AddressType.COMPATIBILITY, 0, 100, balance)
            }
    }

    override fun getTransactions(
        address: String,
        offset: Int,
        limit: Int
    ): Single<Pair<List<WalletTransaction>, Int>> {
        // History from both address types in one list, legacy first; the second element of the
        // pair is just that list's size.
        return requestTransactions(AddressType.LEGACY, 0, 100, mutableListOf())
            .flatMap {
                requestTransactions(AddressType.COMPATIBILITY, 0, 100, it.toMutableList())
            }
            .map {
                return@map Pair(it, it.size)
            }
    }

    /**
     * Gives true once any address in the list is stored for the selected wallet; an empty list
     * gives false through first(false). The lookups run through flatMapSingle, so they may
     * overlap.
     */
    private fun filterKnownAddresses(list: List<String>): Single<Boolean> {
        return Observable.fromIterable(list)
            .flatMapSingle {
                databaseStorage.containsBtcAddress(walletManager.selectedIndex, it)
            }
            .filter { it }
            .first(false)
    }

    /**
     * Converts one BitPay item. Direction comes from the batch's addresses appearing among its
     * inputs, and then status and amount are computed and zipped. The fee is read in BTC from its
     * string form; the satoshi fee is that value times btcToSatoshiMultiplier, truncated by
     * toBigInteger.
     */
    private fun mapItemToTransaction(item: Item, addresses: List<String>): Single<WalletTransaction> {
        return isOutgoingTransaction(item.vIn, addresses)
            .flatMap { isOutgoing ->
                Single.zip(
                    mapItemStatus(isOutgoing, item),
                    sumVoutValues(item.vOut, isOutgoing),
                    BiFunction<TransactionStatus, BigDecimal, WalletTransaction> { status, amount ->
                        return@BiFunction WalletTransaction(
                            AssetType.BitcoinAssetType.name,
                            status,
                            item.txId,
                            String.emptyString(),
                            secondsToMillis(item.time),
                            amount,
                            0,
                            item.blockHeight,
                            null,
                            joinInputAddresses(item.vIn),
                            joinOutputAddresses(item.vOut),
                            txFeeSatoshi = (btcToSatoshiMultiplier * BigDecimal(item.fees.toString())).toBigInteger(),
                            txFee = BigDecimal(item.fees.toString()),
                            blockTimeMs = item.blockTime?.let(::secondsToMillis),
                            confirmations = item.confirmations,
                            txSize = item.size
                        )
                    }
                )
            }
    }

    private fun joinAddresses(list: List<BtcAddress>): String = list.joinToString(",") { it.addressValue }

    /**
     * Inputs without an address are skipped.
     */
    private fun joinInputAddresses(vins: List<Vin>): String = vins.mapNotNull { it.addr }.joinToString(",")

    /**
     * Collects every address of every output script, dropping null entries and outputs that have
     * no script.
     */
    private fun joinOutputAddresses(vouts: List<Vout>): String = vouts.flatMap {
        it.scriptPubKey?.addresses.orEmpty()
    }.filterNotNull().joinToString(",")

    /**
     * Each input brings its own locking script, amount and private key, so the builder has what it
     * needs to sign. The single payment output, the change address and the absolute fee in satoshi
     * are added before build().
     */
    private fun buildRawTransaction(
        inputs: List<TransactionInput>,
        output: TransactionOutput,
        changeAddress: String,
        fee: Long
    ): SignedTransaction {
        val transactionBuilder = TransactionBuilder.create(!AppInfo.internal)
        for (input in inputs)
            transactionBuilder.addInput(
                input.txHash,
                input.txOutIndex,
                input.lockingScript,
                input.satoshi,
                input.privateKey
            )
        transactionBuilder.addOutput(output.address, output.satoshi)
        transactionBuilder.changeAddress(changeAddress)
        transactionBuilder.fee(fee)
        return transactionBuilder.build()
    }

    private fun createInputsForType(
        addressType: AddressType,
        unspentOutputs: List<UnspentOutput>
    ): Single<List<TransactionInput>> {
        // only the outputs that belong to the requested address type
        return Single.fromCallable { unspentOutputs.filter { it.type == BitcoinAddressFormat.fromAddressType(addressType) } }
            .flatMap {
                // Keys are requested only for the derivation indices present in this type's
                // outputs. An output whose index has no key, or whose secret is empty, is left
                // out, so the spend can cover less than the selected total.
                return@flatMap walletManager.getAssetKeys(
                    AssetType.BitcoinAssetType.name, addressType, it.map { it.index }.toSet()
                ).map { keyMap ->
                    it
                        .map { output -> output to (keyMap[output.index]?.secret ?: "") }
                        .filter { pair -> pair.second.isNotEmpty() }
                        .toTransactionInputs()
                }
            }
    }

    /**
     * Goes through the stored addresses in order, takes the API outputs paid to each one and
     * copies that address's derivation index and type onto them. Outputs for addresses not in the
     * list are dropped, and an address listed twice would repeat its outputs.
     */
    private fun List<BtcAddress>.matchUnspentOutputs(unspentOutputs: List<UnspentOutputBody>): List<UnspentOutput> {
        val outputs = mutableListOf<UnspentOutput>()
        forEach { item ->
            outputs.addAll(
                unspentOutputs
                    .filter { item.addressValue == it.address }
                    .map {
                        UnspentOutput(
                            item.indexValue,
                            it.address,
                            item.type,
                            it.txId,
                            it.vOut,
                            it.scriptPubKey,
                            it.satoshiAmount,
                            it.confirmations
                        )
                    }
            )
        }
        return outputs
    }

    /**
     * Sums the outputs that count toward a transaction's amount. An output counts when "pays a
     * stored address" differs from isOutgoing, which leaves change out. Example with 1.0 to a
     * stranger and 0.3 to an own address: an outgoing transaction gives 1.0, and an incoming one
     * gives 0.3. Outputs without script addresses count as not own.
     */
    private fun sumVoutValues(vouts: List<Vout>, isOutgoing: Boolean): Single<BigDecimal> {
        return Observable.fromIterable(vouts)
            .flatMapSingle { vout ->
                vout.scriptPubKey?.addresses
                    ?.map { address -> address ?: String.emptyString() }
                    ?.let { addresses ->
                        return@flatMapSingle filterKnownAddresses(addresses).map { result ->
                            return@map result to vout
                        }
                    } ?: Single.just(false to vout)
            }
            .filter { pair -> pair.first xor isOutgoing }
            .collect({ MutableValueHolder(BigDecimal.ZERO) }, { t1, t2 ->
                t1.value += BigDecimal(t2.second.value)
            })
            .map { it.value.removeTrailingZeros() }
    }

    /**
     * A block height of -1 marks an unconfirmed transaction. Any other height, including null,
     * gives SENT or RECEIVED according to direction.
     */
    private fun mapItemStatus(isOutgoing: Boolean, item: Item): Single<TransactionStatus> {
        return Single.fromCallable {
            if (item.blockHeight == null || item.blockHeight != -1L)
                if (isOutgoing)
                    TransactionStatus.SENT
                else if (!isOutgoing)
                    TransactionStatus.RECEIVED
                else
                    TransactionStatus.FAILED
            else
                TransactionStatus.IN_PROGRESS
        }
    }

    /**
     * The second value of each pair is the key secret, and it becomes the input's private key.
     */
    private fun List<Pair<UnspentOutput, String>>.toTransactionInputs(): List<TransactionInput> {
        return map {
            TransactionInput(
                it.first.txHash,
                it.first.vOut,
                it.first.scriptPubKey,
                it.first.amountSatoshi,
                it.second
            )
        }
    }

    /**
     * Outgoing means at least one input spends from one of the given addresses. Inputs with a null
     * address never match, and an item with no inputs gives false.
     */
    private fun isOutgoingTransaction(vins: List<Vin>, addresses: List<String>): Single<Boolean> {
        return Single.fromCallable {
            vins.any { vin -> addresses.any { it == vin.addr } }
        }
    }

    /**
     * Fetches pages for one batch of addresses into acc until its size reaches the reported total.
     * Instead of a count, it then returns the index within addresses of the last address that
     * appears in any collected transaction, or -1 if none appears.
     */
    private fun loadTransactionsPage(
        addresses: List<String>,
        acc: MutableList<WalletTransaction>,
        offset: Int = 0,
        limit: Int = 50
    ): Single<Pair<Long, List<WalletTransaction>>> {
        return Single.defer { requestTransactionsPage(addresses, offset, limit) }
            .flatMap { (total, newTransactions) ->
                acc.addAll(newTransactions)

                // The old limit becomes the next offset and the limit grows by 50, so successive
                // calls use 0/50, 50/100, 100/150 and so on.
                if (acc.size < total) loadTransactionsPage(
                    addresses,
                    acc,
                    limit,
                    limit + 50
                ) else Single.fromCallable {
                    // Scanning backward, previous() returns the address and nextIndex() then
                    // equals its index. With 100 addresses, where the last one used sits at
                    // position 85, the result is 85.
                    val lastUsedAddressIndex =
                        addresses.listIterator(addresses.size)
                            .let { iterator ->
                                while (iterator.hasPrevious()) {
                                    val address = iterator.previous()
                                    if (acc.any {
                                            it.from.containsText(address) ||
                                                it.to.containsText(address)
                                        }) {
                                        return@let iterator.nextIndex()
                                    }
                                }
                                return@let -1
                            }

                    return@fromCallable lastUsedAddressIndex.toLong() to acc
                }
            }
    }

    /**
     * Asks BitPay for one page of transactions across all addresses of the batch, maps each item,
     * and pairs the resulting list with the API's totalItems.
     */
    private fun requestTransactionsPage(
        addresses: List<String>,
        offset: Int,
        limit: Int
    ): Single<Pair<Long, List<WalletTransaction>>> {
        return bitPayRestApi
            .getTransactions(
                addresses.joinToString(","),
                offset,
                limit
            )
            .flatMap { body ->
                Observable.fromIterable(body.items)
                    .flatMapSingle<WalletTransaction> { item -> mapItemToTransaction(item, addresses) }
                    .toList()
                    .map { body.totalItems to it }
            }
    }

    /**
     * Recursively sums balances in BTC over batches of derived addresses of one type, carrying the
     * running sum in acc.
     */
    private fun requestBalance(
        addressType: AddressType,
        offset: Long,
        limit: Long,
        acc: BigDecimal
    ): Single<BigDecimal> {
        // The addresses are joined with | for the balance API, which answers with a map keyed by
        // address.
        return walletManager
            .getAssetDerivedAddresses(
                "BTC",
                addressType,
                offset,
                limit
            )
            .map { it to it.joinToString("|") }
            .flatMap { response -> blockchainRestApi.getAddressesBalance(response.second).map { response.first to it } }
            .flatMap { (addresses, responseMap) ->
                if (responseMap.isNotEmpty())
                    // This stores each address's transaction count and balance for the selected
                    // wallet before summing. getUnspentOutputs later reads those stored balances, so
                    // the balance pass has to run before outputs can be listed.
                    Observable.fromIterable(addresses)
                        .flatMapCompletable { address ->
                            responseMap[address]?.let {
                                databaseStorage.updateBtcAddressesTxCountAndBalance(
                                    walletManager.selectedIndex,
                                    address,
                                    it.nTx,
                                    it.finalBalance
                                ).subscribeOn(Schedulers.io())
                            } ?: Completable.complete()
                        }
                        .toSingleDefault(addresses to responseMap)
                else Single.just(addresses to responseMap)
            }
            .map { (addresses, responseMap) ->
                var result = acc
                var isFound = false
                addresses.forEachIndexed { index, address ->
                    val finalBalance = responseMap[address]?.finalBalance ?: 0
                    val txCount = responseMap[address]?.nTx ?: 0
                    if (finalBalance > 0) {
                        // finalBalance is in satoshi, and scale 8 turns it into BTC: 150000000
                        // becomes 1.50000000.
                        result = result.add(BigDecimal.valueOf(finalBalance, 8))
                    }
                    // a used address among the last 21 of the batch means the next batch must be checked too
                    isFound = isFound || index > addresses.size - 21 && txCount > 0
                }

                // With 100 addresses, the tail test covers indices 80 to 99.
                isFound to result
            }
            .flatMap { (isFound, result) ->
                if (isFound)
                    // The next batch starts at offset + limit with the same limit, so offsets run
                    // 0, 100, 200, and the sum so far is passed along.
                    requestBalance(addressType, offset + limit, limit, result)
                else Single.just(result)
            }
    }

    /**
     * Collects history for one address type batch by batch into acc; the same list is mutated
     * throughout and returned at the end.
     */
    private fun requestTransactions(
        addressType: AddressType,
        offset: Long,
        limit: Long,
        acc: MutableList<WalletTransaction>
    ): Single<List<WalletTransaction>> {
        return walletManager
            .getAssetDerivedAddresses(
                "BTC",
                addressType,
                offset,
                limit
            )
            .flatMap { addresses ->
                loadTransactionsPage(addresses, mutableListOf())
            }
            .flatMap {
                // first is the last-used index from loadTransactionsPage, not a count; each batch
                // also starts with a fresh page accumulator.
                val total = it.first
                acc.addAll(it.second)

                // The offsets cancel, so this tests limit - index < 21. With limit 100, an index
                // of 80 or more loads the next batch, while 79 or -1 stops.
                if (offset + limit - (total + offset) < 21) {
                    requestTransactions(addressType, offset + limit, limit, acc)
                } else Single.just(acc)
            }
    }
}
