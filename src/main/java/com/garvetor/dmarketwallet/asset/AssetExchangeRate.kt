/*
 * Carries an asset's USD rate and its percent change, and writes them into a Parcel and reads them
 * back in the same order.
 */
package com.garvetor.dmarketwallet.asset

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class AssetExchangeRate(
    val usdRate: BigDecimal,
    val usdRatePercentChange: Double
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // BigDecimal goes through Java serialization; createFromParcel must read fields in exactly
        // this order, since a Parcel holds no field names.
        parcel.writeSerializable(usdRate)
        parcel.writeDouble(usdRatePercentChange)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AssetExchangeRate> {
            override fun createFromParcel(parcel: Parcel) = AssetExchangeRate(
                parcel.readSerializable() as BigDecimal,
                parcel.readDouble()
            )

            override fun newArray(size: Int): Array<AssetExchangeRate?> {
                return arrayOfNulls(size)
            }
        }
    }
}
