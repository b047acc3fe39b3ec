/*
 * Serves WalletStore for the Dmc asset. The balance, the support check and the pending transfer
 * settings are all fixed to AssetType.DmcAssetType, and both getters read from KeyStorage.
 * fetchRate parses a receive URI through the wallet repository and yields the address only when
 * its scheme matches the Dmc scheme.
 */
package com.garvetor.dmarketwallet.wallet2

import com.garvetor.dmarketwallet.asset.PendingTransferData
import com.garvetor.dmarketwallet.asset.coin.AssetType
import com.garvetor.dmarketwallet.payment.WalletRepository
import com.garvetor.dmarketwallet.storage.KeyStorage
import com.garvetor.dmarketwallet.sync.SyncApi
import com.garvetor.dmarketwallet.wallet.WalletController
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal

class ReceiveInteractor(
    private val dataManager: SyncApi,
    private val clipboard: KeyStorage,
    private val receiveContract: WalletRepository,
    private val walletManager: WalletController
) : WalletStore {

    /**
     * Errors from parsing or from the scheme check never reach the caller, because onErrorReturn
     * replaces them with the original input. For example, a URI carrying another asset's scheme
     * raises "Wrong asset type" internally, and the caller receives the same string it passed in.
     */
    override fun fetchRate(receiveUri: String): Single<String> {
        return receiveContract
            .getWalletBalance(receiveUri)
            .flatMap {
                if (it.assetType.receiveUriScheme == AssetType.DmcAssetType.receiveUriScheme) {
                    Single.just(it.address)
                } else {
                    Single.error<String>(Exception("Wrong asset type"))
                }
            }
            .onErrorReturn { receiveUri }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun observeBalance(): Single<BigDecimal> {
        return dataManager
            .fetchBalance(AssetType.DmcAssetType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
    
    override fun isEnabled() = dataManager.isAssetSupported(AssetType.DmcAssetType)
    
    /**
     * The receiver and item map are wrapped in a PendingTransferData with the Dmc asset type and
     * handed to the controller synchronously.
     */
    override fun saveLimits(receiver: String, assetItemMap: Map<String, Int>) =
        walletManager.setWalletSettings(
            PendingTransferData(AssetType.DmcAssetType, receiver, itemMap = assetItemMap)
        )

    override fun getAddress() = clipboard.get()
    
    override fun isLoggedIn(): Boolean {
        return clipboard.isEnabled()
    }
}
