package com.garvetor.dmarketwallet.auth.container

import com.garvetor.dmarketwallet.base.ViewEvent

/**
 * Sealed, so a when over it, as in handleEvent, can list every subtype.
 */
sealed class AuthContainerEvent : ViewEvent()
