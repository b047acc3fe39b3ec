/*
 * Public key strings, where the compatibility key is null for assets without one.
 */
package com.garvetor.dmarketwallet.domain.asset.keys

data class PublicKeys(val legacyPublicKey: String, val compatibilityPublicKey: String?)
