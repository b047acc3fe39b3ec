/*
 * A Parcelable holder for a first-launch flag, usable as a saveState result.
 */
package com.garvetor.dmarketwallet.base

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BaseViewModelState(val isFirstLaunch: Boolean) : Parcelable
