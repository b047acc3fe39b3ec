package com.garvetor.dmarketwallet.ui.activity.agreement

import com.garvetor.dmarketwallet.base.ViewEvent

/**
 * Sealed, so every subtype is known at compile time.
 */
internal sealed class AgreementEvent : ViewEvent()
