package com.garvetor.dmarketwallet.ui.activity.main

import com.garvetor.dmarketwallet.base.ViewEvent

/**
 * Abstract rather than sealed, because most of its events are Java classes.
 */
abstract class MainEvent : ViewEvent()
