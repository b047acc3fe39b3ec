/*
 * Event naming the authentication screen the parent should open next.
 */
package com.garvetor.dmarketwallet.auth.settings

import com.garvetor.dmarketwallet.auth2.AuthScreen

internal class PasswordScreenTypeEvent(val passwordScreenType: AuthScreen) :
    PasswordEvent()
