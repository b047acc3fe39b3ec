/*
 * Resolves the wallet type from its name, publishes that type's word-count options with the step
 * position, and turns back and count taps into events.
 */
package com.garvetor.dmarketwallet.wallet.words

import com.garvetor.dmarketwallet.wallet.WalletType
import com.garvetor.dmarketwallet.base.BaseViewModel
import com.garvetor.dmarketwallet.util.emptyString
import com.garvetor.dmarketwallet.util.runOrDefault

class WalletWordsPresenter : BaseViewModel<WalletWordsViewState, WalletWordsEvent>() {

    /**
     * Set only by loadWallet; calling onWordsCountChanged before that throws because the lateinit
     * is unset.
     */
    private lateinit var walletType: WalletType

    init {
        // Empty options and zero steps give renderState a state before loadWallet runs.
        viewState.setValue(WalletWordsViewState(listOf(), 0, 0))
    }

    fun loadWallet(walletName: String?, stepNumber: Int, stepCount: Int) {
        // A null or unknown name falls back to GARVETOR instead of failing, since valueOf throws
        // for names matching no constant.
        walletType = runOrDefault(WalletType.GARVETOR) {
            WalletType.valueOf(walletName ?: String.emptyString())
        }

        viewState.setValue(
            WalletWordsViewState(walletType.words, stepNumber, stepCount))
    }

    fun onBackClicked() {
        viewEvents.l(IdleState.INSTANCE)
    }

    fun onWordsCountChanged(count: Int) {
        // The count is paired with the resolved type so the parent receives both.
        viewEvents.l(WordsCountSelectedEvent(walletType, count))
    }
}
