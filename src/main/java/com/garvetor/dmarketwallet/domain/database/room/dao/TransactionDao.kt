package com.garvetor.dmarketwallet.domain.database.room.dao

import com.garvetor.dmarketwallet.domain.database.room.entity.RoomTransaction
import com.garvetor.dmarketwallet.domain.database.room.entity.RoomTransactionHashConfirmations
import io.reactivex.Maybe
import io.reactivex.Single

/**
 * Интерфейс с методами для работы со списком транзакций для кошельков во внутренней базе данных
 */
interface TransactionDao {

    /**
     * Метод удаления всех транзакций
     */
    fun deleteAllTransaction()

    /**
     * Метод удаления всех транзакций кошелька по [walletId]
     */
    fun deleteWalletTransactions(walletId: Int)

    /**
     * Метод удаления транзакций по [assetName]
     */
    fun deleteTransactionByAssetName(assetName: String)

    /**
     * Метод удаления транзакции по [txHash]
     */
    fun deleteTransactionByHash(walletId: Int, txHash: String)

    /**
     * Метод удаления транзакций по [txHashList]
     */
    fun deleteTransactionsByHash(walletId: Int, txHashList: List<String>)

    /**
     * Метод получения транзакций кошелька по [walletId] и [assetName]
     */
    fun getTransactionsByAsset(walletId: Int, assetName: String): Single<List<RoomTransaction>>

    /**
     * Метод получения необходимого кол-ва транзакций кошелька по [walletId] и [assetName]
     */
    fun getTransactionsByAsset(walletId: Int, assetName: String, limit: Int, offset: Int): Single<List<RoomTransaction>>

    /**
     * Метод получения транзакций кошелька по [walletId], [assetName] и [status]
     */
    fun getTransactionsByAssetAndStatus(
        walletId: Int,
        assetName: String,
        status: String
    ): Single<List<RoomTransaction>>

    /**
     * Метод получения списка транзакций по [walletId] и [assetName], кроме транзакций со статусом [status]
     */
    fun getHashConfirmationsTransactionsExceptStatus(
        walletId: Int,
        assetName: String,
        status: String
    ): Single<List<RoomTransactionHashConfirmations>>

    /**
     * Метод получения транзакции по [walletId] [txHash]
     */
    fun getTransactionByHash(walletId: Int, txHash: String): Maybe<RoomTransaction>

    /**
     * Метод добавления новой транзакции во внутреннее хранилище
     */
    fun insertTransaction(transaction: RoomTransaction)

    /**
     * Метод добавления новых транзакций во внутреннее хранилище
     */
    fun insertTransactions(transactions: List<RoomTransaction>): List<Long>

}
