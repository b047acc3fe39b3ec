/*
 * Sealed base for the receive screen's events, built on the shared ViewEvent.
 */
package com.garvetor.dmarketwallet.receive

import com.garvetor.dmarketwallet.base.ViewEvent

sealed class ReceiveEvent : ViewEvent()
