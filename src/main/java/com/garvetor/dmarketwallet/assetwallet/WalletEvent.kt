package com.garvetor.dmarketwallet.assetwallet

import com.garvetor.dmarketwallet.base.ViewEvent

/**
 * Sealed, so every event this fragment handles is declared within this module.
 */
sealed class WalletEvent : ViewEvent()
