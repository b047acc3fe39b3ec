package com.garvetor.dmarketwallet.wallet.derivation

/**
 * The three paths were valid and have been saved.
 */
object NavigateBackEvent : DerivationEvent()
