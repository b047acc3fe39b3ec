/*
 * Event carrying the wallet type chosen after every phrase word validated.
 */
package com.garvetor.dmarketwallet.restorephrase

import com.garvetor.dmarketwallet.wallet.WalletType

class WalletSelected constructor(val walletType: WalletType) : RestorePhraseEvent()
