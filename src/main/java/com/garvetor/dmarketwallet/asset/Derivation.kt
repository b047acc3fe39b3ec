/*
 * Pair of optional derivation path strings, one legacy and one compatibility; either may be
 * absent.
 */
package com.garvetor.dmarketwallet.asset

data class Derivation(val legacyDerivationPath: String?, val compatibilityDerivationPath: String?)
