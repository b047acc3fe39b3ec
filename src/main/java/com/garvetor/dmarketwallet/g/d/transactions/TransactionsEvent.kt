package com.garvetor.dmarketwallet.g.d.transactions

import com.garvetor.dmarketwallet.base.ViewEvent

/**
 * Sealed, so the set of event types is closed and known to the compiler.
 */
sealed class TransactionsEvent : ViewEvent()
