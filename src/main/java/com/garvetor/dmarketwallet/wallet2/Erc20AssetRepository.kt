/*
 * Serves ERC-20 asset lists, sync stage changes, enable toggles and receive URIs for the currently
 * selected wallet. Each wallet-scoped method reads WalletController.getSelectedIndex when it is
 * called, not when the returned stream is subscribed, and passes that index to AssetRepository.
 * Streams run on the io scheduler and deliver on the Android main thread.
 */
package com.garvetor.dmarketwallet.wallet2

import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

import android.net.Uri
import com.garvetor.dmarketwallet.asset.coin.AssetRepository
import com.garvetor.dmarketwallet.asset.coin.SyncStage
import com.garvetor.dmarketwallet.asset.Erc20Asset
import com.garvetor.dmarketwallet.asset.TransactionType
import com.garvetor.dmarketwallet.wallet.WalletController
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

class Erc20AssetRepository(
    private val walletManager: WalletController,
    private val assetManager: AssetRepository
) : AssetSource {
    /**
     * Matches assets by partName, always with TransactionType.DEFAULT.
     */
    override fun observeAssets(partName: String): Single<List<Erc20Asset>> {
        return assetManager
          .getErc20AssetsByName(walletManager.getSelectedIndex(), partName, TransactionType.DEFAULT)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun observeNetwork(): Observable<SyncStage> {
        return assetManager.observeErc20Changes()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * add is passed as the enabled flag for contractAddress in the wallet that was selected at
     * call time.
     */
    override fun selectAsset(contractAddress: String, add: Boolean): Completable {
        return assetManager.setAssetEnabled(walletManager.getSelectedIndex(), contractAddress, add)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Synchronous: converts the asset with toErc20 and lets AssetRepository build the Uri on the
     * caller's thread.
     */
    override fun buildUri(erc20Asset: Erc20Asset): Uri {
        return assetManager.getReceiveUri(erc20Asset.toErc20())
    }

    /**
     * A Single kept by the caller holds the wallet index read here, so subscribing to it again
     * after a wallet switch still pages the earlier wallet.
     */
    override fun observePage(currentPage: Int, step: Int): Single<List<Erc20Asset>> {
        return assetManager.getErc20AssetsPaged(walletManager.getSelectedIndex(), currentPage, step)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
