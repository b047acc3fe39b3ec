/*
 * Sealed root for this screen's view events, consumed by handleEvent.
 */
package com.garvetor.dmarketwallet.agreement

import com.garvetor.dmarketwallet.base.ViewEvent

sealed class AgreementEvent : ViewEvent()
