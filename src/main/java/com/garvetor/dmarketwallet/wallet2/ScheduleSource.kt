package com.garvetor.dmarketwallet.wallet2

import com.garvetor.dmarketwallet.wallet.WalletType
import io.reactivex.Single

/**
 * Wallet types offered for restore; setTime hands the chosen type's derivation path resources
 * (Ethereum, Bitcoin legacy, Bitcoin compatibility) to the wallet controller.
 */
interface ScheduleSource {
    fun observeSlots(): Single<List<WalletType>?>
    fun setTime(labelRes: Int?, mnemonicRes: Int?, walletRes: Int?)
}
