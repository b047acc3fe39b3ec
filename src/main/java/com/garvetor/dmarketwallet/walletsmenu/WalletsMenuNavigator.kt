package com.garvetor.dmarketwallet.walletsmenu

import com.garvetor.dmarketwallet.base.ViewResult

/**
 * Parent of WalletsMenuFragment: add a wallet, leave the menu for the current wallet (after the
 * manage button or after another wallet became current), or open the settings row at the bottom.
 */
interface WalletsMenuNavigator : ViewResult {
    fun onCreateWallet()

    fun onManageWallets()

    fun onLogout()
}
