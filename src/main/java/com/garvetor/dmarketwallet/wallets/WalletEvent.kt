/*
 * Sealed base for wallet-screen events, which WalletsFragment.handleEvent dispatches on.
 */
package com.garvetor.dmarketwallet.wallets

import com.garvetor.dmarketwallet.base.ViewEvent

sealed class WalletEvent : ViewEvent()
