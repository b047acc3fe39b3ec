package com.garvetor.dmarketwallet.domain.database.room.dao

import com.garvetor.dmarketwallet.domain.database.room.entity.RoomAsset
import io.reactivex.Maybe
import io.reactivex.Single

/**
 * Интерфейс с методами для работы со списком активов кошельков во внутренней базе данных
 */
interface AssetDao {

    /**
     * Метод получения всех активов кошелька по [walletId]
     */
    fun getAllAssets(walletId: Int): Single<List<RoomAsset>>

    /**
     * Метод получения всех активных активов кошелька по [walletId]
     */
    fun getActiveAssets(walletId: Int): Single<List<RoomAsset>>

    /**
     * Метод удаления всех активов кошелька по [walletId]
     */
    fun deleteAllAssets(walletId: Int)

    /**
     * Метод добавления актива во внутреннее хранилище
     */
    fun insertAsset(asset: RoomAsset)

    /**
     * Метод добавления списка активов во внутреннее хранилище
     */
    fun insertAllAssets(assetList: List<RoomAsset>)

    /**
     * Метод получения актива по [name]
     */
    fun getAssetByName(name: String): Maybe<RoomAsset?>
}
