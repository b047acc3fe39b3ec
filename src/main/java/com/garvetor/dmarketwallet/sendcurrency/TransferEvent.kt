package com.garvetor.dmarketwallet.sendcurrency

import com.garvetor.dmarketwallet.base.ViewEvent

/**
 * Being sealed, every subclass must live in this package and module.
 */
sealed class TransferEvent: ViewEvent()
