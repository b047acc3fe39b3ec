/*
 * Describes one unspent output: its owning address with that address's index and format, the
 * funding transaction hash and output position, its script and satoshi amount, and an optional
 * confirmation count. The class is Parcelable, and writeToParcel and the Parcel constructor handle
 * the fields in the same order.
 */
package com.garvetor.dmarketwallet.transaction.bitcoin

import android.os.Parcel
import android.os.Parcelable
import com.garvetor.dmarketwallet.asset.coin.BitcoinAddressFormat

data class UnspentOutput(
    val index: Long,
    val address: String,
    val type: BitcoinAddressFormat,
    val txHash: String,
    val vOut: Int,
    val scriptPubKey: String,
    val amountSatoshi: Long,
    val confirmations: Int?
) : Parcelable {
    /**
     * Reads the fields in writeToParcel's order, and the stored type string must name a
     * BitcoinAddressFormat constant for valueOf to succeed.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString(),
        BitcoinAddressFormat.valueOf(parcel.readString()),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readLong(),
        if (parcel.readInt() != 0) parcel.readInt() else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(index)
        parcel.writeString(address)
        parcel.writeString(type.name)
        parcel.writeString(txHash)
        parcel.writeInt(vOut)
        parcel.writeString(scriptPubKey)
        parcel.writeLong(amountSatoshi)
        // A confirmations value of 3 writes 1 and then 3, while null writes only 0, which the
        // constructor turns back into null.
        if (confirmations != null) {
            parcel.writeInt(1)
            parcel.writeInt(confirmations)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UnspentOutput> {
        override fun createFromParcel(parcel: Parcel): UnspentOutput {
            return UnspentOutput(parcel)
        }

        override fun newArray(size: Int): Array<UnspentOutput?> {
            return arrayOfNulls(size)
        }
    }

}
