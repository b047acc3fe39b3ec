package com.garvetor.dmarketwallet.confirmtransaction

/**
 * Asks the host to close the confirm screen.
 */
internal object CloseEvent : ConfirmTransactionEvent()
