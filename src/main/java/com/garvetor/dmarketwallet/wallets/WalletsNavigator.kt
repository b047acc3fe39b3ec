package com.garvetor.dmarketwallet.wallets

import com.garvetor.dmarketwallet.base.ViewResult

/**
 * Parent of [WalletsFragment]: where its navigation and the answers of its manage-tokens dialog go.
 */
interface WalletsNavigator : ViewResult {
    /** The action-bar button of the wallets screen. */
    fun navigateBack()

    /** The tokens are to be added automatically. */
    fun onAlertConfirm()

    /** The tokens are to be chosen by hand. */
    fun onAlertDismiss()

    fun onAssetSelected(assetName: String)
}
