/*
 * Pairs an asset type with a flag saying whether it is enabled.
 */
package com.garvetor.dmarketwallet.asset.coin

data class AssetData(
    val type: AssetType,
    val isEnabled: Boolean
)
