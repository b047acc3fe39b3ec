/*
 * Holds what the derivation screen renders: three nullable values, three error flags and the step
 * position. It writes itself to and reads itself from a Parcel, so it can travel inside
 * SavedState. The write order and the read order must stay identical.
 */
package com.garvetor.dmarketwallet.wallet.derivation

import android.os.Parcel
import android.os.Parcelable
import com.garvetor.dmarketwallet.base.ViewState

data class WalletDerivationViewState(
    val ethAddress: String?,
    val btcLegacyXPub: String?,
    val btcCompatibilityXPub: String?,
    val isEthDerivationErrorVisible: Boolean,
    val isBtcLegacyDerivationErrorVisible: Boolean,
    val isBtcCompatibilityDerivationErrorVisible: Boolean,
    val stepNumber: Int,
    val stepCount: Int
) : ViewState, Parcelable {

    /**
     * Booleans are written as 1 or 0 ints, and the nullable strings are written as they are.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ethAddress)
        parcel.writeString(btcLegacyXPub)
        parcel.writeString(btcCompatibilityXPub)
        parcel.writeInt(if (isEthDerivationErrorVisible) 1 else 0)
        parcel.writeInt(if (isBtcLegacyDerivationErrorVisible) 1 else 0)
        parcel.writeInt(if (isBtcCompatibilityDerivationErrorVisible) 1 else 0)
        parcel.writeInt(stepNumber)
        parcel.writeInt(stepCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that SavedState can reach it as WalletDerivationViewState.CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<WalletDerivationViewState> {
        /**
         * The constructor arguments are positional, so their order must match writeToParcel. Any
         * nonzero int reads as true.
         */
        override fun createFromParcel(parcel: Parcel): WalletDerivationViewState {
            return WalletDerivationViewState(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<WalletDerivationViewState?> {
            return arrayOfNulls(size)
        }
    }
}
