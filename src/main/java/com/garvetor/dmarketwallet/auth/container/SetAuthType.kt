/*
 * Event AuthPresenter sends at the end of a successful flow, carrying authType.
 */
package com.garvetor.dmarketwallet.auth.container

import com.garvetor.dmarketwallet.auth2.AuthScreen

class SetAuthType(val type: AuthScreen) : AuthContainerEvent()
