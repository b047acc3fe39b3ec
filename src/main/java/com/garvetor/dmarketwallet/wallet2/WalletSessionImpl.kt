/*
 * Implements CodeVerifier by delegating the password check and the session reset directly to the
 * wallet controller on the caller's thread.
 */
package com.garvetor.dmarketwallet.wallet2

import com.garvetor.dmarketwallet.wallet.WalletController

class WalletSessionImpl(private val walletManager: WalletController) : CodeVerifier {

    override fun verifyCode(password: String): Boolean {
        return walletManager.isPasscodeValid(password)
    }

    override fun reset() =
        walletManager.clearSession()
}
