/*
 * Moshi model of a transaction body. Every top-level field is nullable, so any key missing from
 * the JSON becomes null.
 */
package com.garvetor.dmarketwallet.domain.rest.dmc.model

import com.squareup.moshi.Json

data class TransactionBody(

    @Json(name = "amount") val amount: String?,

    @Json(name = "assets") val assetList: List<Asset>?,

    @Json(name = "from") val from: String?,

    @Json(name = "seed") val seed: String?,

    @Json(name = "to") val to: String?,

    @Json(name = "pub_key") val pubKey: String?,

    @Json(name = "offer") val offer: Offer?,

    @Json(name = "buyer") val buyer: String?,

    @Json(name = "recipient") val recipient: String?,

    @Json(name = "data_info") val dataInfo: String?
) {

    /**
     * Amount and id are non-null here, so Moshi rejects an asset entry that lacks either key.
     */
    data class Asset(@Json(name = "amount") val amount: String, @Json(name = "id") val hashId: String)

    data class Offer(@Json(name = "seller") val seller: String?, @Json(name = "sender") val sender: String?)
}
