/*
 * Keeps the balance and the USD exchange rate of one asset and turns them into a WalletViewState,
 * also sending one-off navigation events. setAssetName must run first, because every other path
 * reads the lateinit assetType. restoreState builds the starting view state, and onViewReady or
 * refresh then subscribes to the two repository streams. Each stream caches its own value in a
 * field and reads the other's cached value to work out balanceRate, so results can arrive in
 * either order. saveState packs the two cached values, and restoreState reads them back in.
 */
package com.garvetor.dmarketwallet.assetwallet

import android.os.Parcel
import android.os.Parcelable
import com.garvetor.dmarketwallet.asset.AssetExchangeRate
import com.garvetor.dmarketwallet.base.BaseViewModel
import com.garvetor.dmarketwallet.asset.coin.AssetType
import com.garvetor.dmarketwallet.util.removeTrailingZeros
import com.garvetor.dmarketwallet.util.usdRound
import com.garvetor.dmarketwallet.wallet2.CurrencyRepository
import java.math.BigDecimal

class AssetWalletPresenter constructor(private val walletInteractor: CurrencyRepository) :
    BaseViewModel<WalletViewState, WalletEvent>() {

    /**
     * Set only by setAssetName; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var assetType: AssetType
    /**
     * Last balance from the stream, or null before the first result and after an error. The rate
     * callback reads it to price the balance.
     */
    private var balance: BigDecimal? = null
    private var exchangeRate: AssetExchangeRate? = null

    private fun subscribeToWallet() {
        // Clearing first means repeated refresh calls keep only one balance subscription and one
        // rate subscription in the set.
        disposables.clear()
        disposables.add(fetchBalance())
        disposables.add(fetchExchangeRate())
    }

    private fun fetchBalance() =
        walletInteractor.getBalance(assetType)
            .subscribe({
                balance = it
                viewState.value?.let { currentState ->

                    val rate = exchangeRate
                    // The balance is priced only when a rate is cached and the rate is not in
                    // error. Otherwise the earlier balanceRate is kept, which is null until both
                    // values exist. For example, a balance of 2 at a rate of 3.5 gives 7.0 before
                    // usdRound and trimming.
                    val balanceRate = if (!currentState.isExchangeRateError && rate != null) {
                        it.multiply(rate.usdRate).usdRound().removeTrailingZeros().toPlainString()
                    } else {
                        currentState.balanceRate
                    }
                    viewState.value = currentState.copy(isBalanceError = false,
                        balance = it.toPlainString(),
                        balanceRate = balanceRate)
                }
            }, {
                // Dropping the cached balance stops a later rate result from pricing a stale
                // amount. The view then shows the error with no balance and no cost.
                balance = null
                viewState.value?.let { currentState ->
                    viewState.value = currentState.copy(isBalanceError = true,
                        balance = null,
                        balanceRate = null)
                }
            })

    private fun fetchExchangeRate() =
        walletInteractor.getExchangeRate(assetType)
            .subscribe({
                exchangeRate = it
                viewState.value?.let { currentState ->
                    val currentBalance = balance
                    // Mirrors the balance callback: the new rate prices the cached balance only if
                    // that balance is present and not in error.
                    val balanceRate = if (!currentState.isBalanceError && currentBalance != null) {
                        it.usdRate.multiply(currentBalance).usdRound().removeTrailingZeros().toPlainString()
                    } else {
                        currentState.balanceRate
                    }
                    viewState.value = currentState.copy(isExchangeRateError = false,
                        exchangeRate = it.usdRate.usdRound().removeTrailingZeros().toPlainString(),
                        exchangeRateChange = it.usdRatePercentChange,
                        balanceRate = balanceRate)
                }
            }, {
                // The cost also depends on the rate, so it is cleared along with the rate.
                exchangeRate = null
                viewState.value?.let { currentState ->
                    viewState.value = currentState.copy(isExchangeRateError = true,
                        exchangeRate = null,
                        exchangeRateChange = null,
                        balanceRate = null)
                }
            })

    override fun onViewReady() {
        subscribeToWallet()
    }

    /**
     * A null or foreign savedState leaves the cached fields as they are. Both error flags start
     * false, and balanceRate is filled only when both values are known.
     */
    override fun restoreState(savedState: Parcelable?) {
        if (savedState is SavedState) {
            balance = savedState.balance
            exchangeRate = savedState.exchangeRate
        }
        val currentBalance = balance
        val currentRate = exchangeRate
        val currentState = WalletViewState(
            backgroundResourceId = walletInteractor.getBackgroundResourceId(assetType.name),
            title = assetType.displayName,
            ticker = assetType.ticker,
            rateTicker = "USD",
            isBalanceError = false,
            isExchangeRateError = false,
            exchangeRate = currentRate?.usdRate?.usdRound()?.removeTrailingZeros()?.toPlainString(),
            exchangeRateChange = currentRate?.usdRatePercentChange,
            balance = currentBalance?.removeTrailingZeros()?.toPlainString(),
            balanceRate = if (currentRate != null && currentBalance != null) {
                currentRate.usdRate.multiply(currentBalance).usdRound().removeTrailingZeros().toPlainString()
            } else {
                null
            }
        )
        viewState.value = currentState
    }

    /**
     * Only the raw cached values are saved; the formatted strings are rebuilt by restoreState.
     */
    override fun saveState(): Parcelable = SavedState(balance, exchangeRate)

    /**
     * Must come before restoreState, onViewReady, refresh, showAssetTransactions and
     * updateAssetState.
     */
    fun setAssetName(assetName: String) {
        this.assetType = walletInteractor.findCurrency(assetName)
    }

    fun showLoading() {
        viewEvents.value = IdleTransferState.INSTANCE
    }

    fun showIdle() {
        viewEvents.value = IdleTransferState.INSTANCE
    }

    fun showTransactionDetails(transactionDetails: Parcelable) {
        viewEvents.value = TransactionDetailsEvent(transactionDetails)
    }

    fun showWalletTransaction(walletTransaction: Parcelable?) {
        viewEvents.value = ParcelableTransferState(walletTransaction)
    }

    fun showAssetTransactions() {
        viewEvents.value = AssetPriceEvent(assetType.name, assetType.scale)
    }

    /**
     * A supported asset opens its details with its name and scale; any other asset gets the empty
     * state event.
     */
    fun updateAssetState() {
        viewEvents.value = if (walletInteractor.isSupported(assetType)) {
            AssetDetailsEvent(assetType.name, assetType.scale)
        } else {
            EmptyTransferState.INSTANCE
        }
    }

    fun refresh() {
        subscribeToWallet()
    }
    
    /**
     * Parcelable holder for the two cached values; either may be null.
     */
    private class SavedState(val balance: BigDecimal?, val exchangeRate: AssetExchangeRate?) : Parcelable {
        
        override fun describeContents(): Int {
            return 0
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SavedState) return false

            if (balance != other.balance) return false
            if (exchangeRate != other.exchangeRate) return false

            return true
        }

        override fun hashCode(): Int {
            // Combines both fields with the usual multiply-by-31 step, using 0 for null, so equal
            // states hash alike.
            var result = balance?.hashCode() ?: 0
            result = 31 * result + (exchangeRate?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "State(balance=$balance, exchangeRate=$exchangeRate)"
        }

        /**
         * Layout: the balance as a Serializable (null allowed), then a flag int, 1 or 0, then the
         * rate's own fields only when the flag is 1.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeSerializable(balance)
            if (exchangeRate != null) {
                parcel.writeInt(1)
                exchangeRate.writeToParcel(parcel, 0)
            } else {
                parcel.writeInt(0)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                // Reads in exactly the order writeToParcel writes, so any change to one side must
                // be made to the other.
                override fun createFromParcel(parcel: Parcel): SavedState {
                    return SavedState(
                        parcel.readSerializable() as BigDecimal?,
                        if (parcel.readInt() != 0) AssetExchangeRate.CREATOR.createFromParcel(parcel) else null
                    )
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
