package com.garvetor.dmarketwallet.wallets

import androidx.annotation.StringRes

/**
 * Asks for the manage-tokens dialog with these request and button ids.
 */
class ShowAlertRequest(
    val requestId: Int,
    val positiveButtonId: Int,
    val negativeButtonId: Int,
    val neutralButtonId: Int
) : WalletEvent()

/** The network went away: the offline banner shows. */
object NetworkUnavailable : WalletEvent()

/** The network is back: the offline banner goes. */
object NetworkAvailable : WalletEvent()

/** The manage-tokens dialog was answered with "add automatically". */
object AlertConfirm : WalletEvent()

/** The manage-tokens dialog was answered with "choose manually". */
object AlertDismiss : WalletEvent()

/** The action-bar button was pressed. */
object NavigateBack : WalletEvent()

/** A short message for the user. */
class ShowMessage(@StringRes val message: Int) : WalletEvent()
