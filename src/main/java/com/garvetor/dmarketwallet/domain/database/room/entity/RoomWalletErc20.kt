/*
 * Row linking a wallet, by its numeric id, to one ERC-20 contract string.
 */
package com.garvetor.dmarketwallet.domain.database.room.entity

data class RoomWalletErc20(
    var id: Long,
    val walletId: Int,
    val erc20Contract: String
)
