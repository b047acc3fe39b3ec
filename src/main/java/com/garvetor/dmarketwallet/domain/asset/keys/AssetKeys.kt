/*
 * Pairs the public and secret key sets that a keys manager derives.
 */
package com.garvetor.dmarketwallet.domain.asset.keys

data class AssetKeys(
    val publicKey: PublicKeys,
    val secretKey: SecretKeys
)
