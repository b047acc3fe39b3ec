/*
 * Moshi model of the token list response. Entries sit under "docs". Each entry pairs a balance
 * string with its contract's address, name, symbol and decimals.
 */
package com.garvetor.dmarketwallet.domain.rest.ethereum.trustwallet.model

import com.squareup.moshi.Json

data class TrustWalletTokensResponse(

    @Json(name = "docs")
    val dataList: List<Data>

) {

    /**
     * Balance stays a string, so no numeric conversion happens when parsing.
     */
    data class Data(

        @Json(name = "balance")
        val balance: String,

        @Json(name = "contract")
        val contract: Contract
    ) {

        /**
         * Holds two separate string fields, read from the JSON keys "address" and "contract".
         */
        data class Contract(

            @Json(name = "address")
            val address: String,

            @Json(name = "contract")
            val contract: String,

            @Json(name = "name")
            val name: String,

            @Json(name = "symbol")
            val symbol: String,

            @Json(name = "decimals")
            val decimals: Int
        )
    }
}
