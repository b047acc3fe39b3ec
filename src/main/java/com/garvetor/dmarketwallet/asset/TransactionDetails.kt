/*
 * Holds a transaction's details as display strings and makes them Parcelable by hand, so they can
 * pass between Android components. writeToParcel writes the fields in a fixed order, and
 * TransactionDetailsCreator reads them back in that same order, so the two must always change
 * together.
 */
package com.garvetor.dmarketwallet.asset

import android.os.Parcel
import android.os.Parcelable

/**
 * 交易详情实体
 */
data class TransactionDetails(
        val assetName: String,
        val receiver: String,
        val amount: String? = null,
        val unspentOutputs: List<String>? = null,
        val feeAmount: String? = null,
        val feeRate: String? = null,
        val itemsList: List<AssetItem>? = null,
        val gasLimit: String? = null,
        val gasPriceGwei: String? = null) : Parcelable
{
    override fun writeToParcel(parcel: Parcel, flags: Int)
    {
        parcel.writeString(assetName)
        parcel.writeString(receiver)
        parcel.writeString(amount)
        parcel.writeStringList(unspentOutputs)
        parcel.writeString(feeAmount)
        parcel.writeString(feeRate)
        // Writes a presence flag before the list, so null writes only 0, while an empty list
        // writes 1 and then size 0 and comes back empty rather than null.
        if (itemsList == null)
        {
            parcel.writeInt(0)
        }
        else
        {
            parcel.writeInt(1)
            parcel.writeInt(itemsList.size)
            // Each item writes its own layout, which AssetItem.CREATOR must read back in step.
            itemsList.forEach { it.writeToParcel(parcel, 0) }
        }
        parcel.writeString(gasLimit)
        parcel.writeString(gasPriceGwei)
    }

    override fun describeContents() = 0

    companion object
    {

        // @JvmField exposes CREATOR as a static field, which is how Android finds a Parcelable's
        // creator.
        @JvmField val CREATOR = TransactionDetailsCreator()
    }

    class TransactionDetailsCreator : Parcelable.Creator<TransactionDetails>
    {
        override fun createFromParcel(parcel: Parcel): TransactionDetails
        {
            val assetName = parcel.readString()
            val receiver = parcel.readString()
            val amount = parcel.readString()
            // Pairs with writeStringList, so a list written as null reads back as null.
            val unspentOutputs = parcel.createStringArrayList()
            val feeAmount = parcel.readString()
            val feeRate = parcel.readString()
            var itemsList: ArrayList<AssetItem>? = null
            if (parcel.readInt() != 0)
            {
                var size = parcel.readInt()
                itemsList = ArrayList(size)
                // Reads exactly the written count; for example, size 2 reads two items and then
                // moves on to gasLimit.
                while (size != 0)
                {
                    itemsList.add(AssetItem.CREATOR.createFromParcel(parcel))
                    size--
                }
            }
            val gasLimit = parcel.readString()
            val gasPriceGwei = parcel.readString()
            return TransactionDetails(assetName, receiver, amount, unspentOutputs, feeAmount, feeRate, itemsList, gasLimit, gasPriceGwei)
        }

        override fun newArray(size: Int): Array<TransactionDetails?>
        {
            return arrayOfNulls(size)
        }
    }
}
