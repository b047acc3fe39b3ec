/*
 * Holds the receive screen's display state and flattens it to and from an Android Parcel so it can
 * be saved and restored. writeToParcel writes the fields in declaration order, and the Parcel
 * constructor reads them back in that same order. CREATOR is the entry point the framework calls
 * to rebuild instances and arrays.
 */
package com.garvetor.dmarketwallet.receive2

import android.os.Parcel
import android.os.Parcelable
import com.garvetor.dmarketwallet.base.ViewState

data class ReceiveViewState(
    val addressLabelResourceId: Int,
    val addressLabelParameter: String?,
    val qrCodeKey: String?,
    val address: String?,
    val isActionBarVisible: Boolean,
    val isAmountVisible: Boolean,
    val isButtonsEnabled: Boolean,
    @Transient val isCopiedState: Boolean,
    val isXPubButtonVisible: Boolean,
) : ViewState, Parcelable {
    /**
     * The read order must match writeToParcel exactly; changing one side alone shifts every later
     * value into the wrong field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(addressLabelResourceId)
        parcel.writeString(addressLabelParameter)
        parcel.writeString(qrCodeKey)
        parcel.writeString(address)
        // Booleans are stored as 1 or 0, and the reader treats any nonzero int as true.
        parcel.writeInt(if (isActionBarVisible) 1 else 0)
        parcel.writeInt(if (isAmountVisible) 1 else 0)
        parcel.writeInt(if (isButtonsEnabled) 1 else 0)
        // This flag is written like the others; @Transient has no effect on this hand-written
        // Parcel code.
        parcel.writeInt(if (isCopiedState) 1 else 0)
        parcel.writeInt(if (isXPubButtonVisible) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReceiveViewState> {
        override fun createFromParcel(parcel: Parcel): ReceiveViewState {
            return ReceiveViewState(parcel)
        }

        override fun newArray(size: Int): Array<ReceiveViewState?> {
            return arrayOfNulls(size)
        }
    }
}
