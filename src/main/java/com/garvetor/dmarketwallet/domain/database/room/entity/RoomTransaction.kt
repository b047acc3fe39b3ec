/*
 * Converts a stored transaction row to and from the domain WalletTransaction, copying each field
 * across one by one. fromWalletTransaction builds a row for the wallet id the caller passes in.
 * toWalletTransaction rebuilds the domain object from a row. A round trip keeps every value except
 * the row id and wallet id, which toWalletTransaction does not pass on.
 */
package com.garvetor.dmarketwallet.domain.database.room.entity

import com.garvetor.dmarketwallet.asset.TransactionStatus
import com.garvetor.dmarketwallet.asset.WalletTransaction
import java.math.BigDecimal
import java.math.BigInteger

data class RoomTransaction(
    var id: Long,
    val walletId: Int,
    val txHash: String,
    val assetName: String,
    val status: TransactionStatus,
    val txStatus: String,
    val dateMs: Long,
    val amount: BigDecimal,
    val itemCount: Int,
    val blockHeight: Long?,
    val contractAddress: String?,
    val from: String?,
    val to: String?,
    val txFee: BigDecimal?,
    val gasLimit: BigInteger?,
    val gasUsed: BigInteger?,
    val gasPriceGwei: BigInteger?,
    val nonce: Long?,
    val blockTimeMs: Long?,
    val confirmations: Long?,
    val txSize: Int?,
    val txFeeSatoshi: BigInteger?
) {
    companion object {
        /**
         * The id starts at 0 and is declared var, so it can be set after construction. The wallet
         * id comes from the caller because the WalletTransaction argument does not supply one
         * here.
         */
        fun fromWalletTransaction(walletId: Int, transaction: WalletTransaction): RoomTransaction =
            RoomTransaction(
                0,
                walletId,
                transaction.txHash,
                transaction.assetName,
                transaction.status,
                transaction.txStatus,
                transaction.dateMs,
                transaction.amount,
                transaction.itemCount,
                transaction.blockHeight,
                transaction.contractAddress,
                transaction.from,
                transaction.to,
                transaction.txFee,
                transaction.gasLimit,
                transaction.gasUsed,
                transaction.gasPriceGwei,
                transaction.nonce,
                transaction.blockTimeMs,
                transaction.confirmations,
                transaction.txSize,
                transaction.txFeeSatoshi
            )
    }

    /**
     * The argument order differs from the row's field order: assetName and status come before
     * txHash. Any change to either constructor must keep these positions aligned.
     */
    fun toWalletTransaction() =
        WalletTransaction(
            assetName,
            status,
            txHash,
            txStatus,
            dateMs,
            amount,
            itemCount,
            blockHeight,
            contractAddress,
            from,
            to,
            txFee,
            gasLimit,
            gasUsed,
            gasPriceGwei,
            nonce,
            blockTimeMs,
            confirmations,
            txSize,
            txFeeSatoshi
        )
}
