package com.garvetor.dmarketwallet.ui.activity.createwallet

import com.garvetor.dmarketwallet.base.ViewEvent

/**
 * Sealed, so its subclasses are limited to this module and package.
 */
sealed class CreateWalletEvent : ViewEvent()
