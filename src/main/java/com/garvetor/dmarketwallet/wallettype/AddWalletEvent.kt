package com.garvetor.dmarketwallet.wallettype

/**
 * Sent when the action bar button is pressed; the parent leaves the wallet type screen.
 */
object AddWalletEvent : WalletTypeEvent()
