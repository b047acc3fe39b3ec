package com.garvetor.dmarketwallet.customtoken

import com.garvetor.dmarketwallet.base.ViewResult

/**
 * Parent of [CustomTokenFragment]: where the screen goes once a token is saved or removed, or the
 * user leaves it.
 */
interface CustomTokenView : ViewResult {
    /** A token was changed or removed: back to the token list, closing the screens above it. */
    fun reset()

    fun hideKeyboard()

    /** The action bar's back button, as the system back button. */
    fun onBackPressed()

    /** A token was added: this screen closes. */
    fun close()
}
