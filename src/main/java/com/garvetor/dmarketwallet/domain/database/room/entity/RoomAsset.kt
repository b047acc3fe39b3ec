package com.garvetor.dmarketwallet.domain.database.room.entity

import com.garvetor.dmarketwallet.asset.Asset
import com.garvetor.dmarketwallet.util.booleanToInt
import com.garvetor.dmarketwallet.util.intToBoolean

/**
 * Класс, представляющий собой запись конкретного актива кошелька во внутреннем хранилище
 */
data class RoomAsset(
        var id: Long,
        val walletId: Int,
        val name: String,
        val publicKey: String,
        val compatibilityPublicKey: String?,
        val isActive: Int
) {

    /**
     * fromAsset always sets id to 0, so no identity comes from Asset. isActive is stored as an
     * Int, and toAsset reverses it with intToBoolean, so the two conversions must stay paired.
     */
    companion object {

        /**
         * Функция создания объекта этого класса на основе модели [Asset]
         */
        fun fromAsset(walletId: Int, asset: Asset) = RoomAsset(
                0,
                walletId,
                asset.name,
                asset.publicKey,
                asset.compatibilityPublicKey,
                booleanToInt(asset.isActive)
        )
    }

    /**
     * Функция преобразования объекта данного класса в [Asset]
     */
    fun toAsset() = Asset(name, publicKey, compatibilityPublicKey, intToBoolean(isActive))
}
