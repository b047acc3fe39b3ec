package com.garvetor.dmarketwallet.send.items.view

import com.garvetor.dmarketwallet.base.ViewEvent

/**
 * Events through which [SendItemsConfirmationViewModel] dictates the view what to do.
 */
sealed class SendItemsEvent : ViewEvent()
