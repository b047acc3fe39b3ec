package com.garvetor.dmarketwallet.ui.fragment.walletsetupaction

import com.garvetor.dmarketwallet.base.ViewEvent

/**
 * Abstract rather than sealed, because its events are Java classes.
 */
abstract class WalletSetupActionEvent : ViewEvent()
