package com.garvetor.dmarketwallet.wallet.derivation

/**
 * The action bar button was pressed; the paths are left as they were.
 */
object NavigateBack : DerivationEvent()
