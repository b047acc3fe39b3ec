package com.garvetor.dmarketwallet.g.d.transactions

import com.garvetor.dmarketwallet.base.ViewEvent

/**
 * Abstract rather than sealed, because its events are Java classes.
 */
abstract class TransactionsEvent : ViewEvent()
