package com.garvetor.dmarketwallet.wallettype

import com.garvetor.dmarketwallet.base.ViewResult
import com.garvetor.dmarketwallet.wallet.WalletType

/**
 * Parent of WalletTypeFragment: told which wallet type was picked, or that the screen was left.
 */
interface WalletTypeParentViewModel : ViewResult {
    fun selectWalletType(type: WalletType)

    fun addWallet()
}
