package com.garvetor.dmarketwallet.authentication

import com.garvetor.dmarketwallet.base.ViewEvent

/**
 * Abstract rather than sealed, because several of its events are Java classes.
 */
abstract class AuthenticationState : ViewEvent()
