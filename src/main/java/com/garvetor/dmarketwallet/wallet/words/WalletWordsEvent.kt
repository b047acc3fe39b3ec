package com.garvetor.dmarketwallet.wallet.words

import com.garvetor.dmarketwallet.base.ViewEvent

/**
 * Abstract rather than sealed, because one of its events is a Java class.
 */
abstract class WalletWordsEvent : ViewEvent()
