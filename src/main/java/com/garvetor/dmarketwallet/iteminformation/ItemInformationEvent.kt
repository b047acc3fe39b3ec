/*
 * Root of the event types ItemInformationFragment handles in onEvent.
 */
package com.garvetor.dmarketwallet.iteminformation

import com.garvetor.dmarketwallet.base.ViewEvent

sealed class ItemInformationEvent : ViewEvent()
