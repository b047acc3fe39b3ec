/*
 * Holds one wallet's asset types, ERC-20 asset types and asset public keys, each as a map keyed by
 * a string.
 */
package com.garvetor.dmarketwallet.wallet

import com.garvetor.dmarketwallet.asset.coin.AssetType
import com.garvetor.dmarketwallet.domain.asset.keys.PublicKeys

data class WalletData(
        val assetTypes: Map<String, AssetType>,
        val erc20AssetTypes: Map<String, AssetType>,
        val assetPublicKeys: Map<String, PublicKeys>)
