package com.garvetor.dmarketwallet.wallet2

import com.garvetor.dmarketwallet.auth.AuthApi
import com.garvetor.dmarketwallet.wallet.WalletController
import com.garvetor.dmarketwallet.util.fromMnemonicWordList
import f.b.s

class MnemonicRepository(
    private val walletManager: WalletController,
    private val bip39: AuthApi
) : AddressSource {
    /**
     * Checks a single word; it does not check the phrase as a whole.
     */
    override fun observeValidity(word: String): s<Boolean> {
        return bip39
            .isMnemonicWord(word)
            .H(f.b.e0.a_2.a())
            .y(f.b.x.b.a_2.b())
    }

    /**
     * The words are joined by fromMnemonicWordList and stored as the passcode value without
     * validation.
     */
    override fun saveAddresses(wordList: List<String>) {
        walletManager.setPasscodeValue(String.fromMnemonicWordList(wordList))
    }

    override fun observeAddresses(prefix: String): s<List<String>> {
        return bip39
            .getHints(prefix)
            .H(f.b.e0.a_2.a())
            .y(f.b.x.b.a_2.b())
    }
}
