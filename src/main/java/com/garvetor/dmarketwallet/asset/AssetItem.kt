/*
 * Parcelable description of one owned item: an id, an optional image URL, title and game title,
 * and a count.
 */
package com.garvetor.dmarketwallet.asset

import android.os.Parcel
import android.os.Parcelable

data class AssetItem(
    val id: String,
    val imageUrl: String?,
    val title: String?,
    val gameTitle: String?,
    val amount: Int
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Write order must match the read order in createFromParcel, because the Parcel stores
        // only values in sequence.
        parcel.writeString(id)
        parcel.writeString(imageUrl)
        parcel.writeString(title)
        parcel.writeString(gameTitle)
        // The amount is written last and must also be read last.
        parcel.writeInt(amount)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AssetItem> {
            override fun createFromParcel(parcel: Parcel) = AssetItem(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt()
            )

            override fun newArray(size: Int): Array<AssetItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
