/*
 * Describes a transfer request for Moshi to serialise: a Body with sender, recipient, amount,
 * assets and seed, wrapped with protocol ids and a signature.
 */
package com.garvetor.dmarketwallet.domain.rest.dmc.model

import com.garvetor.dmarketwallet.util.emptyString
import com.squareup.moshi.Json

/**
 * Unless given, the ids default to network 0, protocol 0, service 2 and message 200, and the
 * signature defaults to DUMMY_SIGN.
 */
data class TransferRequest(
    @Json(name = "body") val body: Body,
    @Json(name = "network_id") val networkId: Int = 0,
    @Json(name = "protocol_version") val protocolVersion: Int = 0,
    @Json(name = "service_id") val serviceId: Int = 2,
    @Json(name = "message_id") val messageId: Int = 200,
    @Json(name = "signature")val signedTransaction: String = DUMMY_SIGN
){
    /**
     * Amounts are strings here; id is sent under the name "seed", and dataInfo defaults to an
     * empty string.
     */
    data class Body(
        @Json(name = "from")val from: String,
        @Json(name = "to") val to: String,
        @Json(name = "amount")val amount: String,
        @Json(name = "assets")val assetList: List<Asset>,
        @Json(name = "seed")val id: String,
        @Json(name = "data_info")val dataInfo: String = String.emptyString()
    ){
        data class Asset(
            @Json(name = "id")val hashId: String,
            @Json(name = "amount")val amount: String
        )
    }
    companion object{
        private const val DUMMY_SIGN = "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
    }
}
