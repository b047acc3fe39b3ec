package com.garvetor.dmarketwallet.resetwallet

import com.garvetor.dmarketwallet.base.ViewEvent

/**
 * Sealed so that handleEvent can match every reset-wallet event in one place.
 */
sealed class ResetWalletEvent : ViewEvent()
