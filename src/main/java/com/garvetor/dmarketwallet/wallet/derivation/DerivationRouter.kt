package com.garvetor.dmarketwallet.wallet.derivation

import com.garvetor.dmarketwallet.base.ViewResult

/**
 * Parent of DerivationFragment: navigateBack leaves the screen, onNavigateBackEvent follows once
 * all three paths are valid and saved.
 */
interface DerivationRouter : ViewResult {
    fun navigateBack()

    fun onNavigateBackEvent()
}
