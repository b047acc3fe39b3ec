/*
 * Defines the per-asset contract for reading balance, transaction pages and exchange rate and for
 * sending funds, with results delivered as RxJava Single or Maybe. getUnspentOutputs and
 * selectOutputs have default bodies that emit IllegalStateException, so they work only on
 * implementations that override them.
 */
package com.garvetor.dmarketwallet.bitcoin.transactions

import com.garvetor.dmarketwallet.asset.AssetExchangeRate
import com.garvetor.dmarketwallet.asset.WalletTransaction
import com.garvetor.dmarketwallet.transaction.bitcoin.UnspentOutput
import io.reactivex.Maybe
import io.reactivex.Single
import java.math.BigDecimal
import java.math.BigInteger

interface AssetOperator {

    val isEnabled: Boolean

    val isAvailable: Boolean

    fun getBalance(address: String): Single<BigDecimal>

    fun getUnspentOutputs(): Single<List<UnspentOutput>> = Single.error(IllegalStateException())

    fun selectOutputs(
        unspentOutputs: List<UnspentOutput>,
        satoshiAmount: BigInteger,
        satoshiPerByte: BigInteger
    ): Single<Pair<BigDecimal, List<UnspentOutput>>> =
        Single.error(IllegalStateException())

    /**
     * The nullable parameters let one signature carry either gas settings or unspent outputs, fee
     * rate and change address; which of them an implementation reads is up to that implementation.
     */
    fun sendTransaction(
        address: String,
        receiverAddress: String,
        amount: BigDecimal,
        privateKeyHex: String?,
        gasLimit: BigInteger?,
        gasPriceGwei: BigInteger?,
        unspentOutputs: List<UnspentOutput>?,
        satoshiPerByte: BigInteger?,
        changeAddress: String?
    ): Maybe<WalletTransaction>

    fun getExchangeRate(): Single<AssetExchangeRate>

    fun getTransactions(
        address: String,
        page: Int,
        pageSize: Int
    ): Single<Pair<List<WalletTransaction>, Int>>
}
