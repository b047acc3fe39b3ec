/*
 * Pairs a destination address with the satoshi amount sent to it.
 */
package com.garvetor.dmarketwallet.transaction.bitcoin

data class TransactionOutput(val address: String, val satoshi: Long)
