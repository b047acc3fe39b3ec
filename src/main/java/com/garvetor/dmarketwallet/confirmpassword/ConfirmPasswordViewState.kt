/*
 * Parcelable snapshot holding the error flag, the next-button flag and the step position.
 */
package com.garvetor.dmarketwallet.confirmpassword

import android.os.Parcelable
import com.garvetor.dmarketwallet.base.ViewState
import kotlinx.android.parcel.Parcelize

@Parcelize
internal data class ConfirmPasswordViewState(
    val isErrorShown: Boolean,
    val isNextStepEnabled: Boolean,
    val stepNumber: Int,
    val stepCount: Int
) : ViewState, Parcelable
