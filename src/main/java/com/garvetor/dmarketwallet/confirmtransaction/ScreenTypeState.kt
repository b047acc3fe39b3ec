/*
 * Carries a screen type as one kind of confirm-transaction event.
 */
package com.garvetor.dmarketwallet.confirmtransaction

internal class ScreenTypeState(
    val screenType: ScreenType
) : ConfirmTransactionEvent()
