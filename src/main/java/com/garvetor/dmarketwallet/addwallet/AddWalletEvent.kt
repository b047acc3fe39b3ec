/*
 * Base type for the events the add-wallet view model sends to its fragment.
 */
package com.garvetor.dmarketwallet.addwallet

import com.garvetor.dmarketwallet.base.ViewEvent

@Suppress("unused")
abstract class AddWalletEvent : ViewEvent()
