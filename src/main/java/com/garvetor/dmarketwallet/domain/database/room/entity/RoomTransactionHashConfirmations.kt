/*
 * Pairs a transaction hash with its confirmation count, which may be null.
 */
package com.garvetor.dmarketwallet.domain.database.room.entity

data class RoomTransactionHashConfirmations(
    val txHash: String,
    val confirmations: Long?
)
