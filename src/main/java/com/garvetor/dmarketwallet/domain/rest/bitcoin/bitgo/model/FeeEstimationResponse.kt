/*
 * Moshi model of a fee estimate response. All numbers are Ints, and feeByBlockTarget keeps its
 * JSON object keys as strings.
 */
package com.garvetor.dmarketwallet.domain.rest.bitcoin.bitgo.model

import com.squareup.moshi.Json

data class FeeEstimationResponse(
    @Json(name = "feePerKb")
    val feePerKb: Int,
    @Json(name = "cpfpFeePerKb")
    val cpfpFeePerKb: Int,
    @Json(name = "numBlocks")
    val numBlocks: Int,
    @Json(name = "confidence")
    val confidence: Int,
    @Json(name = "feeByBlockTarget")
    val feeByBlockTarget: Map<String, Int>
)
