/*
 * Parcelable per-byte fee with its lower and upper bounds, produced by BitGoFeeProvider.
 */
package com.garvetor.dmarketwallet.exchange.fee

import kotlinx.android.parcel.Parcelize
import java.math.BigInteger

@Parcelize
data class SatoshiFeeData(
    val feePerByte: BigInteger,
    val minFeePerByte: BigInteger,
    val maxFeePerByte: BigInteger
) : FeeData()
