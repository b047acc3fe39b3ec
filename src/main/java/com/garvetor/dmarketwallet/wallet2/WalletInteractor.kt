/*
 * Gathers the data needed to prepare a transfer and records the transfer that is chosen. Reads go
 * through SyncApi, WalletRepository and the Etherscan API, each wrapped in a Single that works on
 * a background scheduler and emits on the Android main thread. Fee estimation runs on the
 * computation scheduler instead of IO. Address and receive-URI checks turn errors into fallback
 * values rather than failing. submitTransfer sends nothing itself: it stores a PendingTransferData
 * through WalletController, which WalletOperations.observeStatus later reads and sends.
 */
package com.garvetor.dmarketwallet.wallet2

import com.garvetor.dmarketwallet.asset.coin.AssetType
import com.garvetor.dmarketwallet.exchange.fee.FeeData
import com.garvetor.dmarketwallet.di.device.Vibrator
import com.garvetor.dmarketwallet.payment.WalletRepository
import com.garvetor.dmarketwallet.remoteconfig.AccountInfo
import com.garvetor.dmarketwallet.storage.KeyStorage
import com.garvetor.dmarketwallet.sync.SyncApi
import com.garvetor.dmarketwallet.asset.AssetExchangeRate
import com.garvetor.dmarketwallet.asset.PendingTransferData
import com.garvetor.dmarketwallet.asset.ReceiveUri
import com.garvetor.dmarketwallet.transaction.bitcoin.UnspentOutput
import com.garvetor.dmarketwallet.wallet.WalletController
import com.garvetor.dmarketwallet.domain.rest.ethereum.etherscan.EtherscanRestApi
import com.garvetor.dmarketwallet.domain.rest.ethereum.etherscan.model.EtherscanResponse
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import java.math.BigInteger

class WalletInteractor(
    private val dataManager: SyncApi,
    private val clipboard: KeyStorage,
    private val vibeManager: Vibrator,
    private val receiveContract: WalletRepository,
    private val walletManager: WalletController,
    private val etherscanRestApi: EtherscanRestApi,
    private val remoteConfiguration: AccountInfo
) : SendSource {

    override fun getSymbol(): String {
        return clipboard.get()
    }

    override fun getWallet(assetName: String): AssetType {
        return walletManager.findAsset(assetName)
    }


    /**
     * Keeps only the USD rate from the exchange-rate result, so observeBalance emits a plain
     * BigDecimal price.
     */
    private object BalanceMapper : Function<AssetExchangeRate, BigDecimal> {
        override fun apply(t: AssetExchangeRate): BigDecimal {
            return t.usdRate
        }
    }

    override fun observeBalance(assetType: AssetType): Single<BigDecimal> {
        return dataManager
            .fetchExchangeRate(assetType)
            .map(BalanceMapper)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun isSendable(): Boolean {
        return clipboard.isEnabled()
    }

    /**
     * Emits exactly what fetchBalance returns for the asset, with no conversion applied.
     */
    override fun observeFee(assetType: AssetType): Single<BigDecimal> {
        return dataManager
            .fetchBalance(assetType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun observeUtxos(assetType: AssetType): Single<List<UnspentOutput>> {
        return dataManager
            .getUnspentOutputs(assetType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun observeLimits(assetType: AssetType): Single<FeeData> {
        return dataManager
            .getFeeData(assetType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    /**
     * Reduces the Etherscan reply to its success flag and ignores the response body.
     */
    private object SuccessMapper : Function<EtherscanResponse<String>, Boolean> {
        override fun apply(t: EtherscanResponse<String>): Boolean {
            return t.success
        }
    }

    /**
     * defer postpones reading the API key and building the request until subscription, so both
     * happen on the IO scheduler. Any error becomes false, so this Single never fails, and callers
     * cannot tell a failed request from an unsuccessful response.
     */
    override fun validateAddress(address: String): Single<Boolean> {
        return Single.defer { etherscanRestApi.getContractAbi((remoteConfiguration.etherscanApiKey), address) }
            .map(SuccessMapper)
            .onErrorReturnItem(false)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Accepts the resulting ReceiveUri only when its scheme matches the asset being sent. For
     * example, a URI whose asset type has a different receiveUriScheme fails with "Wrong asset
     * type", and ErrorFallback then absorbs that failure.
     */
    private class AssetTypeMatcher(private val assetType: AssetType) : Function<ReceiveUri, Single<Pair<String, BigDecimal?>>> {
        override fun apply(t: ReceiveUri): Single<Pair<String, BigDecimal?>> {
            return if (t.assetType.receiveUriScheme == assetType.receiveUriScheme) {
                Single.just(Pair(t.address, t.amount))
            } else {
                Single.error(Exception("Wrong asset type"))
            }
        }
    }

    /**
     * Ignores the error and returns the raw input string as the address, with no amount.
     */
    private class ErrorFallback(private val receiveUri: String) : Function<Throwable, Pair<String, BigDecimal?>> {
        override fun apply(t: Throwable): Pair<String, BigDecimal?> {
            return Pair(receiveUri, null)
        }
    }

    /**
     * When the string yields a matching ReceiveUri, this emits its address and optional amount. On
     * any error, including a scheme mismatch, it emits (receiveUri, null), so the input is treated
     * as a bare address and this Single always succeeds.
     */
    override fun observeRate(assetType: AssetType, receiveUri: String): Single<Pair<String, BigDecimal?>> {
        return receiveContract.getWalletBalance(receiveUri)
            .flatMap(AssetTypeMatcher(assetType))
            .onErrorReturn(ErrorFallback(receiveUri))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun submitTransfer(
        assetType: AssetType, receiver: String, amount: BigDecimal, gasLimit: BigInteger?,
        gasPrice: BigInteger?, unspentOutputs: List<UnspentOutput>?,
        satoshiFeeAmount: BigInteger?, optionalData: String?
    ) {
        // This only records the pending transfer. Because amount is non-null, currencyAmount is
        // always set, so observeStatus takes its currency branch. Null gas, UTXO, fee and data
        // fields are passed through unchanged.
        walletManager.setWalletSettings(
            PendingTransferData(
                assetType, receiver, currencyAmount = amount, gasLimit = gasLimit, gasPrice = gasPrice,
                unspentOutputs = unspentOutputs, satoshiFeeAmount = satoshiFeeAmount, optionalData = optionalData
            )
        )
    }

    override fun vibrate(duration: Long) {
        vibeManager.vibrateOneShot(duration, null)
    }

    override fun estimateCost(
        assetType: AssetType, unspentOutputs: List<UnspentOutput>, satoshiAmount: BigInteger,
        satoshiPerByte: BigInteger
    ): Single<Pair<BigDecimal, List<UnspentOutput>>> {
        // The emitted pair holds the fee and the list of outputs that calculateFee returns. The
        // work runs on the computation scheduler, not on IO.
        return dataManager.calculateFee(assetType, unspentOutputs, satoshiAmount, satoshiPerByte)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
