package com.garvetor.dmarketwallet.selecttokens

import com.garvetor.dmarketwallet.base.ViewEvent

/**
 * Sealed, so the set of events handleEvent can receive is closed.
 */
sealed class SelectTokensEvent : ViewEvent()
