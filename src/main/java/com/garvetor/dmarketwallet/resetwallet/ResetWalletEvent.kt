package com.garvetor.dmarketwallet.resetwallet

import com.garvetor.dmarketwallet.base.ViewEvent

/**
 * Abstract rather than sealed, because its events are Java classes; handleEvent matches them
 * under their event names (ResetWalletEvents.kt).
 */
abstract class ResetWalletEvent : ViewEvent()
