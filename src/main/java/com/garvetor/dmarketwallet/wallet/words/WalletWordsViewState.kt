/*
 * Holds the word-count choices and current step out of the total.
 */
package com.garvetor.dmarketwallet.wallet.words

import com.garvetor.dmarketwallet.base.ViewState

data class WalletWordsViewState(val wordsCountOptions: List<Int>,
                                val stepNumber: Int,
                                val stepCount: Int) : ViewState
