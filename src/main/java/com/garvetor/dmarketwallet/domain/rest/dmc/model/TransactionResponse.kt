/*
 * Moshi maps a transaction JSON object onto TransactionResponse; Location gives block height and
 * position in block, and Content holds the signed body with its message, network, protocol and
 * service ids.
 */
package com.garvetor.dmarketwallet.domain.rest.dmc.model

import com.garvetor.dmarketwallet.util.emptyString
import com.squareup.moshi.Json

data class TransactionResponse(
    @Json(name = "location") val location: Location,
    @Json(name = "type") val type: String,
    @Json(name = "execute_status") val txStatus: String,
    @Json(name = "content")val content: Content,
    var txnHash: String = String.emptyString()
){
    data class Location(
        @Json(name = "block_height")val blockHeight: Long,
        @Json(name = "position_in_block")val positionInBlock: Long
    )
    data class Content(
        @Json(name = "body")val body: TransactionBody,
        @Json(name = "message_id")val messageId: Int,
        @Json(name = "network_id")val networkId: Int,
        @Json(name = "protocol_version")val protocolVersion: Int,
        @Json(name = "service_id")val serviceId: Int,
        @Json(name = "signature")val signature: String
    )
}
