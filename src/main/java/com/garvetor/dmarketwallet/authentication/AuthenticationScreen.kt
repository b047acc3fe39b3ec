/*
 * An AuthenticationState subclass that holds a single AuthScreen value as
 * authenticationScreenType.
 */
package com.garvetor.dmarketwallet.authentication

import com.garvetor.dmarketwallet.auth2.AuthScreen

class AuthenticationScreen(val authenticationScreenType: AuthScreen) :
        AuthenticationState()
