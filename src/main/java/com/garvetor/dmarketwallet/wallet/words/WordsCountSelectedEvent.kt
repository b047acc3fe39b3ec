/*
 * Carries the tapped word count and its wallet type to showTab.
 */
package com.garvetor.dmarketwallet.wallet.words

import com.garvetor.dmarketwallet.wallet.WalletType

class WordsCountSelectedEvent (
    val walletType: WalletType,
    val count: Int) : WalletWordsEvent()
