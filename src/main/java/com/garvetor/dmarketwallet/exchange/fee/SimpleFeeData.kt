/*
 * Parcelable single decimal fee amount, which ZeroFeeProvider emits as zero.
 */
package com.garvetor.dmarketwallet.exchange.fee

import kotlinx.android.parcel.Parcelize
import java.math.BigDecimal

@Parcelize
data class SimpleFeeData(val value: BigDecimal) : FeeData()
