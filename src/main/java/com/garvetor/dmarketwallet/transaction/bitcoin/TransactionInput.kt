/*
 * Describes one output being spent, with its script, satoshi amount and private key.
 */
package com.garvetor.dmarketwallet.transaction.bitcoin

data class TransactionInput(
    val txHash: String,
    val txOutIndex: Int,
    val lockingScript: String,
    val satoshi: Long,
    val privateKey: String
)
