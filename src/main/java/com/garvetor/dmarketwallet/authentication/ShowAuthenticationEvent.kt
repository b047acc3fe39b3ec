/*
 * Event asking its observer to open the given AuthScreen.
 */
package com.garvetor.dmarketwallet.authentication

import com.garvetor.dmarketwallet.auth2.AuthScreen

class ShowAuthenticationEvent(val authenticationScreenType: AuthScreen) : AuthenticationState()
