/*
 * Declares how wallets are observed, activated and listed, and defines WalletItem, a value class
 * compared by all three fields.
 */
package com.garvetor.dmarketwallet.wallet2

import io.reactivex.Observable
import io.reactivex.Completable
import io.reactivex.Single

interface WalletSelector {
    fun observeActiveWalletId(): Observable<Int>
    fun activateWallet(index: Int): Completable
    fun getWalletItems(): Single<List<WalletItem>>

    class WalletItem(
        val walletId: Int,
        val walletName: String?,
        val isActive: Boolean
    ) {
        override fun equals(other: Any?) =
            this === other || other is WalletItem
                    && walletId == other.walletId
                    && walletName == other.walletName
                    && isActive == other.isActive

        // Uses multiplier 31, with 0 for a null name and 1 or 0 for the flag, so equal items hash
        // alike.
        override fun hashCode() =
            31 * (31 * walletId + (walletName?.hashCode() ?: 0)) + (if (isActive) 1 else 0)

        override fun toString() =
            "Wallet(id=$walletId, name=$walletName, isActive=$isActive)"
    }
}
