/*
 * Supplies a word list for the Retryable interface. observeItems takes a string from the
 * controller, splits it with toMnemonicWordList, and delivers the list on the main thread, while
 * retry only clears the controller's cache.
 */
package com.garvetor.dmarketwallet.wallet2

import com.garvetor.dmarketwallet.wallet.WalletController
import com.garvetor.dmarketwallet.util.toMnemonicWordList
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class MnemonicInteractor2(
    private val walletManager: WalletController
) : Retryable {

    override fun observeItems(): Single<List<String>?> =
        Single.defer {
            // Uses the cached mnemonic when present, otherwise loads it
            val mnemonic = walletManager.getPasscode()
            // This check runs inside defer, so it is repeated at each subscription and sees a
            // value cached after the Single was built.
            if (mnemonic == null) walletManager.observeCurrentAddress() else Single.just(mnemonic)
        }.map(MnemonicSplitter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    override fun retry() {
        walletManager.clearCache()
    }

    /**
     * Kept as a single object, so every subscription reuses one mapper.
     */
    private object MnemonicSplitter : Function<String, List<String>> {

        override fun apply(it: String): List<String> =
            it.toMnemonicWordList()
    }
}
