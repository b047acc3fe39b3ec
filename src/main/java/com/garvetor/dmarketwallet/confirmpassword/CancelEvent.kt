/*
 * Event that reports the password confirmation was cancelled, carrying the view id.
 */
package com.garvetor.dmarketwallet.confirmpassword

internal class CancelEvent(val viewId: String) : ConfirmPasswordEvent()
