/*
 * Immutable screen state, written to and read from a Parcel by hand so the view model can save and
 * restore it. Every change is made with copy(). Error fields hold string resource ids, or null
 * when there is no error.
 */
package com.garvetor.dmarketwallet.customtoken

import android.os.Parcel
import android.os.Parcelable
import com.garvetor.dmarketwallet.base.ViewState

data class CustomTokenViewState(val actionBarTitle : String?,
                                val isDescriptionVisible: Boolean,
                                val contractError : Int?,
                                val nameError : Int?,
                                val symbolError : Int?,
                                val decimalsError : Int?,
                                val isPasteEnabled : Boolean,
                                val isAdd: Boolean,
                                val isSaveEnabled: Boolean,
                                val isDeleteVisible : Boolean,
                                val isDeleteEnabled: Boolean)  : ViewState, Parcelable {

    companion object {
        @JvmField
        val CREATOR = CustomTokenViewStateCreator()
    }

    override fun describeContents() = 0

    /**
     * The write order must match createFromParcel exactly; any new field needs the same position
     * on both sides.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(actionBarTitle)
        parcel.writeInt(if (isDescriptionVisible) 1 else 0)
        // Each nullable error is written as a presence flag and then the value. Example: null
        // writes just 0, while an id X writes 1 then X.
        contractError?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }
        nameError?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }
        symbolError?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run {
            parcel.writeInt(0)
        }
        decimalsError?.let {r ->
            parcel.writeInt(1)
            parcel.writeInt(r)
        } ?: run {
            parcel.writeInt(0)
        }
        // Booleans are written as 1 or 0 and read back with != 0.
        parcel.writeInt(if (isPasteEnabled) 1 else 0)
        parcel.writeInt(if (isAdd) 1 else 0)
        parcel.writeInt(if (isSaveEnabled) 1 else 0)
        parcel.writeInt(if (isDeleteVisible) 1 else 0)
        parcel.writeInt(if (isDeleteEnabled) 1 else 0)
    }

    class CustomTokenViewStateCreator : Parcelable.Creator<CustomTokenViewState> {

        /**
         * Named arguments are evaluated in order, so each flag read comes right before the value
         * it guards.
         */
        override fun createFromParcel(parcel: Parcel) = CustomTokenViewState(
            actionBarTitle = parcel.readString(),
            isDescriptionVisible = parcel.readInt() != 0,
            contractError = if (parcel.readInt() != 0) parcel.readInt() else null,
            nameError = if (parcel.readInt() != 0) parcel.readInt() else null,
            symbolError = if (parcel.readInt() != 0) parcel.readInt() else null,
            decimalsError = if (parcel.readInt() != 0) parcel.readInt() else null,
            isPasteEnabled = parcel.readInt() != 0,
            isAdd = parcel.readInt() != 0,
            isSaveEnabled = parcel.readInt() != 0,
            isDeleteVisible = parcel.readInt() != 0,
            isDeleteEnabled = parcel.readInt() != 0)



        /**
         * Required by Parcelable.Creator; it returns an array of nulls of the given size.
         */
        override fun newArray(size: Int) = arrayOfNulls<CustomTokenViewState>(size)
    }
}
