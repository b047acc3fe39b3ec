/*
 * Parcelable gas fee settings, holding the minimal, maximal and default gas limit and gas price in
 * gwei as BigIntegers.
 */
package com.garvetor.dmarketwallet.exchange.fee

import kotlinx.android.parcel.Parcelize
import java.math.BigInteger

@Parcelize
data class GasFeeData(
    val gasLimitMinimal: BigInteger,
    val gasLimitMaximal: BigInteger,
    val gasLimitDefault: BigInteger,
    val gasGweiMinimal: BigInteger,
    val gasGweiMaximal: BigInteger,
    val gasGweiDefault: BigInteger
) : FeeData()
