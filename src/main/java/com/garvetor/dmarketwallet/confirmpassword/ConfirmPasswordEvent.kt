/*
 * Sealed base for the events the password-confirmation screen emits.
 */
package com.garvetor.dmarketwallet.confirmpassword

import com.garvetor.dmarketwallet.base.ViewEvent

internal sealed class ConfirmPasswordEvent : ViewEvent()
