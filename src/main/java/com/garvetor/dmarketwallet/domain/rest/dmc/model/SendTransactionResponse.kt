/*
 * Moshi model that unwraps the transaction hash from two nested, nullable "Ok" objects.
 */
package com.garvetor.dmarketwallet.domain.rest.dmc.model

import com.squareup.moshi.Json

data class SendTransactionResponse(@Json(name = "Ok") val ok: Ok?) {

    data class Ok(@Json(name = "Ok") val okContent: OkContent?){

        data class OkContent(@Json(name = "tx_hash") val txHash: String?)
    }
}
