package com.garvetor.dmarketwallet.ui.fragment.confirmterms

import com.garvetor.dmarketwallet.base.ViewResult

/**
 * Parent of ConfirmTermsFragment. Each call carries the id the fragment was created with, which
 * tells the create flow from the restore flow: showView closes the screen, hideView continues
 * with all boxes checked, enableView opens the terms of use and disableView the privacy policy.
 */
interface ConfirmTermsView : ViewResult {
    fun showView(viewId: String)

    fun hideView(viewId: String)

    fun enableView(viewId: String)

    fun disableView(viewId: String)
}
