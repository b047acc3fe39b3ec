/*
 * Moshi model holding only the txid returned after a push.
 */
package com.garvetor.dmarketwallet.domain.rest.bitcoin.bitpay.model

import com.squareup.moshi.Json

data class PushTranasctionResponse(
    @Json(name = "txid")
    val txId: String
)
