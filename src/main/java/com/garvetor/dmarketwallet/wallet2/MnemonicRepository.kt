/*
 * Backs mnemonic entry through AddressSource. Single-word checks and prefix hints come from
 * AuthApi on the computation scheduler, with results delivered on the Android main thread. A
 * finished word list is joined into one value and stored on WalletController.
 */
package com.garvetor.dmarketwallet.wallet2

import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

import com.garvetor.dmarketwallet.auth.AuthApi
import com.garvetor.dmarketwallet.wallet.WalletController
import com.garvetor.dmarketwallet.util.fromMnemonicWordList
import io.reactivex.Single

class MnemonicRepository(
    private val walletManager: WalletController,
    private val bip39: AuthApi
) : AddressSource {
    /**
     * Each word is checked on its own with verifyPin, and the Single yields its Boolean result.
     */
    override fun observeValidity(word: String): Single<Boolean> {
        return bip39
            .verifyPin(word)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Synchronous, on the caller's thread: fromMnemonicWordList turns the list into one String
     * before setPasscodeValue stores it.
     */
    override fun saveAddresses(wordList: List<String>) {
        walletManager.setPasscodeValue(String.fromMnemonicWordList(wordList))
    }

    override fun observeAddresses(prefix: String): Single<List<String>> {
        return bip39
            .getHints(prefix)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
