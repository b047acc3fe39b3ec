/*
 * Base for success-screen events, each tagged with its tab type.
 */
package com.garvetor.dmarketwallet.navigation.tab

import com.garvetor.dmarketwallet.base.ViewEvent

sealed class SuccessEvent(val type: TabType) : ViewEvent()
