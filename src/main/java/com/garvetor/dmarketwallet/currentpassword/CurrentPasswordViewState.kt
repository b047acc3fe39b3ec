/*
 * Parcelable snapshot of the password step: error flag, Next enablement, and position stepNumber
 * out of stepCount.
 */
package com.garvetor.dmarketwallet.currentpassword

import android.os.Parcelable
import com.garvetor.dmarketwallet.base.ViewState
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CurrentPasswordViewState(
    val isErrorShown: Boolean,
    val isNextStepEnabled: Boolean,
    val stepNumber: Int,
    val stepCount: Int
) : ViewState, Parcelable
