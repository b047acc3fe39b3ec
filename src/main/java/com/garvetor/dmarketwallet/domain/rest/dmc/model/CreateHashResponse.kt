/*
 * Moshi model that reads the hex string nested under the "Ok" key.
 */
package com.garvetor.dmarketwallet.domain.rest.dmc.model

import com.squareup.moshi.Json

data class CreateHashResponse(@Json(name = "Ok")  val ok: Ok)  {

    data class Ok(@Json(name = "hex") val hex: String)

}
