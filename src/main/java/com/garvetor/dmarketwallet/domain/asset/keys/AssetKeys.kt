package com.garvetor.dmarketwallet.domain.asset.keys

/**
 * Groups the public and secret key sets produced by one derivation.
 */
data class AssetKeys(
    val public: PublicKeys,
    val secret: SecretKeys
)
