package com.garvetor.dmarketwallet.assetwallet

import com.garvetor.dmarketwallet.base.ViewEvent

/**
 * Abstract rather than sealed, because some of its events are Java classes.
 */
abstract class WalletEvent : ViewEvent()
