package com.garvetor.dmarketwallet.domain.database.room.dao

import com.garvetor.dmarketwallet.domain.database.room.entity.RoomErc20
import io.reactivex.Maybe
import io.reactivex.Single

/**
 * Интерфейс с методами для работы со списком токенов во внутренней базе данных
 */
interface Erc20Dao {

    /**
     * Метод получения всех токенов
     */
    fun getAllErc20s(): Single<List<RoomErc20>>

    /**
     * Метод получения определенного токена по [contractAddress]
     */
    fun getErc20ByContractAddress(contractAddress: String): Maybe<RoomErc20?>

    /**
     * Метод удаления всех токенов из внутреннего хранилища
     */
    fun deleteAllErc20s()

    /**
     * Метод удаления токенов по [origin] из внутреннего хранилища
     */
    fun deleteErc20sByOrigin(origin: String)

    /**
     * Метод удаления токенов по [origin], кроме списка [exceptContractList] из внутреннего хранилища
     */
    fun deleteErc20sWithOriginExceptContracts(origin: String, exceptContractList: List<String>)

    /**
     * Метод удаления токена по его [contractAddress]
     */
    fun deleteErc20ByContractAddress(contractAddress: String)

    /**
     * Метод добавления нового токена во внутреннее хранилище
     */
    fun insertErc20(erc20: RoomErc20)

    /**
     * Метод добавления списка токенов во внутреннее хранилище
     */
    fun insertAllErc20s(erc20List: List<RoomErc20>)

    /**
     * Метод добавления списка отсутствующих токенов во внутреннее хранилище
     */
    fun insertAllMissingErc20s(erc20List: List<RoomErc20>)

    /**
     * Метод обновления данных токена по [contractAddress]
     */
    fun updateErc20ByContractAddress(contractAddress: String, displayName: String, ticker: String, scale: Int)
}
