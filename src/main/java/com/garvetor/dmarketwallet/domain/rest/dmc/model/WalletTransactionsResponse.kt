/*
 * Moshi maps a wallet transaction list: the "objects" array fills objectList and the "total" field
 * fills totalCount. Each entry is an Object holding one transaction's hash, block placement, type,
 * execution status, body and signature.
 */
package com.garvetor.dmarketwallet.domain.rest.dmc.model

import com.squareup.moshi.Json

data class WalletTransactionsResponse(
    @Json(name = "objects")
    val objectList: List<Object>,
    @Json(name = "total")
    val totalCount: Int
) {
    /**
     * createdAt is the only nullable property, so it alone can take an absent or null
     * "created_at". blockHeight and positionInBlock are Long, while the id and version fields are
     * Int.
     */
    data class Object(
        @Json(name = "tx_hash")
        val txHash: String,
        @Json(name = "created_at")
        val createdAt: String?,
        @Json(name = "block_height")
        val blockHeight: Long,
        @Json(name = "position_in_block")
        val positionInBlock: Long,
        @Json(name = "type")
        val type: String,
        @Json(name = "execute_status")
        val txStatus: String,
        @Json(name = "body")
        val body: TransactionBody,
        @Json(name = "message_id")
        val messageId: Int,
        @Json(name = "network_id")
        val networkId: Int,
        @Json(name = "protocol_version")
        val protocolVersion: Int,
        @Json(name = "service_id")
        val serviceId: Int,
        @Json(name = "signature")
        val signature: String
    )
}
