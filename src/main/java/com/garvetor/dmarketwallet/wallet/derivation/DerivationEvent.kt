/*
 * Sealed root of the derivation screen's events, handled in DerivationFragment.handleEvent.
 */
package com.garvetor.dmarketwallet.wallet.derivation

import com.garvetor.dmarketwallet.base.ViewEvent

sealed class DerivationEvent : ViewEvent()
