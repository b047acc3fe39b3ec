package com.garvetor.dmarketwallet.wallet2

import com.garvetor.dmarketwallet.asset.coin.SyncMode
import com.garvetor.dmarketwallet.payment.WalletRepository
import com.garvetor.dmarketwallet.qrcode.QrGenerator
import com.garvetor.dmarketwallet.storage.KeyStorage
import com.garvetor.dmarketwallet.wallet.WalletController
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The key request is cached per asset name and address type.
 */
class ReceiveAddressPresenter(
    private val clipboard: KeyStorage,
    private val qrCodeManager: QrGenerator,
    private val receiveContract: WalletRepository,
    private val walletManager: WalletController
) : ExchangeService {
    private var cachedAssetName: String? = null
    private var cachedAddressType: SyncMode? = null
    private var cachedAssetKey: Single<String>? = null

    // Reuses the last key request as long as the asset name and address type stay the same
    private fun requestAssetKey2(addressType: SyncMode, assetName: String) =
        cachedAssetKey
            .takeIf { cachedAssetName == assetName && cachedAddressType == addressType }
            ?: run {
                // The name and type are recorded before the request is built, so a later call with
                // the same ones returns the request stored below.
                cachedAssetName = assetName
                cachedAddressType = addressType
                walletManager
                    .loadPrivateKey(assetName, addressType)
                    .cache().also {
                        cachedAssetKey = it
                    }
            }

    override fun formatAmount(assetName: String) =
        walletManager.findAsset(assetName).displayName

    override fun quote(addressType: SyncMode, assetName: String) =
        walletManager.loadMnemonic(assetName, addressType)

    override fun placeOrder(
        addressType: SyncMode,
        assetName: String,
        isNative: Boolean,
        size: Int,
        amount: String?
    ): Single<String> =
        requestAssetKey2(addressType, assetName)
            .subscribeOn(Schedulers.io())
            .flatMap {
                // A native asset passes no asset object, and an amount that does not parse as a
                // number is passed as null.
                receiveContract.sendFunds(
                    if (isNative) null else walletManager.findAsset(assetName),
                    it,
                    amount?.toBigDecimalOrNull()
                )
            }
            .flatMap { qrCodeManager.generateQrCode(size, it).subscribeOn(Schedulers.computation()) }
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Shares the cached key request with placeOrder while the asset name and type are unchanged.
     */
    override fun cancelOrder(addressType: SyncMode, assetName: String) =
        requestAssetKey2(addressType, assetName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * open and remove both write to the same storage.
     */
    override fun open(assetPublicIdentifier: String) {
        clipboard.save(assetPublicIdentifier)
    }

    override fun remove(assetKey: String) {
        clipboard.save(assetKey)
    }

}
