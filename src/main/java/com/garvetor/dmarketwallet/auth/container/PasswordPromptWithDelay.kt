/*
 * Event to show the password prompt; delay is true only when it is sent after an error.
 */
package com.garvetor.dmarketwallet.auth.container

class PasswordPromptWithDelay(val delay: Boolean = false): AuthContainerEvent()
