/*
 * Immutable record of an asset's name, public keys and active flag.
 */
package com.garvetor.dmarketwallet.asset

data class Asset(
    val name: String,
    val publicKey: String,
    val compatibilityPublicKey: String?,
    val isActive: Boolean
)
