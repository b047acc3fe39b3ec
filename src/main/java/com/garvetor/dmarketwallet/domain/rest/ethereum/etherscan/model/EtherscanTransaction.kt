/*
 * Holds one transaction record that Moshi parses from the Etherscan JSON. Each property is bound
 * to its JSON key through @Json. Only timeStamp, hash and nonce are declared non-null.
 */
package com.garvetor.dmarketwallet.domain.rest.ethereum.etherscan.model

import com.squareup.moshi.Json

/**
 * Apart from nonce, which is typed as a Long, every numeric-looking field such as value, gas,
 * gasPrice and timeStamp is kept as a String, so callers must convert these fields themselves.
 */
data class EtherscanTransaction(
    @Json(name = "blockNumber") val blockNumber: String?,
    @Json(name = "timeStamp") val timeStamp: String,
    @Json(name = "hash") val hash: String,
    @Json(name = "nonce") val nonce: Long,
    @Json(name = "blockHash") val blockHash: String?,
    @Json(name = "transactionIndex") val transactionIndex: String?,
    @Json(name = "from") val from: String?,
    @Json(name = "to") val to: String?,
    @Json(name = "value") val value: String?,
    @Json(name = "gas") val gas: String?,
    @Json(name = "gasPrice") val gasPrice: String?,
    @Json(name = "isError") val isError: String?,
    @Json(name = "txreceipt_status") val txReceiptStatus: String?,
    @Json(name = "input") val input: String?,
    @Json(name = "contractAddress") val contractAddress: String?,
    @Json(name = "cumulativeGasUsed") val cumulativeGasUsed: String?,
    @Json(name = "gasUsed") val gasUsed: String?,
    @Json(name = "confirmations") val confirmations: String?
)
