package com.garvetor.dmarketwallet.auth.settings

import android.os.Parcelable
import androidx.annotation.StringRes
import com.garvetor.dmarketwallet.base.ViewState
import kotlinx.android.parcel.Parcelize

/**
 * State of the password screen; saved and restored as it is.
 *
 * @property noLockVisible whether the "don't ask again" checkbox shows
 * @property noLockTextRes label of that checkbox, 0 where it never shows
 * @property buttonTextRes text of the login button
 * @property errorState whether the wrong-password error shows
 * @property noLockChecked whether the checkbox is checked (the app then opens without a password)
 * @property loginEnabled whether a password was typed
 * @property authRequired whether the fingerprint can stand in for the password
 */
@Parcelize
internal data class PasswordViewState(
    val noLockVisible: Boolean,
    @StringRes val noLockTextRes: Int,
    @StringRes val buttonTextRes: Int,
    val errorState: Boolean,
    val noLockChecked: Boolean,
    val loginEnabled: Boolean,
    val authRequired: Boolean
) : ViewState, Parcelable
