package com.garvetor.dmarketwallet.walletsmenu

import com.garvetor.dmarketwallet.base.ViewEvent

/**
 * All menu events extend this sealed class, so handleEvent can match them without an else branch.
 */
sealed class WalletsMenuEvent : ViewEvent()

/**
 * The presenter posts these objects; the fragment matches them under their event names.
 */
object CreateWallet : WalletsMenuEvent()

object ManageWallets : WalletsMenuEvent()

object Logout : WalletsMenuEvent()

typealias CreateWalletEvent = CreateWallet

typealias ManageWalletsEvent = ManageWallets

typealias LogoutEvent = Logout
