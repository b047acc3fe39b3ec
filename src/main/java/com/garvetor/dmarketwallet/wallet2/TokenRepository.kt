/*
 * Adapts an AssetRepository and a KeyStorage to TransferService for user-added ERC-20 tokens,
 * which are keyed by contract address. Each repository call is subscribed on the io scheduler and
 * delivers on the Android main thread. getRetryCount, getSessionToken and isConnected read the
 * controller or storage directly and synchronously. The existence checks turn a lookup into a
 * Single that holds true when an item is found and false when the lookup is empty.
 */
package com.garvetor.dmarketwallet.wallet2

import com.garvetor.dmarketwallet.asset.Erc20
import com.garvetor.dmarketwallet.asset.TransactionType
import com.garvetor.dmarketwallet.asset.coin.AssetRepository
import com.garvetor.dmarketwallet.storage.KeyStorage
import com.garvetor.dmarketwallet.wallet.WalletController
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TokenRepository(
    private val clipboard: KeyStorage,
    private val walletManager: WalletController,
    private val assetManager: AssetRepository,
) : TransferService {

    override fun getRetryCount() =
        walletManager.selectedIndex

    override fun sendTransfer(
        contractAddress: String,
        name: String,
        symbol: String,
        decimals: Int
    ): Completable =
        assetManager.updateErc20ByContractAddress(
            contractAddress,
            name,
            symbol,
            decimals
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    override fun cancelTransfer(contractAddress: String): Completable =
        assetManager.deleteErc20ByContractAddress(
            contractAddress,
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Emits true if a token is stored for this address and false if none is.
     */
    override fun isVerified(contractAddress: String): Single<Boolean> =
        assetManager.getErc20ByContractAddress(
            contractAddress
        )
            .map { true }
            .toSingle(false)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    override fun getAllowedAmounts(contractAddress: String): Single<List<Int>> =
        assetManager.getWalletIdsByErc20Contract(contractAddress)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())


    override fun getSessionToken() = clipboard.get()


    /**
     * Adds the token as a USER-typed Erc20 first, and only after that completes enables it in each
     * listed wallet. The enable calls are merged and subscribed together, so the result fails if
     * any one of them fails. An empty wallet list completes right after the add.
     */
    override fun submitTransfer(
        contractAddress: String,
        name: String,
        symbol: String,
        decimals: Int,
        walletIdToActivateList: List<Int>
    ) =
        assetManager.addErc20Asset(
            Erc20(contractAddress, name, symbol, decimals, TransactionType.USER)
        )
            .andThen(Completable.merge(walletIdToActivateList.map {
                assetManager.setAssetEnabled(
                    it,
                    contractAddress,
                    true
                )
            }))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    override fun isConnected() = clipboard.isEnabled()

    override fun isAllowed(name: String) =
        assetManager.getAssetByName(name)
            .map { true }
            .toSingle(false)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

}
