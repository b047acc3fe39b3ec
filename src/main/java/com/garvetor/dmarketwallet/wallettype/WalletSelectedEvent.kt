/*
 * Event carrying the wallet type the user picked from the list.
 */
package com.garvetor.dmarketwallet.wallettype

import com.garvetor.dmarketwallet.wallet.WalletType

class WalletSelectedEvent(val type: WalletType) : WalletTypeEvent()
