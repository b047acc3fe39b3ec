/*
 * Describes an ERC-20 token by contract address, display name, ticker, scale and origin type, and
 * packs these into a Parcel in a fixed order.
 */
package com.garvetor.dmarketwallet.asset

import android.os.Parcel
import android.os.Parcelable

data class Erc20(
    val contractAddress: String,
    val displayName: String,
    val ticker: String,
    val scale: Int,
    val origin: TransactionType
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(contractAddress)
        parcel.writeString(displayName)
        parcel.writeString(ticker)
        parcel.writeInt(scale)
        // The enum is stored by its constant name so the reader can rebuild it with
        // TransactionType.valueOf, which throws on a name it does not know.
        parcel.writeString(origin.name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Erc20> {
            // Reads the fields in the same order writeToParcel wrote them: three strings, the int
            // scale, then the origin name.
            override fun createFromParcel(parcel: Parcel) = Erc20(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                TransactionType.valueOf(parcel.readString())
            )

            override fun newArray(size: Int): Array<Erc20?> {
                return arrayOfNulls(size)
            }
        }
    }
}
