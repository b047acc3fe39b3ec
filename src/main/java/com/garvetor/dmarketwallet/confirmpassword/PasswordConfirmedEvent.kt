/*
 * Event that reports a correct password, carrying the view id.
 */
package com.garvetor.dmarketwallet.confirmpassword

internal class PasswordConfirmedEvent(val viewId: String) : ConfirmPasswordEvent()
