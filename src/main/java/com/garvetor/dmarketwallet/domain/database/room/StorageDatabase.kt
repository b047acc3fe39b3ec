package com.garvetor.dmarketwallet.domain.database.room

import androidx.room.RoomDatabase
import com.garvetor.dmarketwallet.domain.database.room.dao.AssetDao
import com.garvetor.dmarketwallet.domain.database.room.dao.BtcAddressDao
import com.garvetor.dmarketwallet.domain.database.room.dao.Erc20Dao
import com.garvetor.dmarketwallet.domain.database.room.dao.TransactionDao
import com.garvetor.dmarketwallet.domain.database.room.dao.WalletDao
import com.garvetor.dmarketwallet.domain.database.room.dao.WalletErc20Dao

/**
 * Only abstract accessors are declared here. Each returns the Dao for one group of stored records
 * (tokens, wallets, assets, wallet tokens, transactions, BTC addresses), so adding a Dao means
 * adding one more abstract function like these.
 */
abstract class StorageDatabase : RoomDatabase() {

    /**
     * Функция для получения `Dao` для работы с информацией о токенах
     */
    abstract fun erc20Dao(): Erc20Dao

    /**
     * Функция для получения `Dao` для работы с информацией о кошельках
     */
    abstract fun walletDao(): WalletDao

    /**
     * Функция для получения `Dao` для работы с информацией об активах всех кошельков
     */
    abstract fun assetDao(): AssetDao

    /**
     * Функция для получения `Dao` для работы с информацией о токенах кошельков
     */
    abstract fun walletErc20Dao(): WalletErc20Dao

    /**
     * Функция для получения `Dao` для работы с информацией о транзакциях
     */
    abstract fun transactionDao(): TransactionDao

    /**
     * Функция для получения `Dao` для работы с информацией о BTC адресах
     */
    abstract fun btcAddressDao(): BtcAddressDao
}
