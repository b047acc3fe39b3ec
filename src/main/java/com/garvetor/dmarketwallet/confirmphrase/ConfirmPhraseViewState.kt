/*
 * An immutable snapshot that the fragment renders in full on each change. The view model changes
 * it only by copy, and it is parcelled field by field for saved state.
 */
package com.garvetor.dmarketwallet.confirmphrase

import android.os.Parcel
import android.os.Parcelable
import com.garvetor.dmarketwallet.base.ViewState

data class ConfirmPhraseViewState(
    val wordNumber: Int,
    val isErrorShown: Boolean,
    val hintList: List<String>?,
    val isNextStepEnabled: Boolean,
    val stepNumber: Int,
    val stepCount: Int
) :
  ViewState, Parcelable {
  override fun describeContents() = 0

  /**
   * The write order must match createFromParcel; booleans are stored as 1 or 0, and a null
   * hintList is read back as null by createStringArrayList.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeInt(wordNumber)
    dest.writeInt(if (isErrorShown) 1 else 0)
    dest.writeStringList(hintList)
    dest.writeInt(if (isNextStepEnabled) 1 else 0)
    dest.writeInt(stepNumber)
    dest.writeInt(stepCount)
  }

  class ViewStateCreator : Parcelable.Creator<ConfirmPhraseViewState> {
    override fun createFromParcel(source: Parcel) = ConfirmPhraseViewState(
            source.readInt(),
            source.readInt() != 0,
            source.createStringArrayList(),
            source.readInt() != 0,
            source.readInt(),
            source.readInt()
    )

    override fun newArray(size: Int) = arrayOfNulls<ConfirmPhraseViewState?>(size)
  }

  companion object {
    @JvmField
    val CREATOR = ViewStateCreator()
  }
}
