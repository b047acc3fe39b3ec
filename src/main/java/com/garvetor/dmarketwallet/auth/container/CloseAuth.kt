/*
 * Event to close the dialog; finished is true only after an authentication error.
 */
package com.garvetor.dmarketwallet.auth.container

class CloseAuth(val finished: Boolean = false) : AuthContainerEvent()
