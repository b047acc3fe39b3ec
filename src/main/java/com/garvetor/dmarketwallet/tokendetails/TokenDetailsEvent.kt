package com.garvetor.dmarketwallet.tokendetails

import com.garvetor.dmarketwallet.base.ViewEvent

/**
 * Sealed, so handleEvent can match each event of this screen by type.
 */
sealed class TokenDetailsEvent : ViewEvent()
