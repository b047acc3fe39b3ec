package com.garvetor.dmarketwallet.domain.database.room.entity

import com.garvetor.dmarketwallet.asset.coin.BitcoinAddressFormat
import com.garvetor.dmarketwallet.transaction.bitcoin.BtcAddress

/**
 * Класс, представляющий собой запись конкретного BTC адреса во внутреннем хранилище
 */
data class RoomBtcAddress(
        var id: Long,
        val walletId: Int,
        val index: Long,
        val address: String,
        val type: String,
        val txCount: Long = 0L,
        val totalBalance: Long = 0L,
) {

    /**
     * Функция преобразования объекта данного класса в [BtcAddress]
     */
    fun toBtcAddress() = BtcAddress(
            index,
            address,
            BitcoinAddressFormat.valueOf(type),
            txCount,
            totalBalance,
    )
}
