/*
 * Sealed parcelable root of the fee value types, so fee results can pass between Android
 * components.
 */
package com.garvetor.dmarketwallet.exchange.fee

import android.os.Parcelable

sealed class FeeData : Parcelable
