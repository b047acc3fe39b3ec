package com.garvetor.dmarketwallet.walletsmenu

import com.garvetor.dmarketwallet.base.ViewEvent

/**
 * All menu events extend this sealed class, so handleEvent can match them without an else branch.
 */
sealed class WalletsMenuEvent : ViewEvent()
