package com.garvetor.dmarketwallet.wallet.derivation

/**
 * Carries the three origin paths that the fragment writes into its path fields.
 */
class DerivationPathsEvent(
    val ethOriginPath: String,
    val btcLegacyOriginPath: String,
    val btcCompatibilityOriginPath: String
) : DerivationEvent()
