/*
 * Holds one wallet transaction. The asset name, status, hash, time and amount are always present,
 * while the remaining optional details stay null when absent. The class is Parcelable:
 * writeToParcel writes the fields in a fixed order, and the secondary constructor reads them back
 * in that same order when called through CREATOR.createFromParcel, so the two must always change
 * together.
 */
package com.garvetor.dmarketwallet.asset

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal
import java.math.BigInteger

data class WalletTransaction(
    val assetName: String,
    val status: TransactionStatus,
    val txHash: String,
    val txStatus: String,
    val dateMs: Long,
    val amount: BigDecimal,
    val itemCount: Int = 0,
    val blockHeight: Long? = null,
    val contractAddress: String? = null,
    val from: String? = null,
    val to: String? = null,
    val txFee: BigDecimal? = null,
    val gasLimit: BigInteger? = null,
    val gasUsed: BigInteger? = null,
    val gasPriceGwei: BigInteger? = null,
    val nonce: Long? = null,
    val blockTimeMs: Long? = null,
    val confirmations: Long? = null,
    val txSize: Int? = null,
    val txFeeSatoshi: BigInteger? = null
) : Parcelable {
    /**
     * Rebuilds an instance by reading each value in exactly the order writeToParcel wrote it. A
     * nullable Long or Int is read only when the flag int before it is non-zero; otherwise that
     * argument is null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        TransactionStatus.valueOf(parcel.readString()),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readSerializable() as BigDecimal,
        parcel.readInt(),
        if (parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readSerializable() as BigDecimal?,
        parcel.readSerializable() as BigInteger?,
        parcel.readSerializable() as BigInteger?,
        parcel.readSerializable() as BigInteger?,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readSerializable() as BigInteger?
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(assetName)
        // The enum is stored by name and restored with valueOf, so the stored name must match a
        // TransactionStatus constant when it is read.
        parcel.writeString(status.name)
        parcel.writeString(txHash)
        parcel.writeString(txStatus)
        parcel.writeLong(dateMs)
        parcel.writeSerializable(amount)
        parcel.writeInt(itemCount)
        // Nullable primitives use a presence flag. A blockHeight of 120 writes 1 and then 120,
        // while null writes only 0, and the constructor reads the same ints back.
        if (blockHeight != null) {
            parcel.writeInt(1)
            parcel.writeLong(blockHeight)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(contractAddress)
        parcel.writeString(from)
        parcel.writeString(to)
        // These nullable big numbers go through writeSerializable, which accepts null, so they
        // need no presence flag.
        parcel.writeSerializable(txFee)
        parcel.writeSerializable(gasLimit)
        parcel.writeSerializable(gasUsed)
        parcel.writeSerializable(gasPriceGwei)
        if (nonce != null) {
            parcel.writeInt(1)
            parcel.writeLong(nonce)
        } else {
            parcel.writeInt(0)
        }

        if (blockTimeMs != null) {
            parcel.writeInt(1)
            parcel.writeLong(blockTimeMs)
        } else {
            parcel.writeInt(0)
        }

        if (confirmations != null) {
            parcel.writeInt(1)
            parcel.writeLong(confirmations)
        } else {
            parcel.writeInt(0)
        }

        if (txSize != null) {
            parcel.writeInt(1)
            parcel.writeInt(txSize)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeSerializable(txFeeSatoshi)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This is the static creator that the Android framework uses to rebuild single instances and
     * arrays from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<WalletTransaction> {
        override fun createFromParcel(parcel: Parcel): WalletTransaction {
            return WalletTransaction(parcel)
        }

        override fun newArray(size: Int): Array<WalletTransaction?> {
            return arrayOfNulls(size)
        }
    }
}
