/*
 * Moshi model holding the list of unspent outputs under "unspent".
 */
package com.garvetor.dmarketwallet.domain.rest.bitcoin.smartbit.model

import com.squareup.moshi.Json

data class UnspentOutputsResponse(@Json(name = "unspent") val unspentOutputs: List<UnspentOutputBody>)
