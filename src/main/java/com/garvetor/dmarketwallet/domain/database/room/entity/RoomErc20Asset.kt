package com.garvetor.dmarketwallet.domain.database.room.entity

import com.garvetor.dmarketwallet.asset.Erc20Asset
import com.garvetor.dmarketwallet.asset.TransactionType

/**
 * toErc20Asset throws IllegalArgumentException if the stored origin is not exactly a
 * TransactionType constant name.
 */
data class RoomErc20Asset(
    val erc20: RoomErc20,
    val walletId: Int?
) {
    // The asset counts as added to a wallet when it is linked to one
    fun toErc20Asset() =
        Erc20Asset(
            erc20.contractAddress,
            erc20.displayName,
            erc20.ticker,
            erc20.scale,
            TransactionType.valueOf(erc20.origin),
            walletId != null
        )
}
