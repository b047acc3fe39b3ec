/*
 * Immutable menu state: the wallets, each with an id, an optional name and an active flag.
 */
package com.garvetor.dmarketwallet.walletsmenu

import com.garvetor.dmarketwallet.base.ViewState

data class WalletsMenuViewState(
        val walletList: List<WalletItem>
) : ViewState {
        data class WalletItem(
                val id: Int,
                val name: String?,
                val isActive: Boolean
        )
}
