/*
 * Holds an Erc20 token description plus an active flag. Its Parcel layout matches Erc20's,
 * followed by one extra int for the flag, and toErc20 drops the flag to give the plain token.
 */
package com.garvetor.dmarketwallet.asset

import android.os.Parcel
import android.os.Parcelable

data class Erc20Asset(
    val contractAddress: String,
    val displayName: String,
    val ticker: String,
    val scale: Int,
    val origin: TransactionType,
    val isActive: Boolean
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(contractAddress)
        parcel.writeString(displayName)
        parcel.writeString(ticker)
        parcel.writeInt(scale)
        parcel.writeString(origin.name)
        // The Boolean is written as an int, 1 for true and 0 for false; the reader treats any
        // nonzero value as true.
        parcel.writeInt(if (isActive) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Erc20Asset> {
            override fun createFromParcel(parcel: Parcel) = Erc20Asset(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                TransactionType.valueOf(parcel.readString()),
                parcel.readInt() != 0
            )

            override fun newArray(size: Int): Array<Erc20Asset?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Copies every field except isActive, so two assets that differ only in that flag give equal
     * Erc20 values.
     */
    fun toErc20(): Erc20 = Erc20(contractAddress, displayName, ticker, scale, origin)
}
