package com.garvetor.dmarketwallet.items

import com.garvetor.dmarketwallet.base.ViewEvent

/**
 * Abstract rather than sealed, because most of its events are Java classes.
 */
abstract class ItemsEvent : ViewEvent()
