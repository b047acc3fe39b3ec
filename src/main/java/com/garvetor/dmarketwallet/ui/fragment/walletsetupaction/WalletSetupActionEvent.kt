package com.garvetor.dmarketwallet.ui.fragment.walletsetupaction

import com.garvetor.dmarketwallet.base.ViewEvent

/**
 * Sealed, so handleEvent's when can cover every subclass exhaustively.
 */
sealed class WalletSetupActionEvent : ViewEvent()
