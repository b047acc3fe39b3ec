/*
 * Sealed root for one-off events sent from the wallet type presenter to its fragment.
 */
package com.garvetor.dmarketwallet.wallettype

import com.garvetor.dmarketwallet.base.ViewEvent

sealed class WalletTypeEvent : ViewEvent()
