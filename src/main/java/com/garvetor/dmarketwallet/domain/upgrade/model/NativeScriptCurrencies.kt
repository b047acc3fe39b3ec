/*
 * Moshi maps the JSON "dmc" object to Currency, reading its "pubKey" string into publicKey.
 */
package com.garvetor.dmarketwallet.domain.upgrade.model

import com.squareup.moshi.Json

data class NativeScriptCurrencies(
    @Json(name = "dmc")
    val dmc: Currency
) {
    data class Currency(
        @Json(name = "pubKey")
        val publicKey: String
    )
}
