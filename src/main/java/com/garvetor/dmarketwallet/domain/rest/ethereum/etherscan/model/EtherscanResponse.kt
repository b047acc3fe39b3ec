package com.garvetor.dmarketwallet.domain.rest.ethereum.etherscan.model

import com.squareup.moshi.Json

/**
 * Envelope of every Etherscan answer. status is "1" on success and "0" on error, when result
 * usually holds the error text.
 */
data class EtherscanResponse<T>(
    @Json(name = "status") val status: String,
    @Json(name = "message") val message: String?,
    @Json(name = "result") val result: T
) {

    val success: Boolean
        get() = status == STATUS_OK

    companion object {
        private const val STATUS_OK = "1"
    }
}
