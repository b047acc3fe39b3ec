/*
 * Fallback operator that refuses every operation. The Rx methods return streams that fail with
 * IllegalStateException, while isEnabled and isAvailable throw as soon as they are read.
 * getUnspentOutputs and selectOutputs are not overridden, so the interface defaults apply and also
 * fail with an IllegalStateException that has no message.
 */
package com.garvetor.dmarketwallet.bitcoin.transactions

import com.garvetor.dmarketwallet.asset.AssetExchangeRate
import com.garvetor.dmarketwallet.asset.WalletTransaction
import com.garvetor.dmarketwallet.transaction.bitcoin.UnspentOutput
import io.reactivex.Maybe
import io.reactivex.Single
import java.math.BigDecimal
import java.math.BigInteger

class UnsupportedAssetOperator : AssetOperator {

    /**
     * Nothing is sent; the returned Maybe signals the error to its subscriber instead of throwing
     * at call time.
     */
    override fun sendTransaction(
        @Suppress("UNUSED_PARAMETER") address: String,
        @Suppress("UNUSED_PARAMETER") receiverAddress: String,
        @Suppress("UNUSED_PARAMETER") amount: BigDecimal,
        @Suppress("UNUSED_PARAMETER") privateKeyHex: String?,
        @Suppress("UNUSED_PARAMETER") gasLimit: BigInteger?,
        @Suppress("UNUSED_PARAMETER") gasPriceGwei: BigInteger?,
        @Suppress("UNUSED_PARAMETER") unspentOutputs: List<UnspentOutput>?,
        @Suppress("UNUSED_PARAMETER") satoshiPerByte: BigInteger?,
        @Suppress("UNUSED_PARAMETER") changeAddress: String?
    ) =
        Maybe.error<WalletTransaction>(IllegalStateException("Cannot send currency for unsupported asset type"))

    /**
     * Reading this property throws synchronously instead of returning false, so a caller that
     * checks it before subscribing must be prepared for the exception.
     */
    override val isEnabled: Boolean
        get() = throw IllegalStateException(
            "Cannot get exchange rate for unsupported asset type"
        )

    /**
     * Like isEnabled, this throws on read rather than yielding a value.
     */
    override val isAvailable: Boolean
        get() = throw IllegalStateException(
            "Cannot get exchange rate for unsupported asset type"
        )

    override fun getExchangeRate() = Single.error<AssetExchangeRate>(
        IllegalStateException(
            "Cannot get exchange rate for unsupported asset type"
        )
    )

    override fun getBalance(@Suppress("UNUSED_PARAMETER") address: String) = Single.error<BigDecimal>(
        IllegalStateException(
            "Cannot get balance for unsupported asset type"
        )
    )

    /**
     * Paging arguments are ignored and the Single fails with the same kind of error.
     */
    override fun getTransactions(
        @Suppress("UNUSED_PARAMETER") address: String,
        @Suppress("UNUSED_PARAMETER") page: Int,
        @Suppress("UNUSED_PARAMETER") pageSize: Int
    ) = Single.error<Pair<List<WalletTransaction>, Int>>(
        IllegalStateException(
            "Cannot get transactions for unsupported asset type"
        )
    )
}
