/*
 * Declares the storage and lookup contract for built-in coins and ERC-20 tokens, returning RxJava
 * types so callers compose the work asynchronously. Lookups that may find nothing return Maybe,
 * writes return Completable, and ERC-20 changes arrive as a stream of SyncStage values. Most
 * queries are scoped by a wallet's unique id, while ERC-20 tokens are addressed by contract
 * address.
 */
package com.garvetor.dmarketwallet.asset.coin

import android.net.Uri
import com.garvetor.dmarketwallet.asset.Asset
import com.garvetor.dmarketwallet.asset.Erc20
import com.garvetor.dmarketwallet.asset.Erc20Asset
import com.garvetor.dmarketwallet.asset.TransactionType
import com.garvetor.dmarketwallet.domain.asset.keys.PublicKeys
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

interface AssetRepository {
    /**
     * Holds the built-in assets and the ERC-20 tokens in separate lists, so one query can return
     * both.
     */
    data class Assets(
        val assetList: List<Asset>,
        val erc20AssetList: List<Erc20Asset>
    )

    fun getAssetDataList(): Single<List<AssetData>>

    fun getActiveErc20Assets(uniqueId: Int): Single<List<Erc20Asset>>

    fun getWalletIdsByErc20Contract(contractAddress: String): Single<List<Int>>

    fun deleteErc20ByContractAddress(contractAddress: String): Completable

    fun addErc20Asset(erc20: Erc20): Completable

    fun getReceiveUri(erc20: Erc20): Uri

    fun updateErc20ByContractAddress(
        contractAddress: String,
        name: String,
        url: String,
        decimal: Int
    ): Completable

    fun deleteAllAssets(): Completable

    fun getErc20ByContractAddress(contractAddress: String): Maybe<Erc20>

    /**
     * Limit and offset page through one wallet's token list instead of loading it whole.
     */
    fun getErc20AssetsPaged(uniqueId: Int, limit: Int, offset: Int): Single<List<Erc20Asset>>

    fun getActiveAssets(uniqueId: Int): Single<Assets>

    fun getAssetByName(name: String): Maybe<Asset>

    fun observeErc20Changes(): Observable<SyncStage>

    fun getErc20AssetsByName(
        walletUniqueId: Int,
        partName: String,
        exceptOrigin: TransactionType
    ): Single<List<Erc20Asset>>

    /**
     * The asset is named by its type name string, not by an AssetType instance.
     */
    fun setAssetEnabled(walletId: Int, assetTypeName: String, enabled: Boolean): Completable

    fun importWalletErc20Tokens(walletId: Int, address: String): Completable

    fun addAssets(
        uniqueId: Int,
        assetsTypes: List<AssetType>,
        keys: Map<String, PublicKeys>
    ): Completable
}
