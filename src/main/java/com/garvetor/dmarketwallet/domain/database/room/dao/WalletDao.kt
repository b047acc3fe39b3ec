package com.garvetor.dmarketwallet.domain.database.room.dao

import com.garvetor.dmarketwallet.domain.database.room.entity.RoomWallet
import io.reactivex.Maybe
import io.reactivex.Single

/**
 * Интерфейс с методами для работы со списком кошельков во внутренней базе данных
 */
interface WalletDao {

    /**
     * Метод получения всех кошельков
     */
    fun getAllWallets(): Single<List<RoomWallet>>

    /**
     * Метод получения кошелька по [id]
     */
    fun getWallet(id: Int): Maybe<RoomWallet?>

    /**
     * Метод удаления всех кошельков
     */
    fun deleteAllWallets()

    /**
     * Метод удаления кошелька по [id]
     */
    fun deleteWallet(id: Int)

    /**
     * Метод добавления кошелька во внутреннее хранилище
     */
    fun insertWallet(roomWallet: RoomWallet)

    /**
     * Метод получения первого отсутствующего id кошелька
     */
    fun getFirstMissingWalletId(): Maybe<Int>

    /**
     * Метод обновления имени кошелька
     */
    fun updateWalletName(id: Int, name: String?)
}
