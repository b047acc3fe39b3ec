/*
 * Common supertype for the one-off view events that TransactionDetailsFragment.handleEvent reacts
 * to.
 */
package com.garvetor.dmarketwallet.transactiondetails

import com.garvetor.dmarketwallet.base.ViewEvent

abstract class TransactionDetailsEvent : ViewEvent()
