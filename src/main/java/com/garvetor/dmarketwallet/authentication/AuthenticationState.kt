package com.garvetor.dmarketwallet.authentication

import com.garvetor.dmarketwallet.base.ViewEvent

/**
 * Sealed, so all its subclasses are declared in this package and module.
 */
sealed class AuthenticationState : ViewEvent()
