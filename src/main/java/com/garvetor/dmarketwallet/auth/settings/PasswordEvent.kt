/*
 * Sealed root of the events that PasswordViewModel sends to this password screen's fragment.
 */
package com.garvetor.dmarketwallet.auth.settings

import com.garvetor.dmarketwallet.base.ViewEvent

internal sealed class PasswordEvent : ViewEvent()
