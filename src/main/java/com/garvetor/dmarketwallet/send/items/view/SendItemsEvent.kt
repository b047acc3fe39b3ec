package com.garvetor.dmarketwallet.send.items.view

import com.garvetor.dmarketwallet.base.ViewEvent

/**
 * Events through which [SendItemsConfirmationViewModel] dictates the view what to do. Abstract
 * rather than sealed, because most of its events are Java classes.
 */
abstract class SendItemsEvent : ViewEvent()
