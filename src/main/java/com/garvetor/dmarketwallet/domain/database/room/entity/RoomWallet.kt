/*
 * Converts between the stored wallet row and the domain Wallet, copying the id, name and three
 * derivation paths both ways. The domain field btcCompatibilityDerivationPath is stored as
 * btcP2SHDerivationPath, so the two names hold one value.
 */
package com.garvetor.dmarketwallet.domain.database.room.entity

import com.garvetor.dmarketwallet.asset.Wallet

data class RoomWallet(
    val id: Int,
    val name: String?,
    val btcDerivationPath: String?,
    val btcP2SHDerivationPath: String?,
    val ethDerivationPath: String?
) {
    fun toWallet() =
        Wallet(
            id,
            name,
            btcDerivationPath,
            btcP2SHDerivationPath,
            ethDerivationPath
        )

    companion object {
        fun fromWallet(wallet: Wallet): RoomWallet =
            RoomWallet(
                wallet.walletId,
                wallet.name,
                wallet.btcDerivationPath,
                wallet.btcCompatibilityDerivationPath,
                wallet.ethDerivationPath
            )
    }
}
