package com.garvetor.dmarketwallet.currentpassword

import com.garvetor.dmarketwallet.base.ViewResult

/**
 * Parent of CurrentPasswordFragment. navigateToNextStep follows the action bar button, which
 * leaves the screen; onPasswordVerified follows a password that decrypted the stored phrase. Both
 * carry the screen's view id.
 */
interface CurrentPasswordParentViewModel : ViewResult {
    fun navigateToNextStep(viewId: String)

    fun onPasswordVerified(viewId: String)
}
