/*
 * Immutable pair of public and secret key strings for one asset.
 */
package com.garvetor.dmarketwallet.domain.asset.keys

data class DerivedAssetKeys(val `public`: String, val secret: String)
