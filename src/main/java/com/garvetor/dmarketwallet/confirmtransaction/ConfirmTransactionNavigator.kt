package com.garvetor.dmarketwallet.confirmtransaction

import com.garvetor.dmarketwallet.base.ViewResult

/**
 * The host of the confirm screen: it goes on to the password prompt of the given type, or closes
 * the screen.
 */
interface ConfirmTransactionNavigator : ViewResult {
    fun onConfirmClicked(screenType: ScreenType)

    fun onCloseClicked()
}
