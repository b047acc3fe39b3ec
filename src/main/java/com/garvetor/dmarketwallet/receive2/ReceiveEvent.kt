package com.garvetor.dmarketwallet.receive2

import com.garvetor.dmarketwallet.base.ViewEvent

/**
 * Abstract rather than sealed, because some of its events are Java classes.
 */
abstract class ReceiveEvent : ViewEvent()
