package com.garvetor.dmarketwallet.domain.database.room.dao

import com.garvetor.dmarketwallet.domain.database.room.entity.RoomBtcAddress
import io.reactivex.Maybe
import io.reactivex.Single

/**
 * Интерфейс с методами для работы со списком BTC адресов для кошельков во внутренней базе данных
 */
interface BtcAddressDao {

    /**
     * Метод удаления всех BTC адресов для данного кошелька
     */
    fun deleteWalletBtcAddresses(walletId: Int)

    /**
     * Метод удаления всех BTC адресов для всех кошельков
     */
    fun deleteAllBtcAddresses()

    /**
     * Метод получения BTC адреса по [walletId], [addressType] и [index]
     */
    fun getBtcAddress(
        walletId: Int,
        addressType: String,
        index: Long
    ): Maybe<RoomBtcAddress>

    /**
     * Метод получения BTC адресов по [walletId] и [addressType]
     */
    fun getBtcAddresses(
        walletId: Int,
        addressType: String,
        offset: Long,
        limit: Long
    ): Single<List<RoomBtcAddress>>

    /**
     * Метод получения BTC адресов с положительным балансом по [walletId]
     */
    fun getBtcAddressesWithPositiveBalance(walletId: Int): Single<List<RoomBtcAddress>>

    /**
     * Метод получения индекса последнего BTC адрес с транзакциями по [walletId] и [addressType]
     */
    fun getLastIndexWithTransactions(walletId: Int, addressType: String): Maybe<Long>

    /**
     * Метод добавления BTC адреса во внутреннее хранилище
     */
    fun insertBtcAddress(btcAddress: RoomBtcAddress)

    /**
     * Метод добавления списка BTC адресов во внутреннее хранилище
     */
    fun insertBtcAddresses(btcAddressList: List<RoomBtcAddress>)

    /**
     * Метод обновления кол-ва транзакций и итогового баланса для BTC адреса
     */
    fun updateTxCountAndBalance(walletId: Int, address: String, txCount: Long, balance: Long)

    /**
     * Метод получения существования BTC адреса по [walletId] и [address]
     */
    fun getBtcAddressExistence(walletId: Int, address: String): Single<Int>
}
