package com.garvetor.dmarketwallet.domain.rest.ethereum.etherscan.model

import com.squareup.moshi.Json

/**
 * One ERC-20 transfer event from action=tokentx. timeStamp, hash and nonce are required; numbers
 * other than nonce stay strings as received.
 */
data class EtherscanTokenTransaction(
    @Json(name = "blockNumber") val blockNumber: String?,
    @Json(name = "timeStamp") val timeStamp: String,
    @Json(name = "hash") val hash: String,
    @Json(name = "nonce") val nonce: Long,
    @Json(name = "blockHash") val blockHash: String?,
    @Json(name = "from") val from: String?,
    @Json(name = "contractAddress") val contractAddress: String?,
    @Json(name = "to") val to: String?,
    @Json(name = "value") val value: String?,
    @Json(name = "tokenName") val tokenName: String?,
    @Json(name = "tokenSymbol") val tokenSymbol: String?,
    @Json(name = "tokenDecimal") val tokenDecimal: String?,
    @Json(name = "transactionIndex") val transactionIndex: String?,
    @Json(name = "gas") val gas: String?,
    @Json(name = "gasPrice") val gasPrice: String?,
    @Json(name = "gasUsed") val gasUsed: String?,
    @Json(name = "cumulativeGasUsed") val cumulativeGasUsed: String?,
    @Json(name = "input") val input: String?,
    @Json(name = "confirmations") val confirmations: String?
)
