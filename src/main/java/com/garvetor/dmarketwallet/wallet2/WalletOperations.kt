/*
 * Carries out wallet lifecycle actions and the final send of a pending transfer. Each action is a
 * Completable or Single that subscribes on the IO scheduler and emits on the Android main thread.
 * Every method goes through WalletController. onStart imports ERC-20 tokens for the selected
 * wallet's ETH address, onStop re-adds stored asset types when saving fails, and onCancel restores
 * the wallet and then resets lock-related state. observeStatus consumes the PendingTransferData
 * stored by WalletInteractor.submitTransfer.
 */
package com.garvetor.dmarketwallet.wallet2

import com.garvetor.dmarketwallet.asset.coin.AssetData
import com.garvetor.dmarketwallet.asset.coin.AssetRepository
import com.garvetor.dmarketwallet.asset.coin.AssetType
import com.garvetor.dmarketwallet.imagecache.ImageCache
import com.garvetor.dmarketwallet.lock2.LockscreenController
import com.garvetor.dmarketwallet.settings.AppSettings
import com.garvetor.dmarketwallet.sync.SyncApi
import com.garvetor.dmarketwallet.wallet.WalletController
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class WalletOperations(
    private val settings: AppSettings,
    private val lockManager: LockscreenController,
    private val bitmapManager: ImageCache,
    private val walletManager: WalletController,
    private val assetManager: AssetRepository,
    private val dataManager: SyncApi
) : ActionSource {

    /**
     * Keeps only each stored asset's type, in the same order, for walletManager.addAssets.
     */
    private object AssetMapper : Function<List<AssetData>, List<AssetType>> {
        override fun apply(t: List<AssetData>): List<AssetType> {
            return t.map { it.type }
        }
    }

    override fun onStart(): Completable {
        // defer makes getSelectedIndex and fetchAddress run at subscription time on the IO
        // scheduler, rather than when onStart is called.
        return Completable.defer {
            assetManager.importWalletErc20Tokens(
                walletManager.getSelectedIndex(),
                walletManager.fetchAddress("ETH")
            )
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun onStop(): Completable {
        return walletManager.saveWallet()
            // If saving fails, the stored asset types are added to the wallet instead
            .onErrorResumeNext {
                // The original save error is dropped. The subscriber sees only an error from
                // getAssetDataList or addAssets, if one occurs.
                assetManager.getAssetDataList()
                    .map(AssetMapper)
                    .flatMapCompletable { assetList -> walletManager.addAssets(assetList) }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun onRetry(): Completable {
        return walletManager.backupWallet()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun onCancel(): Completable {
        return walletManager.restoreWallet()
            .doOnComplete {
                // These resets run only after restoreWallet completes, and before the switch to
                // the main thread. If restoreWallet fails, the settings, lockscreen and image
                // cache are left as they were.
                settings.unlockWithPasswordSetting.reset()
                settings.fingerprintEnabledSetting.reset()
                lockManager.enableLockscreen()
                bitmapManager.clear()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun observeStatus(): Single<String> {
        // defer reads the pending transfer at subscription time, so each subscription sends
        // whatever data is stored at that moment.
        return Single.defer {
            val walletSettings = walletManager.getWalletSettings()
            if (walletSettings != null) {
                (if (walletSettings.currencyAmount != null) {
                    dataManager.sendCurrency(
                        walletSettings.assetType, walletSettings.receiver,
                        walletSettings.currencyAmount!!, walletSettings.changeAddress,
                        walletSettings.gasLimit, walletSettings.gasPrice,
                        walletSettings.unspentOutputs, walletSettings.satoshiFeeAmount,
                        walletSettings.optionalData
                    )
                } else if (walletSettings.itemMap != null) {
                    dataManager.sendItems(
                        walletSettings.receiver,
                        walletSettings.itemMap!!
                    )
                } else {
                    Completable.error(IllegalArgumentException("Pending transfer has no valid data to send"))
                })
                    .doOnComplete { walletManager.lock() }
                    .toSingleDefault(walletSettings.assetType.name)
            } else {
                Single.error<String>(IllegalStateException("There is no pending transfer data"))
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun onConfirm(): Completable {
        // Reads the wallet's assets and then saves them. Nothing is saved if the read fails.
        return walletManager.getAssetsByWallet()
            .flatMapCompletable { result -> walletManager.saveAssets(result) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun onClose(): Completable {
        return walletManager.resetWallets()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun onReset(): Completable {
        return walletManager.unlock()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
