/*
 * Wallet event wrapping transaction details, which WalletFragment passes on to the parent's
 * showReceipt.
 */
package com.garvetor.dmarketwallet.assetwallet

import android.os.Parcelable

class TransactionDetailsEvent(val transactionDetails: Parcelable) : WalletEvent()
