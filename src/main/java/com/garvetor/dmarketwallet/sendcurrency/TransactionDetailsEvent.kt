/*
 * Transfer event wrapping transaction details as any Parcelable value.
 */
package com.garvetor.dmarketwallet.sendcurrency

import android.os.Parcelable

class TransactionDetailsEvent(val transactionDetails: Parcelable): TransferEvent()
