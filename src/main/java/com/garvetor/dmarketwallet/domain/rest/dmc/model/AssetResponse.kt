/*
 * Moshi maps an asset-info reply into nullable fields, so any absent key becomes null.
 */
package com.garvetor.dmarketwallet.domain.rest.dmc.model

import com.squareup.moshi.Json

data class AssetResponse(
    @Json(name = "assetId") val assetId: String?,
    @Json(name = "title") val title: String?,
    @Json(name = "gameTitle") val gameTitle: String?,
    @Json(name = "imageUrl") val imageUrl: String?
)
