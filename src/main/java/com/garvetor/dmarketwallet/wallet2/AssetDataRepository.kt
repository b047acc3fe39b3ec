package com.garvetor.dmarketwallet.wallet2

import com.garvetor.dmarketwallet.asset.coin.AssetType
import com.garvetor.dmarketwallet.sync.SyncApi
import com.garvetor.dmarketwallet.asset.WalletTransaction
import com.garvetor.dmarketwallet.wallet.WalletController
import f.b.s

class AssetDataRepository(
    private val walletManager: WalletController,
    private val dataManager: SyncApi
) : TransactionSource {

    override fun getTransaction(assetName: String) = walletManager.findAsset(assetName)

    override fun getHash(assetName: String) = walletManager.getAssetAddress(assetName)

    /**
     * The paired Int comes straight from fetchTransactions, and page and step are not adjusted
     * here.
     */
    override fun observeTransactions(
        assetType: AssetType,
        currentPage: Int,
        step: Int
    ): s<Pair<List<WalletTransaction>, Int>> {
        return dataManager
            .fetchTransactions(assetType, currentPage, step)
            .H(f.b.e0.a_2.c())
            .y(f.b.x.b.a_2.b())
    }

    override fun observeFilters() = dataManager.observeStatus()
        .T(f.b.e0.a_2.c())
        .K(f.b.x.b.a_2.b())

    /**
     * Emits the same wallet-id stream that ConnectivityWalletRepository.observeBalance emits.
     */
    override fun observeCount() = walletManager.observeWalletIds()
        .T(f.b.e0.a_2.c())
        .K(f.b.x.b.a_2.b())
}
