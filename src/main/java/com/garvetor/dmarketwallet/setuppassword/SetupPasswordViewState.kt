/*
 * Holds an immutable snapshot of everything the password-setup screen draws, passed from the view
 * model to the fragment. It is written to and read from a Parcel by hand so the view model can
 * save and restore it.
 */
package com.garvetor.dmarketwallet.setuppassword

import android.os.Parcel
import android.os.Parcelable
import com.garvetor.dmarketwallet.base.ViewState

data class SetupPasswordViewState(
    val isErrorShown: Boolean,
    val isLevelShown: Boolean,
    val levelProgress: Int,
    val level: Int,
    val isLengthCheckShown: Boolean,
    val isLetterCheckShown: Boolean,
    val isDigitCheckShown: Boolean,
    val isNextStepEnabled: Boolean,
    val stepNumber: Int,
    val stepCount: Int
) : ViewState, Parcelable {
    /**
     * Nothing inside holds a file descriptor, so no content flags are set.
     */
    override fun describeContents(): Int {
        return 0
    }
    /**
     * Fields are written as ints in declaration order, with booleans as 1 or 0; createFromParcel
     * must read them in exactly this order, or values shift into the wrong fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (this.isErrorShown) 1 else 0)
        dest.writeInt(if (this.isLevelShown) 1 else 0)
        dest.writeInt(this.levelProgress)
        dest.writeInt(this.level)
        dest.writeInt(if (this.isLengthCheckShown) 1 else 0)
        dest.writeInt(if (this.isLetterCheckShown) 1 else 0)
        dest.writeInt(if (this.isDigitCheckShown) 1 else 0)
        dest.writeInt(if (this.isNextStepEnabled) 1 else 0)
        dest.writeInt(this.stepNumber)
        dest.writeInt(this.stepCount)
    }
    companion object {
        class Creator : Parcelable.Creator<SetupPasswordViewState> {
            /**
             * Reads the ten ints back in write order; any nonzero int counts as true.
             */
            override fun createFromParcel(source: Parcel): SetupPasswordViewState {
                return SetupPasswordViewState(
                    isErrorShown = source.readInt() != 0,
                    isLevelShown = source.readInt() != 0,
                    levelProgress = source.readInt(),
                    level = source.readInt(),
                    isLengthCheckShown = source.readInt() != 0,
                    isLetterCheckShown = source.readInt() != 0,
                    isDigitCheckShown = source.readInt() != 0,
                    isNextStepEnabled = source.readInt() != 0,
                    stepNumber = source.readInt(),
                    stepCount = source.readInt()
                )
            }
            override fun newArray(size: Int): Array<SetupPasswordViewState?> {
                return arrayOfNulls(size)
            }
        }
        @JvmField
        val CREATOR = Creator()
    }
}
