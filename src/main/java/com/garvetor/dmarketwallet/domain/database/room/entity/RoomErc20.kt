package com.garvetor.dmarketwallet.domain.database.room.entity

import com.garvetor.dmarketwallet.asset.Erc20
import com.garvetor.dmarketwallet.asset.TransactionType

/**
 * Класс, представляющий собой запись конкретного токена во внутреннем хранилище
 */
data class RoomErc20(
        var id: Long,
        val contractAddress: String,
        val displayName: String,
        val ticker: String,
        val scale: Int,
        val origin: String
) {

    companion object {

        /**
         * Функция создания объекта этого класса на основе модели [Erc20]
         */
        fun fromErc20(erc20: Erc20) = erc20.run {
            // origin is stored as the TransactionType constant name. toErc20 reads it back with
            // valueOf, which throws IllegalArgumentException for an unknown name, so renaming a
            // constant breaks reading existing records.
            RoomErc20(
                    0,
                    contractAddress,
                    displayName,
                    ticker,
                    scale,
                    origin.name
            )
        }

    }

    /**
     * Функция преобразования объекта данного класса в [Erc20]
     */
    fun toErc20() = Erc20(contractAddress, displayName, ticker, scale, TransactionType.valueOf(origin))
}
