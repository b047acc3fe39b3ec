/*
 * Offers every WalletType and writes three optional string resources into the controller.
 */
package com.garvetor.dmarketwallet.wallet2

import android.content.Context
import com.garvetor.dmarketwallet.wallet.WalletController
import com.garvetor.dmarketwallet.wallet.WalletType
import io.reactivex.Single

class WalletTypeInteractor(
    private val context: Context,
    private val walletManager: WalletController
) : WalletTypeInteractorSource {

    /**
     * Lists all constants in declaration order, built synchronously with no scheduler switch.
     */
    override fun observeSlots(): Single<List<WalletType>?> =
        Single.just(WalletType.values().toList())

    /**
     * Each resource id is resolved through the Context, and a null id becomes a null string that
     * is still passed on. So all three setters run on every call, in the order label, mnemonic,
     * wallet.
     */
    override fun setTime(labelRes: Int?, mnemonicRes: Int?, walletRes: Int?) {
        val label = labelRes?.let { context.getString(it) }
        walletManager.setWalletLabel(label)

        val mnemonic = mnemonicRes?.let { context.getString(it) }
        walletManager.setMnemonic(mnemonic)

        val wallet = walletRes?.let {context.getString(it)}
        walletManager.setCurrentWallet(wallet)
    }
}
