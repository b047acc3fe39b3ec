package com.garvetor.dmarketwallet.receive2

import com.garvetor.dmarketwallet.base.ViewEvent

/**
 * Sealed, so every screen event is declared within this module.
 */
sealed class ReceiveEvent : ViewEvent()
