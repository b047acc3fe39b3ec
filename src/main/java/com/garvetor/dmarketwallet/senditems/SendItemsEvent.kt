package com.garvetor.dmarketwallet.senditems

import com.garvetor.dmarketwallet.base.ViewEvent

/**
 * Sealed, so the fragment's handler matches against a closed set of event types.
 */
sealed class SendItemsEvent : ViewEvent()
