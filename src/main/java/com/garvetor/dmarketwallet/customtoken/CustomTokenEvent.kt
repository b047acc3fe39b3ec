/*
 * Sealed root for the one-off events the custom token screen's fragment handles.
 */
package com.garvetor.dmarketwallet.customtoken

import com.garvetor.dmarketwallet.base.ViewEvent

sealed class CustomTokenEvent : ViewEvent()
