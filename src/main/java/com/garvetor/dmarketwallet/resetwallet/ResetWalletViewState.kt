/*
 * Holds the reset screen's resource ids and flags, and parcels them by hand. writeToParcel writes
 * three ints and then three booleans encoded as ints. CREATOR reads them back in the same order,
 * so the two lists must stay aligned field by field.
 */
package com.garvetor.dmarketwallet.resetwallet

import android.os.Parcel
import android.os.Parcelable
import com.garvetor.dmarketwallet.base.ViewState

@Suppress("CanParcelize")
data class ResetWalletViewState(
    val titleResourceId: Int,
    val noticeResourceId: Int,
    val resetButtonResourceId: Int,
    val isErrorShown: Boolean,
    val isResetButtonEnabled: Boolean,
    val isBackupPhraseButtonVisible: Boolean
) : ViewState, Parcelable {

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(titleResourceId)
        parcel.writeInt(noticeResourceId)
        parcel.writeInt(resetButtonResourceId)
        // Booleans are stored as 1 or 0. On read, any nonzero value becomes true.
        parcel.writeInt(if (isErrorShown) 1 else 0)
        parcel.writeInt(if (isResetButtonEnabled) 1 else 0)
        parcel.writeInt(if (isBackupPhraseButtonVisible) 1 else 0)
    }

    class ResetWalletViewStateCreator : Parcelable.Creator<ResetWalletViewState> {
        override fun createFromParcel(source: Parcel): ResetWalletViewState {
            return ResetWalletViewState(
                source.readInt(), source.readInt(), source.readInt(),
                source.readInt() != 0, source.readInt() != 0, source.readInt() != 0
            )
        }

        /**
         * Used by the framework when a Parcel holds an array of these states.
         */
        override fun newArray(size: Int): Array<ResetWalletViewState?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ResetWalletViewState> = ResetWalletViewStateCreator()
    }
}
