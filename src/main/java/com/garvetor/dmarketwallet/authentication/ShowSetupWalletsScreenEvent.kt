/*
 * Navigation request for a ScreenId, with optional arguments, a back-stack flag and a pop-to
 * target.
 */
package com.garvetor.dmarketwallet.authentication

import android.os.Bundle

data class ShowSetupWalletsScreenEvent(
    val screen: ScreenId,
    val data: Bundle? = null,
    val addToBackStack: Boolean = true, //true by default
    val popToScreen: ScreenId? = null
) : AuthenticationState()
