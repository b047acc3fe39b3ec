/*
 * Holds whether the alert's edit field shows its error, and writes that flag to a Parcel so the
 * presenter can save and restore it.
 */
package com.garvetor.dmarketwallet.alert

import android.os.Parcel
import android.os.Parcelable
import com.garvetor.dmarketwallet.base.ViewState

data class AlertViewState(val isEditErrorShown: Boolean) : ViewState, Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AlertViewState> = object : Parcelable.Creator<AlertViewState> {
            override fun createFromParcel(parcel: Parcel): AlertViewState {
                // Reads back the int written by writeToParcel: 1 becomes true and 0 becomes false.
                return AlertViewState(parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<AlertViewState?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (isEditErrorShown) 1 else 0)
    }

}
