package com.garvetor.dmarketwallet.ui.activity.setup

import com.garvetor.dmarketwallet.base.ViewEvent

/**
 * Sealed, so the events this activity can receive are limited to subclasses in this package and
 * module.
 */
sealed class SetupEvent : ViewEvent()
