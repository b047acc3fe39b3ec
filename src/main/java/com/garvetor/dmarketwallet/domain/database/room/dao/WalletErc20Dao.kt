package com.garvetor.dmarketwallet.domain.database.room.dao

import com.garvetor.dmarketwallet.domain.database.room.entity.RoomErc20Asset
import com.garvetor.dmarketwallet.domain.database.room.entity.RoomWalletErc20
import io.reactivex.Single

/**
 * Интерфейс с методами для работы со списком токенов кошельков во внутренней базе данных
 */
interface WalletErc20Dao {

    /**
     * Метод получения необходимого кол-ва токенов кошелька, кроме [originExcept], по [walletId]
     */
    fun getErc20AssetsExceptOrigin(
        walletId: Int,
        offset: Int,
        limit: Int,
        originExcept: String
    ): Single<List<RoomErc20Asset>>

    /**
     * Метод получения всех токенов по [walletId]
     */
    fun getActiveErc20Assets(walletId: Int): Single<List<RoomErc20Asset>>

    /**
     * Метод удаления всех токенов для всех кошельков
     */
    fun deleteAllWalletsErc20s()

    /**
     * Метод удаления всех токенов для кошелька по [walletId]
     */
    fun deleteWalletErc20s(walletId: Int)

    /**
     * Метод добавления нового токена во внутреннее хранилище
     */
    fun insertWalletErc20(roomWalletErc20: RoomWalletErc20)

    /**
     * Метод добавления списка активных токенов во внутреннее хранилище
     */
    fun insertAllWalletErc20(roomWalletErc20List: List<RoomWalletErc20>)

    /**
     * Метод удаления токена кошелька по [erc20Contract] из внутреннего хранилища
     */
    fun deleteWalletErc20ByErc20Contract(walletId: Int, erc20Contract: String)

    /**
     * Метод получения списка `id` кошельков, где есть токен по [erc20Contract]
     */
    fun getWalletIdsByErc20Contract(erc20Contract: String): Single<List<Int>>

    /**
     * Метод получения токенов кошелька по части имени [partName], кроме [originExcept], по [walletId]
     */
    fun getErc20AssetsByPartNameExceptOrigin(walletId: Int, partName: String, originExcept: String): Single<List<RoomErc20Asset>>
}
