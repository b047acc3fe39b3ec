/*
 * Moshi model of a paged transaction listing, carrying a total item count, optional range bounds
 * and the decoded items.
 */
package com.garvetor.dmarketwallet.domain.rest.bitcoin.bitpay.model

import com.squareup.moshi.Json

data class TransactionsResponse(
    @Json(name = "totalItems")
    val totalItems: Long,
    @Json(name = "from")
    val from: Int?,
    @Json(name = "to")
    val to: Int?,
    @Json(name = "items")
    val items: List<Item>
)
