package com.garvetor.dmarketwallet.ui.activity.setup

import com.garvetor.dmarketwallet.base.ViewEvent

/**
 * Abstract rather than sealed, because some of its events are Java classes.
 */
abstract class SetupEvent : ViewEvent()
