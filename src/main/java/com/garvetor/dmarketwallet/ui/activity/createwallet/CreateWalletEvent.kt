package com.garvetor.dmarketwallet.ui.activity.createwallet

import com.garvetor.dmarketwallet.base.ViewEvent

/**
 * Abstract rather than sealed, because some of its events are Java classes.
 */
abstract class CreateWalletEvent : ViewEvent()
