package com.garvetor.dmarketwallet.wallet.words

import com.garvetor.dmarketwallet.base.ViewEvent

/**
 * Sealed, so every event subtype lives in this module alongside onEvent.
 */
sealed class WalletWordsEvent : ViewEvent()
