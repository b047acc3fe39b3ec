package com.garvetor.dmarketwallet.domain.rest.bitcoin.blockexplorer.model

import com.garvetor.dmarketwallet.domain.rest.bitcoin.blockexplorer.model.transactionbody.Item
import com.squareup.moshi.Json

/**
 * Transactions response model for "Get Addresses' Transactions"
 */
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
