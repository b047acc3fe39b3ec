/*
 * Sealed root of the one-off events the confirmation view model sends to its fragment.
 */
package com.garvetor.dmarketwallet.confirmtransaction

import com.garvetor.dmarketwallet.base.ViewEvent

internal sealed class ConfirmTransactionEvent : ViewEvent()
