/*
 * Maps an asset name to a background drawable id. DMC, BTC, ETH and the DMT contract address get
 * fixed backgrounds. Any other name is given one of eight ERC-20 backgrounds in rotation the first
 * time it is seen and keeps it afterwards. Because that assignment is kept per instance, which
 * icon a name gets depends on the order in which names first arrive.
 */
package com.garvetor.dmarketwallet.hashing

import com.garvetor.dmarketwallet.R

class AssetIconResolver(
    private val dmtContractAddress: String
) : Hasher {

    override fun hash(assetName: String): Int = when (assetName) {
        "DMC" -> R.drawable.coin_background_dmc
        "BTC" -> R.drawable.coin_background_btc
        "ETH" -> R.drawable.coin_background_eth
        // This branch compares the name with the injected contract address, but the three ticker
        // branches above are checked first.
        dmtContractAddress -> R.drawable.coin_background_dmt
        else -> assignErc20Icon(assetName)
    }

    /**
     * Insertion order matters: values.last() must be the icon handed out most recently.
     */
    private val assignedIcons = linkedMapOf<String, Int>()

    // Hands out the ERC-20 backgrounds in turn, wrapping around after the last one
    private fun assignErc20Icon(assetName: String): Int {
        val assignedIcon = assignedIcons[assetName]

        return assignedIcon ?: run {
            // The first new name gets coin_background_erc20_1.
            val bgImage = if (assignedIcons.isEmpty()) {
                erc20IconIds[0]
            } else {
                val lastAssignedIcon = assignedIcons.values.last()

                val iconIndex = erc20IconIds.indexOf(lastAssignedIcon)
                // Example: after eight names, the last icon is erc20_8 at index 7, which equals
                // size - 1, so the ninth name wraps to index 0 and gets erc20_1.
                val iconIndexInner = if (iconIndex == erc20IconIds.size - 1) 0 else iconIndex + 1

                erc20IconIds[iconIndexInner]
            }

            // Storing the icon makes repeat lookups for this name return the same id.
            assignedIcons[assetName] = bgImage

            bgImage
        }
    }

    companion object {
        private val erc20IconIds = listOf(
            R.drawable.coin_background_erc20_1,
            R.drawable.coin_background_erc20_2,
            R.drawable.coin_background_erc20_3,
            R.drawable.coin_background_erc20_4,
            R.drawable.coin_background_erc20_5,
            R.drawable.coin_background_erc20_6,
            R.drawable.coin_background_erc20_7,
            R.drawable.coin_background_erc20_8
        )
    }
}
