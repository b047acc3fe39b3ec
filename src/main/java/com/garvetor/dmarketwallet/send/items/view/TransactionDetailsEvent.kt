package com.garvetor.dmarketwallet.send.items.view

import android.os.Parcelable

/**
 * Notifies the view about new transaction details.
 */
class TransactionDetailsEvent(val transactionDetails: Parcelable) : SendItemsEvent()
