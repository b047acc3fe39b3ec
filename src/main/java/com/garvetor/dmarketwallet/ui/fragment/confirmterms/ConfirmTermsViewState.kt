/*
 * Immutable screen state for the confirm-terms step: three checkbox flags plus whether continue is
 * enabled, made Parcelable by hand. writeToParcel and CREATOR.createFromParcel are a pair that
 * must handle the four flags in the same order.
 */
package com.garvetor.dmarketwallet.ui.fragment.confirmterms

import android.os.Parcel
import android.os.Parcelable

import com.garvetor.dmarketwallet.base.ViewState

data class ConfirmTermsViewState(
    val deviceChecked: Boolean,
    val phraseChecked: Boolean,
    val termsChecked: Boolean,
    val continueEnabled: Boolean
) : ViewState, Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Booleans travel as ints, 1 for true and 0 for false.
        parcel.writeInt(if (deviceChecked) 1 else 0)
        parcel.writeInt(if (phraseChecked) 1 else 0)
        parcel.writeInt(if (termsChecked) 1 else 0)
        parcel.writeInt(if (continueEnabled) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<ConfirmTermsViewState> {
            override fun createFromParcel(parcel: Parcel): ConfirmTermsViewState {
                // Reads back in write order, and any nonzero int counts as true, so a stored 1 for
                // deviceChecked returns true.
                return ConfirmTermsViewState(
                    parcel.readInt() != 0 /* device */,
                    parcel.readInt() != 0 /* phrase */,
                    parcel.readInt() != 0 /* terms */,
                    parcel.readInt() != 0 /* continue button */
                )
            }

            override fun newArray(size: Int): Array<ConfirmTermsViewState?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun toString(): String {
        return "ConfirmTermsViewState(deviceChecked=$deviceChecked, phraseChecked=$phraseChecked, termsChecked=$termsChecked, continueEnabled=$continueEnabled)"
    }
}
