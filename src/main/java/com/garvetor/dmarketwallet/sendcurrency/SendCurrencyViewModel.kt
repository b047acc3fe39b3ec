/*
 * Drives a screen for sending funds: it keeps the chosen asset type, the loaded balances, exchange
 * rates and fee limits, and turns user input into copies of SendCurrencyViewState and one-off view
 * events. User input covers the receiver, the amount, gas or satoshi-per-byte values, the fee
 * slider and the max button. Data arrives from the SendSource interactor through RxJava
 * subscriptions started in onViewReady; each callback stores its value in a field, then recomputes
 * fees and rebuilds the fee part of the state. Ethereum and ERC20 assets use a gas limit times gas
 * price fee, while Bitcoin fees come from a cost estimate over unspent outputs that is redone
 * whenever the amount or fee rate changes. setAssetTypeByName must run before restoreState and
 * onViewReady, because both read the lateinit asset type, and saveState and restoreState carry the
 * mutable fields through the private SavedState parcelable.
 */
package com.garvetor.dmarketwallet.sendcurrency

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.asset.coin.AssetType
import com.garvetor.dmarketwallet.exchange.fee.FeeData
import com.garvetor.dmarketwallet.exchange.fee.GasFeeData
import com.garvetor.dmarketwallet.exchange.fee.SatoshiFeeData
import com.garvetor.dmarketwallet.exchange.fee.SimpleFeeData
import com.garvetor.dmarketwallet.asset.Erc20Asset
import com.garvetor.dmarketwallet.asset.TransactionDetails
import com.garvetor.dmarketwallet.asset.TransactionType
import com.garvetor.dmarketwallet.transaction.bitcoin.UnspentOutput
import com.garvetor.dmarketwallet.wallet2.SendSource
import com.garvetor.dmarketwallet.base.BaseViewModel
import com.garvetor.dmarketwallet.util.AppInfo
import com.garvetor.dmarketwallet.util.MutableValueHolder
import com.garvetor.dmarketwallet.util.btcToSatoshi
import com.garvetor.dmarketwallet.util.disposeQuietly
import com.garvetor.dmarketwallet.util.emptyString
import com.garvetor.dmarketwallet.util.gweiToEther
import com.garvetor.dmarketwallet.util.gweiToWei
import com.garvetor.dmarketwallet.util.isPublicKey
import com.garvetor.dmarketwallet.util.isValidBitcoinAddress
import com.garvetor.dmarketwallet.util.removeTrailingZeros
import com.garvetor.dmarketwallet.util.satoshiToBtc
import com.garvetor.dmarketwallet.util.usdRound
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import pm.gnosis.utils.isValidEthereumAddress
import java.math.BigDecimal
import java.math.BigInteger
import kotlin.properties.Delegates

/**
 * All balance, rate, limit, validation and submit calls go through sendCurrencyInteractor; the
 * state type is SendCurrencyViewState and events are TransferEvent.
 */
class SendCurrencyViewModel(private val sendCurrencyInteractor: SendSource) :
        BaseViewModel<SendCurrencyViewState, TransferEvent>() {

    /**
     * Set by setAssetTypeByName; reading it earlier throws, which is why that call must come
     * before restoreState, createInitialViewState and onViewReady.
     */
    private lateinit var assetType: AssetType

    /**
     * Amount of the asset being sent, taken from observeFee(assetType) in loadBalance; while null,
     * send stays disabled and max mode does nothing.
     */
    private var balance: BigDecimal? = null
    /**
     * Rate used for the fiat fee of every asset except ERC20 tokens; it comes from
     * observeBalance(assetType).
     */
    private var exchangeRate: BigDecimal? = null
    /**
     * Balance that pays the fee: the ETH amount for ERC20 assets, and a copy of balance for every
     * other asset, set in onBalanceLoaded.
     */
    private var feeBalance: BigDecimal? = null
    /**
     * ETH rate, used in place of exchangeRate when the fee of an ERC20 send is priced in fiat.
     */
    private var feeExchangeRate: BigDecimal? = null
    /**
     * Fee limits from observeLimits; whether it is simple, gas or satoshi data decides how
     * feeValue is derived and which slider mapping applies.
     */
    private var feeData: FeeData? = null
    /**
     * Fee in units of the fee asset. Every assignment fires the observer, even one that stores the
     * same value, so in max-amount mode for any non-Bitcoin asset the maximum amount is recomputed
     * and the amount text is re-filled after each fee change; Bitcoin handles its maximum inside
     * the estimate callback instead.
     */
    private var feeValue: BigDecimal?
            by Delegates.observable<BigDecimal?>(null) { _, _, _ ->
                if (isAmountMaxMode && assetType != AssetType.BitcoinAssetType) {
                    updateMaxAmountForAsset()
                }
            }
    /**
     * Fee converted to the fiat currency by recalculateFeeRate; it stays null until both a rate
     * and a fee exist.
     */
    private var feeRate: BigDecimal? = null
    /**
     * True while the user edits fee values directly; it selects the advanced fee states in
     * updateViewState and makes the gas fields mandatory in onSendClicked.
     */
    private var feeGasAdvancedMode = false
    /**
     * True once an Ethereum receiver was reported as a contract; fee limits are then requested for
     * FAKE_ERC20_ASSET instead of the Ethereum asset.
     */
    private var feeGasForContract = false
    /**
     * Gas limit; it becomes null when the typed text does not parse, which leaves feeValue null
     * and blocks send in advanced mode.
     */
    private var feeGasLimit: BigInteger? = null
    /**
     * Gas price in gwei; it is converted to wei only when the transfer is submitted.
     */
    private var feeGasGwei: BigInteger? = null
    /**
     * Outputs chosen by the last successful cost estimate and handed to submitTransfer; a null
     * value blocks a Bitcoin send.
     */
    private var selectedOutputs: List<UnspentOutput>? = null
    /**
     * Outputs loaded together with the balance; for non-Bitcoin assets an output load error is
     * replaced by an empty list.
     */
    private var unspentOutputs: List<UnspentOutput>? = null
    /**
     * Bitcoin amount in satoshi; estimates only run while it is greater than zero.
     */
    private var currentSatoshiAmount: BigInteger? = null
    /**
     * Fee rate used by the estimate, set from the slider, the text field or the predicted rate on
     * the first fee data load.
     */
    private var currentSatoshiPerByte: BigInteger? = null
    /**
     * Together with the two fields below, copied from SatoshiFeeData; min and max clamp the rate
     * when advanced mode is left.
     */
    private var minSatoshiPerByte: BigInteger? = null
    private var maxSatoshiPerByte: BigInteger? = null
    private var predictedSatoshiPerByte: BigInteger? = null
    /**
     * Extra transaction data typed by the user; it is passed to submitTransfer only when it is not
     * blank.
     */
    private var optionalData = String.emptyString()
    /**
     * Set by the max button and cleared as soon as the user types an amount; amount changes made
     * by the code keep it set.
     */
    private var isAmountMaxMode = false

    /**
     * Slider scale: positions 0..100 map linearly onto the allowed fee range in both directions.
     */
    private val percentMaximal by lazy { 100.toBigInteger() }

    /**
     * Only the newest contract check stays alive; it is disposed before each new check and in
     * onCleared.
     */
    private var receiverCheckDisposable: Disposable? = null
    /**
     * Pending Bitcoin cost estimate; each new estimate disposes the previous one, so a late result
     * cannot overwrite a newer one.
     */
    private var outputsDisposable: Disposable? = null

    /**
     * Asks estimateCost for a fee and a set of outputs that cover currentSatoshiAmount at
     * currentSatoshiPerByte. It needs loaded outputs, a rate and an amount above zero; without all
     * three the fee area is cleared instead.
     */
    private fun loadUnspentOutputs() {
        val costInputs = unspentOutputs
        val satoshiPerByte = currentSatoshiPerByte
        val satoshiAmount = currentSatoshiAmount
        if (satoshiAmount != null && satoshiPerByte != null && costInputs != null && satoshiAmount > BigInteger.ZERO) {
            // Cancel any estimate still running so that only the latest inputs produce a result.
            outputsDisposable.disposeQuietly()
            outputsDisposable = sendCurrencyInteractor.estimateCost(
                    assetType,
                    costInputs,
                    satoshiAmount,
                    satoshiPerByte
            ).subscribe(
                    { (estimateFee, utxo) ->
                        if (utxo.isNotEmpty()) {
                            // A non-empty selection means the outputs cover the amount; they are
                            // kept for submitTransfer, and the estimated fee drives the fee and
                            // fiat values.
                            selectedOutputs = utxo
                            feeValue = estimateFee
                            recalculateFees()
                            updateViewState()
                            // In max mode the amount is the sum of the chosen outputs minus the
                            // fee. For example, outputs of 50000 and 30000 satoshi give 80000
                            // satoshi, converted to BTC, minus the estimated fee; a negative
                            // result shows the balance error instead.
                            if (isAmountMaxMode) {
                                val maxAmountSatoshi = MutableValueHolder(BigInteger.ZERO)
                                utxo.forEach { output ->
                                    maxAmountSatoshi.value = maxAmountSatoshi.value + BigInteger.valueOf(output.amountSatoshi)
                                }
                                val btcBalance = maxAmountSatoshi.value.satoshiToBtc() - estimateFee
                                validateFeeBalance(btcBalance)
                            }
                        } else {
                            // An empty selection means the funds cannot cover the amount, so
                            // clearing it also blocks the send.
                            selectedOutputs = null
                            showInsufficientBalanceError()
                        }
                    },
                    {
                        // A failed estimate is shown to the user exactly like an insufficient
                        // balance.
                        showInsufficientBalanceError()
                    }
            )
        } else {
            // With no positive amount, rate or outputs there is nothing to estimate, so the fee
            // becomes NoneFee.
            viewState.value?.let {
                viewState.l(it.copy(fee = SendCurrencyViewState.Fee.NoneFee()))
            }
        }
    }

    /**
     * Sends the current gas limit, gas price and data text as a GasEvent, using empty text for any
     * missing value.
     */
    private fun emitGasInputs() {
        viewEvents.l(
                GasEvent(
                        feeGasLimit?.toString() ?: String.emptyString(),
                        feeGasGwei?.toString() ?: String.emptyString(),
                        optionalData
                )
        )
    }

    // Posts the slider position (0..percentMaximal) of the current fee within the allowed range
    private fun emitEstimatedGas() {
        // Nothing is emitted for simple fee data or while the matching current value is still
        // null.
        when (val fee = feeData) {
            is GasFeeData -> {
                val gasGwei = feeGasGwei
                if (gasGwei != null) {
                    var total = fee.gasGweiMaximal - fee.gasGweiMinimal
                    // When min equals max the range would be zero and the division would fail, so
                    // the divisor is kept at one or more.
                    if (total < BigInteger.ONE) {
                        total = BigInteger.ONE
                    }
                    // Integer division rounds down. For example, a range of 10..50 gwei with a
                    // price of 30 gives 100 * 20 / 40 = 50.
                    viewEvents.l(
                            DetailsItemState(
                                    (percentMaximal * (gasGwei - fee.gasGweiMinimal) / total).toInt()
                            )
                    )
                }
            }
            is SatoshiFeeData -> {
                val satoshiPerByte = currentSatoshiPerByte
                if (satoshiPerByte != null) {
                    // Same mapping for satoshi per byte: a range of 5..105 with a rate of 30 gives
                    // 100 * 25 / 100 = 25.
                    var total = fee.maxFeePerByte - fee.minFeePerByte
                    if (total < BigInteger.ONE) {
                        total = BigInteger.ONE
                    }
                    viewEvents.l(
                            DetailsItemState(
                                    (percentMaximal * (satoshiPerByte - fee.minFeePerByte) / total).toInt()
                            )
                    )
                }
            }
            else -> Unit
        }
    }

    /**
     * Puts the balance error on the amount field; it does nothing before a state exists.
     */
    private fun showInsufficientBalanceError() {
        viewState.value?.let {
            viewState.l(
                    it.copy(
                            amountErrorResourceId = R.string.send_currency_error_balance
                    )
            )
        }
    }

    /**
     * Rebuilds only the fee part of the current state from the fields and leaves the rest
     * unchanged. Ethereum and ERC20 get a simple gas fee, or an advanced one with range warnings.
     * Bitcoin gets a fee only for a positive amount, and other assets get NoneFee.
     */
    private fun updateViewState() {
        viewState.value?.let { state ->
            state.copy(
                    fee = when (assetType) {
                        AssetType.EthereumAssetType, is AssetType.Erc20AssetType ->
                            assetType.let { currentAssetType ->
                                if (!feeGasAdvancedMode) {
                                    SendCurrencyViewState.Fee.GasSimpleFee(
                                            currentAssetType.feeTicker,
                                            feeValue?.toPlainString(),
                                            FIAT_CURRENCY,
                                            feeRate?.toPlainString(),
                                            100
                                    )
                                } else {
                                    // Each warning compares the typed value with the GasFeeData
                                    // range, and 0 means no warning. For example, a limit of 90
                                    // with a minimum of 100 selects the too-low text, and a
                                    // missing value or missing fee data gives 0.
                                    val fee = feeData as? GasFeeData
                                    val warningLimitResourceId = feeGasLimit?.let { gasLimit ->
                                        fee?.let { feeData ->
                                            when {
                                                gasLimit < feeData.gasLimitMinimal -> R.string.send_currency_fee_advanced_too_low_warning
                                                gasLimit > feeData.gasLimitMaximal -> R.string.send_currency_fee_advanced_too_high_warning
                                                else -> 0
                                            }
                                        }
                                    } ?: 0
                                    val warningPriceResourceId = feeGasGwei?.let { gasGwei ->
                                        fee?.let { feeData ->
                                            when {
                                                gasGwei < feeData.gasGweiMinimal -> R.string.send_currency_fee_advanced_too_low_warning
                                                gasGwei > feeData.gasGweiMaximal -> R.string.send_currency_fee_advanced_too_high_warning
                                                else -> 0
                                            }
                                        }
                                    } ?: 0
                                    // The data field is offered for Ethereum sends but not for
                                    // ERC20 tokens.
                                    SendCurrencyViewState.Fee.GasAdvancedFee(
                                            currentAssetType.feeTicker,
                                            feeValue?.toPlainString(),
                                            FIAT_CURRENCY,
                                            feeRate?.toPlainString(),
                                            0,
                                            warningLimitResourceId,
                                            0,
                                            warningPriceResourceId,
                                            isDataShown = assetType !is AssetType.Erc20AssetType
                                    )
                                }
                            }
                        AssetType.BitcoinAssetType -> {
                            val amount = currentSatoshiAmount
                            // No estimate exists before the amount is positive, so no Bitcoin fee
                            // is shown.
                            if (amount != null && amount > BigInteger.ZERO) {
                                assetType.let { currentAssetType ->
                                    if (!feeGasAdvancedMode) {
                                        SendCurrencyViewState.Fee.BitcoinSimpleFee(
                                                currentAssetType.feeTicker,
                                                feeValue?.toPlainString(),
                                                FIAT_CURRENCY,
                                                feeRate?.toPlainString(),
                                                100
                                        )
                                    } else {
                                        val cost = currentSatoshiPerByte
                                        val fee = feeData as? SatoshiFeeData
                                        val max = fee?.maxFeePerByte
                                        val min = fee?.minFeePerByte
                                        // A rate above max gives the too-high warning and one
                                        // below min gives the too-low warning; a rate in range, or
                                        // any missing value, gives 0.
                                        val costWarningResourceId = if (cost != null && max != null && min != null) {
                                            when {
                                                cost > max -> R.string.send_currency_fee_advanced_too_high_warning
                                                cost < min -> R.string.send_currency_fee_advanced_too_low_warning
                                                else -> 0
                                            }
                                        } else {
                                            0
                                        }
                                        SendCurrencyViewState.Fee.BitcoinAdvancedFee(
                                                currentAssetType.feeTicker,
                                                feeValue?.toPlainString(),
                                                FIAT_CURRENCY,
                                                feeRate?.toPlainString(),
                                                cost?.toString(),
                                                costWarningResourceId
                                        )
                                    }
                                }
                            } else {
                                SendCurrencyViewState.Fee.NoneFee()
                            }
                        }
                        else -> SendCurrencyViewState.Fee.NoneFee()
                    }
            )
        }?.also {
            viewState.l(it)
        }
    }

    /**
     * Fills the amount with the largest sendable value for the asset. Nothing happens until both
     * balance and feeBalance are known.
     */
    private fun updateMaxAmountForAsset() {
        val balanceVal = balance
        val feeBalanceVal = feeBalance
        val fee = feeValue
        if (balanceVal != null && feeBalanceVal != null) {
            when (assetType) {
                is AssetType.BitcoinAssetType -> {
                    // The balance is used as the amount, replacing any amount already set.
                    currentSatoshiAmount = balanceVal.btcToSatoshi()
                    // The estimate callback then derives the maximum from the chosen outputs when
                    // max mode is on.
                    loadUnspentOutputs()
                }
                is AssetType.Erc20AssetType -> {
                    if (fee != null) {
                        // ERC20 fees are paid in ETH, so the whole token balance is offered as
                        // long as ETH is left after the fee. For example, 0.02 ETH minus a 0.005
                        // fee leaves 0.015, so the full token balance becomes the amount; zero or
                        // less shows the ETH fee error.
                        if (feeBalanceVal - fee > AppInfo.zeroAmount) {
                            viewEvents.l(AmountEvent(balanceVal.toPlainString()))
                        } else {
                            viewState.value?.let {
                                viewState.l(
                                        it.copy(
                                                amountErrorResourceId = R.string.send_currency_error_eth_fee
                                        )
                                )
                            }
                        }
                    }
                }
                else -> if (fee != null) {
                    // For the remaining assets the fee comes out of the same balance: a balance of
                    // 1.0 and a fee of 0.00042 give 0.99958 as the amount.
                    validateFeeBalance(feeBalanceVal - fee)
                }
            }
        }
    }

    /**
     * Order matters, because the fiat rate is computed from the fee value that was just derived.
     */
    private fun recalculateFees() {
        recalculateFeeValue()
        recalculateFeeRate()
    }

    private fun recalculateFeeRate() {
        // ERC20 fees are in ETH, so the ETH rate applies; every other asset uses its own rate.
        val rate = if (assetType is AssetType.Erc20AssetType) feeExchangeRate else exchangeRate
        val fee = feeValue
        // For example, a rate of 2000 and a fee of 0.00042 multiply to 0.84000 before usdRound and
        // removeTrailingZeros run.
        feeRate = if (rate != null && fee != null) {
            (rate * fee).usdRound().removeTrailingZeros()
        } else {
            null
        }
    }

    private fun recalculateFeeValue() {
        // A simple fee is used as given. A gas fee is limit times price: for example, 30000 × 10
        // gwei = 300000 gwei, passed through gweiToEther, or null if either value is missing. A
        // satoshi fee keeps the value from the last estimate, and every branch reassigns feeValue,
        // so its observer runs.
        feeValue = feeData?.let { fee ->
            when (fee) {
                is SimpleFeeData -> fee.value
                is GasFeeData -> feeGasLimit
                        ?.let { limit ->
                            feeGasGwei?.let { gwei ->
                                BigDecimal(limit * gwei).gweiToEther()
                            }
                        }
                is SatoshiFeeData -> feeValue
            }
        }
    }

    /**
     * Starting state: paste follows isSendable, max and send stay off until data loads, and
     * gas-based assets show an empty simple gas fee.
     */
    private fun createInitialViewState() = SendCurrencyViewState(
            assetTicker = assetType.ticker,
            receiverErrorResourceId = 0,
            isPasteEnabled = sendCurrencyInteractor.isSendable(),
            isMaxEnabled = false,
            amountErrorResourceId = 0,
            isErc20NoticeShown = assetType is AssetType.Erc20AssetType,
            erc20NoticeBalance = null,
            erc20NoticeBalanceTicker = null,
            fee = if (assetType == AssetType.EthereumAssetType || assetType is AssetType.Erc20AssetType) {
                SendCurrencyViewState.Fee.GasSimpleFee(
                        assetType.feeTicker,
                        null,
                        FIAT_CURRENCY,
                        null,
                        100
                )
            } else {
                SendCurrencyViewState.Fee.NoneFee()
            },
            isSendEnabled = false
    )

    /**
     * Turns max and send on once balance, fee balance and fee data are all loaded; it never turns
     * them off, which is left to loadBalance, the contract check and onReceiverChanged.
     */
    private fun updateSendEnabled() {
        viewState.value?.let { state ->
            val isEnabled = balance != null && feeBalance != null && feeData != null
            if (!state.isSendEnabled && isEnabled) {
                viewState.l(state.copy(isMaxEnabled = true, isSendEnabled = true))
            }
        }
    }

    /**
     * Any balance failure leads to a DetailsPageState event tagged with LOAD_ERROR_REQUEST_ID; the
     * throwable itself is not used.
     */
    private fun onBalanceError(throwable: Throwable) {
        viewEvents.l(
                DetailsPageState(
                        LOAD_ERROR_REQUEST_ID
                )
        )
    }

    private fun onBalanceLoaded(btcBalance: BigDecimal, utxo: List<UnspentOutput>) {
        // Funds cannot be spent from a Bitcoin wallet that reports a non-zero balance but no
        // outputs, so this case is treated as a load error and nothing is stored.
        if (assetType == AssetType.BitcoinAssetType && utxo.isEmpty() && btcBalance != AppInfo.zeroAmount) {
            onBalanceError(IllegalArgumentException("Unspent outputs must not be empty"))
            return
        }
        balance = btcBalance
        unspentOutputs = utxo
        // For ERC20 assets the fee balance comes from loadEthBalance instead.
        if (assetType !is AssetType.Erc20AssetType) {
            feeBalance = btcBalance
        }
        viewEvents.l(DetailsIdleState.INSTANCE)
        updateSendEnabled()
    }

    private fun onExchangeRateError(throwable: Throwable) {
        // Errors are ignored
    }

    /**
     * A new rate only changes the fiat fee, so the fee value itself is not derived again.
     */
    private fun onExchangeRateLoaded(btcExchangeRate: BigDecimal) {
        exchangeRate = btcExchangeRate
        recalculateFeeRate()
        updateViewState()
    }

    private fun onFeeBalanceError(throwable: Throwable) {
        // Errors are ignored
    }

    /**
     * Stores the ETH balance for an ERC20 send and shows it in the notice. Max and send are
     * enabled when balance and fee data are already present; they are never turned off here.
     */
    private fun onFeeBalanceLoaded(ethereumBalance: BigDecimal) {
        feeBalance = ethereumBalance
        val hasFeeData = balance != null && feeData != null
        viewState.value?.run {
            viewState.l(
                    copy(
                            erc20NoticeBalance = ethereumBalance.toPlainString(),
                            erc20NoticeBalanceTicker = assetType.feeTicker,
                            isMaxEnabled = isMaxEnabled || hasFeeData,
                            isSendEnabled = isSendEnabled || hasFeeData
                    )
            )
        }
    }

    /**
     * Uses the same load-error page as a balance failure.
     */
    private fun showFeeLoadError(throwable: Throwable) {
        viewEvents.l(DetailsPageState(LOAD_ERROR_REQUEST_ID))
    }

    /**
     * Applies new fee limits. With force the gas limit is reset to its default, which the contract
     * check needs when the receiver's kind changes, while a gas price already set is kept. For
     * Bitcoin the range is stored, and the predicted rate becomes the current one only on the
     * first load.
     */
    private fun onFeeDataLoaded(data: FeeData, force: Boolean) {
        feeData = data
        if (data is GasFeeData) {
            if (feeGasLimit == null || force) {
                feeGasLimit = data.gasLimitDefault
            }
            if (feeGasGwei == null) {
                feeGasGwei = data.gasGweiDefault
            }
        } else if (data is SatoshiFeeData) {
            minSatoshiPerByte = data.minFeePerByte
            maxSatoshiPerByte = data.maxFeePerByte
            val predictedCost = data.feePerByte
            predictedSatoshiPerByte = predictedCost
            if (currentSatoshiPerByte == null) {
                currentSatoshiPerByte = predictedCost
                emitEstimatedGas()
            }
        }
        // Recompute the fees, rebuild the fee state, sync the slider and gas inputs, then try to
        // enable send.
        recalculateFees()
        updateViewState()
        emitEstimatedGas()
        emitGasInputs()
        updateSendEnabled()
    }

    private fun onFeeRateError(throwable: Throwable) {
        // Errors are ignored
    }

    /**
     * The ETH rate only affects the fiat fee of ERC20 sends.
     */
    private fun onFeeExchangeRateLoaded(ethereumExchangeRate: BigDecimal) {
        feeExchangeRate = ethereumExchangeRate
        recalculateFeeRate()
        updateViewState()
    }

    /**
     * A non-negative amount is sent as the new amount text with trailing zeros removed; a negative
     * amount means the fee exceeds the funds, so the balance error is shown.
     */
    private fun validateFeeBalance(btcBalance: BigDecimal) {
        if (btcBalance >= AppInfo.zeroAmount) {
            val balance = btcBalance.removeTrailingZeros().toPlainString()
            viewEvents.l(AmountEvent(balance))
        } else {
            viewState.value?.let {
                viewState.l(
                        it.copy(
                                amountErrorResourceId = R.string.send_currency_error_balance
                        )
                )
            }
        }
    }

    /**
     * Asks validateAddress whether the receiver is a contract, and does nothing when the answer
     * matches feeGasForContract. On a change the flag flips, max and send are disabled, and fee
     * limits reload with force so the gas limit resets to the default for the new kind of
     * receiver.
     */
    private fun checkReceiverContract(receiver: String): Disposable {
        return sendCurrencyInteractor.validateAddress(receiver).subscribe(
                { isReceiverAddressContract ->
                    when {
                        isReceiverAddressContract == feeGasForContract -> return@subscribe
                        isReceiverAddressContract -> {
                            feeGasForContract = true
                            viewState.value?.let { state ->
                                viewState.l(state.copy(isMaxEnabled = false, isSendEnabled = false))
                            }
                        }
                        feeGasForContract -> {
                            feeGasForContract = false
                            viewState.value?.let { state ->
                                viewState.l(state.copy(isMaxEnabled = false, isSendEnabled = false))
                            }
                        }
                        else -> return@subscribe
                    }
                    // The reload is tied to the view model's lifetime, so it is not cancelled by
                    // the next receiver check.
                    loadFeeData(true).disposeOnCleared()
                },
                {
                    // On failure the flag is left as it was, and send is re-enabled if the loaded
                    // data allows it.
                    updateSendEnabled()
                }
        )
    }

    /**
     * Checks only the address format for each asset; any other asset type throws.
     */
    private fun isValidReceiverAddress(receiver: String): Boolean {
        return when (assetType) {
            is AssetType.DmcAssetType -> receiver.isPublicKey()
            is AssetType.EthereumAssetType, is AssetType.Erc20AssetType -> receiver.isValidEthereumAddress()
            is AssetType.BitcoinAssetType -> receiver.isValidBitcoinAddress()
            else -> throw IllegalStateException("Unsupported asset type")
        }
    }

    /**
     * Loads the balance through observeFee(assetType), then the outputs, and delivers both
     * together. Max and send are switched off on subscribe. Output errors are fatal only for
     * Bitcoin; other assets continue with an empty list.
     */
    private fun loadBalance(): Disposable {
        return sendCurrencyInteractor.observeFee(assetType)
                .doOnSubscribe {
                    viewState.value
                            ?.let { viewState.l(it.copy(isMaxEnabled = false, isSendEnabled = false)) }
                }
                .flatMap { balance ->
                    sendCurrencyInteractor.observeUtxos(assetType)
                            .onErrorResumeNext { throwable: Throwable ->
                                if (assetType == AssetType.BitcoinAssetType) {
                                    Single.error<List<UnspentOutput>>(throwable)
                                } else {
                                    Single.just<List<UnspentOutput>>(emptyList())
                                }
                            }
                            .map { outputs ->
                                balance to outputs
                            }
                }
                .subscribe(
                        { (balance, outputs) ->
                            onBalanceLoaded(balance, outputs)
                        },
                        { throwable ->
                            onBalanceError(throwable)
                        }
                )
    }

    /**
     * The value from observeBalance(assetType) is stored as the exchange rate.
     */
    private fun loadExchangeRate(): Disposable {
        return sendCurrencyInteractor.observeBalance(assetType).subscribe(
                {
                    onExchangeRateLoaded(it)
                },
                {
                    onExchangeRateError(it)
                }
        )
    }

    /**
     * For ERC20 sends, the Ethereum value from observeFee becomes the fee balance.
     */
    private fun loadEthBalance(): Disposable {
        return sendCurrencyInteractor.observeFee(AssetType.EthereumAssetType)
                .subscribe(
                        {
                            onFeeBalanceLoaded(it)
                        },
                        {
                            onFeeBalanceError(it)
                        }
                )
    }

    /**
     * Fetches fee limits, using FAKE_ERC20_ASSET for an Ethereum receiver that is a contract;
     * force is passed on to onFeeDataLoaded.
     */
    private fun loadFeeData(force: Boolean = false): Disposable {
        return sendCurrencyInteractor.observeLimits(
                if (assetType == AssetType.EthereumAssetType && feeGasForContract) FAKE_ERC20_ASSET else assetType
        ).subscribe(
                {
                    onFeeDataLoaded(it, force)
                },
                {
                    showFeeLoadError(it)
                }
        )
    }

    /**
     * ETH rate for the fiat fee of ERC20 sends; its errors are ignored like those of the other
     * rate.
     */
    private fun loadFeeExchangeRate(): Disposable {
        return sendCurrencyInteractor.observeBalance(AssetType.EthereumAssetType)
                .subscribe(
                        { onFeeExchangeRateLoaded(it) },
                        { onFeeRateError(it) }
                )
    }

    /**
     * Disposes the two subscriptions held in fields; the others live in disposables or were
     * registered with disposeOnCleared.
     */
    override fun onCleared() {
        super.onCleared()
        receiverCheckDisposable.disposeQuietly()
        outputsDisposable.disposeQuietly()
    }

    // ----------------------------- Interaction methods ------------------------------

    fun setAssetTypeByName(assetName: String) {
        // Must be called before restoreState and onViewReady.
        assetType = sendCurrencyInteractor.getWallet(assetName)
    }

    /**
     * Switches between simple and advanced fee input. Entering advanced mode only fills the
     * inputs. Leaving it pulls values back into range, recomputes only when something changed, and
     * resyncs the slider.
     */
    fun toggleGasAdvancedMode() {
        var isFeeDataChanged = false
        feeGasAdvancedMode = !feeGasAdvancedMode
        if (feeGasAdvancedMode) {
            emitGasInputs()
        } else {
            feeData.let { data ->
                if (data is GasFeeData) {
                    // Leaving advanced mode always restores the default gas limit. The price is
                    // kept only within gasGweiMinimal..gasGweiMaximal, otherwise the default is used.
                    // Fees are recomputed only if something changed.
                    if (feeGasLimit == null || feeGasLimit != data.gasLimitDefault) {
                        isFeeDataChanged = true
                        feeGasLimit = data.gasLimitDefault
                    }
                    feeGasGwei = feeGasGwei?.let { gwei ->
                        if (gwei < data.gasGweiMinimal || gwei > data.gasGweiMaximal) {
                            isFeeDataChanged = true
                            data.gasGweiDefault
                        } else {
                            gwei
                        }
                    } ?: data.gasGweiDefault.also { isFeeDataChanged = true }
                    if (isFeeDataChanged) {
                        recalculateFees()
                    }
                } else if (data is SatoshiFeeData) {
                    // The Bitcoin rate is clamped into min..max; for example, 150 with a range of
                    // 5..100 becomes 100. Both checks read the old rate, so at most one applies,
                    // and a changed rate needs a new estimate.
                    val max = maxSatoshiPerByte
                    val min = minSatoshiPerByte
                    val cost = currentSatoshiPerByte
                    if (cost != null && max != null && cost > max) {
                        currentSatoshiPerByte = max
                        isFeeDataChanged = true
                    }
                    if (cost != null && min != null && cost < min) {
                        currentSatoshiPerByte = min
                        isFeeDataChanged = true
                    }
                    if (isFeeDataChanged) {
                        loadUnspentOutputs()
                    }
                }
            }
            // Resync the slider after any clamping so it matches the restored values.
            emitEstimatedGas()
        }
        updateViewState()
    }

    /**
     * Only the load-error request is handled; whatever the button, the screen returns to the
     * loading state.
     */
    fun onDialogResult(requestId: Int, buttonId: Int, editValue: String?, data: Bundle?) {
        if (requestId == LOAD_ERROR_REQUEST_ID) {
            viewEvents.l(DetailsLoadingState.INSTANCE)
        }
    }

    /**
     * Starts the balance, rate and fee loads; ERC20 also needs the ETH balance and ETH rate for
     * its fee. isPasteEnabled is refreshed because a restored state may carry an older value.
     */
    override fun onViewReady() {
        disposables.addAll(
                loadBalance(),
                loadExchangeRate(),
                loadFeeData()
        )
        if (assetType is AssetType.Erc20AssetType) {
            disposables.addAll(loadEthBalance(), loadFeeExchangeRate())
        }
        viewState.value?.also {
            if (it.isPasteEnabled != sendCurrencyInteractor.isSendable()) {
                viewState.l(
                        it.copy(
                                isPasteEnabled = sendCurrencyInteractor
                                        .isSendable()
                        )
                )
            }
        }
    }

    /**
     * Clears any amount error on every change. For Bitcoin the amount is checked against the
     * balance and, if it changed, converted to satoshi for a new estimate; text that does not
     * parse counts as zero, which clears the fee.
     */
    fun onAmountChanged(amount: String, isFromUser: Boolean) {
        if (isFromUser) {
            isAmountMaxMode = false
        }
        viewState.value?.also {
            if (it.amountErrorResourceId != 0) {
                viewState.l(it.copy(amountErrorResourceId = 0))
            }
        }
        if (assetType == AssetType.BitcoinAssetType) {
            val requestedAmount = AppInfo.runOrDefault(AppInfo.zeroAmount) { BigDecimal(amount) }
            val balance = balance ?: AppInfo.zeroAmount
            // For example, typing 0.6 with a balance of 0.5 shows the error and starts no
            // estimate.
            if (requestedAmount > balance) {
                showInsufficientBalanceError()
            } else {
                val btcAmount = requestedAmount.btcToSatoshi()
                if (btcAmount != currentSatoshiAmount) {
                    currentSatoshiAmount = btcAmount
                    loadUnspentOutputs()
                }
            }
        }
    }

    /**
     * A second press while max mode is already on does not recompute; the mode stays until the
     * user types an amount.
     */
    fun onMaxClicked() {
        sendCurrencyInteractor.vibrate(50L)
        if (!isAmountMaxMode) {
            updateMaxAmountForAsset()
        }
        isAmountMaxMode = true
    }

    /**
     * Copies every saved field back and uses a fresh initial state when no view state was saved or
     * savedState is not a SavedState. unspentOutputs and selectedOutputs are not part of
     * SavedState, so they stay null until loadBalance and an estimate run again.
     */
    override fun restoreState(savedState: Parcelable?) {
        if (savedState is SavedState) {
            balance = savedState.balance
            exchangeRate = savedState.exchangeRate
            feeBalance = savedState.feeBalance
            feeExchangeRate = savedState.feeExchangeRate
            feeData = savedState.feeData
            // Setting feeValue fires its observer, which in max mode for non-Bitcoin assets
            // recomputes the amount from the balances restored just above.
            feeValue = savedState.feeValue
            feeRate = savedState.feeRate
            feeGasAdvancedMode = savedState.feeGasAdvancedMode
            feeGasForContract = savedState.feeGasForContract
            feeGasLimit = savedState.feeGasLimit
            feeGasGwei = savedState.feeGasGwei
            optionalData = savedState.optionalData
            isAmountMaxMode = savedState.amountMaxMode
            currentSatoshiAmount = savedState.currentSatoshiAmount
            currentSatoshiPerByte = savedState.currentSatoshiPerByte
            minSatoshiPerByte = savedState.minSatoshiPerByte
            maxSatoshiPerByte = savedState.maxSatoshiPerByte
            predictedSatoshiPerByte = savedState.predictedSatoshiPerByte
            viewState.l(savedState.viewState ?: createInitialViewState())
        } else {
            viewState.l(createInitialViewState())
        }
    }

    /**
     * Maps a slider position back into the fee range, the inverse of emitEstimatedGas. Position 50
     * over 10..50 gwei gives 50 * 40 / 100 + 10 = 30; integer division makes 33 give 1320 / 100 =
     * 13, plus 10, which is 23.
     */
    fun onFeeSliderChanged(value: Int) {
        when (val fee = feeData) {
            is GasFeeData -> {
                feeGasGwei = BigInteger.valueOf(value.toLong()) * (fee.gasGweiMaximal - fee.gasGweiMinimal) / percentMaximal + fee.gasGweiMinimal
                recalculateFees()
                updateViewState()
            }
            is SatoshiFeeData -> {
                currentSatoshiPerByte = BigInteger.valueOf(value.toLong()) * (fee.maxFeePerByte - fee.minFeePerByte) / percentMaximal + fee.minFeePerByte
                // A changed Bitcoin rate needs a new estimate rather than a direct recomputation.
                loadUnspentOutputs()
            }
            else -> Unit
        }
    }

    /**
     * Field order here must match the SavedState constructor.
     */
    override fun saveState(): Parcelable {
        return SavedState(
                balance,
                exchangeRate,
                feeBalance,
                feeExchangeRate,
                feeData,
                feeValue,
                feeRate,
                feeGasAdvancedMode,
                feeGasForContract,
                feeGasLimit,
                feeGasGwei,
                optionalData,
                isAmountMaxMode,
                currentSatoshiAmount,
                currentSatoshiPerByte,
                minSatoshiPerByte,
                maxSatoshiPerByte,
                predictedSatoshiPerByte,
                viewState.value
        )
    }

    /**
     * The data text is not part of the fee calculation; only the state is rebuilt.
     */
    fun onGasDataChanged(gasData: String) {
        optionalData = gasData
        updateViewState()
    }

    /**
     * Text that does not parse gives null, so the fee becomes null and, in advanced mode, send
     * marks the field as mandatory.
     */
    fun onGasLimitChanged(gasLimitString: String) {
        feeGasLimit = gasLimitString.toBigIntegerOrNull()
        recalculateFees()
        updateViewState()
    }

    fun showGasLimitInfo() {
        viewEvents.l(TickerGasLimitEvent("ETH", "21000", "100000"))
    }

    fun onGasPriceChanged(gasPriceString: String) {
        feeGasGwei = gasPriceString.toBigIntegerOrNull()
        recalculateFees()
        updateViewState()
    }

    fun showGasPriceInfo() {
        viewEvents.l(DetailsNoneState.INSTANCE)
    }

    /**
     * Emits the value from getSymbol as the receiver with no amount, and nothing when it is null.
     */
    fun onClipboardPasted() {
        sendCurrencyInteractor.getSymbol()?.let {
            viewEvents.l(ReceiverEvent(it, null))
        }
    }

    /**
     * Parses scanned or shared content through observeRate into an address and an optional amount;
     * failures are ignored.
     */
    fun onPaymentContentReceived(content: String?) {
        if (content == null) return
        sendCurrencyInteractor
                        .observeRate(assetType, content)
                        .subscribe(
                                { (address, amount) ->
                                    viewEvents.l(ReceiverEvent(address, amount?.toPlainString()))
                                },
                                { }
                        )
                        .disposeOnCleared()
    }

    /**
     * Clears a shown receiver error while the user edits. For Ethereum a valid address starts a
     * contract check. An invalid one drops contract mode and, if that mode was on, reloads fee
     * limits with force and disables send until they arrive.
     */
    fun onReceiverChanged(receiver: String) {
        viewState.value?.also { state ->
            val isReceiverCleared = state.receiverErrorResourceId != 0
            var isFeeReloading = false
            if (assetType == AssetType.EthereumAssetType) {
                receiverCheckDisposable.disposeQuietly()
                if (receiver.isValidEthereumAddress()) {
                    receiverCheckDisposable = checkReceiverContract(receiver)
                } else {
                    val wasContract = feeGasForContract
                    feeGasForContract = false
                    if (wasContract) {
                        loadFeeData(true)
                        isFeeReloading = true
                    }
                }
            }
            if (isReceiverCleared || isFeeReloading) {
                // During a reload, max and send stay off; onFeeDataLoaded turns them back on
                // through updateSendEnabled.
                val isEnabled = if (isFeeReloading) false else state.isSendEnabled
                state.copy(receiverErrorResourceId = 0, isMaxEnabled = isEnabled, isSendEnabled = isEnabled)
                        .also { viewState.l(it) }
            }
        }
    }

    /**
     * Text that is not a number is ignored, and only a different rate starts a new estimate.
     */
    fun onSatoshiPerByteChanged(satoshiPerByteString: String) {
        val satoshi = AppInfo.runOrDefault<BigInteger?>(null) { BigInteger(satoshiPerByteString) }
        if (satoshi != null && satoshi != currentSatoshiPerByte) {
            currentSatoshiPerByte = satoshi
            loadUnspentOutputs()
        }
    }

    fun onScanClicked() {
        viewEvents.l(DetailsEmptyState.INSTANCE)
    }

    /**
     * Validates every input at once, then either shows all errors in the state or submits the
     * transfer.
     */
    fun onSendClicked(receiver: String, amount: String) {
        val receiverErrorResId = when {
            receiver.isBlank() -> R.string.send_currency_error_mandatory
            !isValidReceiverAddress(receiver) -> R.string.send_currency_error_address
            else -> 0
        }
        val amountToSend = AppInfo.runOrDefault(AppInfo.zeroAmount) { BigDecimal(amount) }
        // ERC20 fees are paid in ETH, so only the amount is checked against the token balance.
        // Other assets must cover amount plus fee; for example, an amount of 1.5 with a fee of
        // 0.01 against a balance of 1.505 totals 1.51 and gets the balance error.
        val feeToSend = if (assetType is AssetType.Erc20AssetType) {
            AppInfo.zeroAmount
        } else {
            feeValue ?: AppInfo.zeroAmount
        }
        val amountErrorResId = when {
            amount.isBlank() -> R.string.send_currency_error_mandatory
            amountToSend.add(feeToSend) > balance -> R.string.send_currency_error_balance
            // Bitcoin also needs a non-zero balance and a successful output selection.
            assetType == AssetType.BitcoinAssetType &&
                    (balance == null || balance == AppInfo.zeroAmount || selectedOutputs == null) ->
                R.string.send_currency_error_balance // Return same error as low balance for BTC only
            else -> 0
        }
        // The gas fields are mandatory only while the advanced gas fee is shown.
        val gasLimitErrorResId = if (feeData is GasFeeData) {
            viewState.value?.let { state ->
                if (state.fee is SendCurrencyViewState.Fee.GasAdvancedFee && feeGasLimit == null) {
                    R.string.send_currency_error_mandatory
                } else {
                    0
                }
            } ?: 0
        } else {
            0
        }
        val gasGweiErrorResId = if (feeData is GasFeeData) {
            viewState.value?.let { state ->
                if (state.fee is SendCurrencyViewState.Fee.GasAdvancedFee && feeGasGwei == null) {
                    R.string.send_currency_error_mandatory
                } else {
                    0
                }
            } ?: 0
        } else {
            0
        }
        val hasErrors = receiverErrorResId != 0 ||
                amountErrorResId != 0 ||
                gasLimitErrorResId != 0 ||
                gasGweiErrorResId != 0
        if (hasErrors) {
            // Gas errors attach only to an advanced gas fee state; any other fee state is kept as
            // is.
            viewState.value?.let { state ->
                val feeState = if (state.fee is SendCurrencyViewState.Fee.GasAdvancedFee) {
                    state.fee.copy(
                            gasLimitErrorResourceId = gasLimitErrorResId,
                            gasPriceErrorResourceId = gasGweiErrorResId
                    )
                } else {
                    state.fee
                }
                state.copy(
                        receiverErrorResourceId = receiverErrorResId,
                        amountErrorResourceId = amountErrorResId,
                        fee = feeState
                )
            }
                    ?.also { viewState.l(it) }
        } else {
            // The gas price is converted to wei and feeValue to satoshi before submitting, and
            // blank data is sent as null.
            sendCurrencyInteractor.submitTransfer(
                    assetType,
                    receiver,
                    amountToSend,
                    feeGasLimit,
                    feeGasGwei?.let { BigDecimal(it).gweiToWei() },
                    selectedOutputs,
                    feeValue?.let { it.btcToSatoshi() },
                    if (optionalData.isBlank()) null else optionalData
            )
            // Emits the submitted values as TransactionDetails, including the addresses of the
            // chosen outputs.
            viewEvents.l(
                    TransactionDetailsEvent(
                            TransactionDetails(
                                    assetType.name,
                                    receiver,
                                    amountToSend.toPlainString(),
                                    selectedOutputs?.map { it.address },
                                    feeValue?.toPlainString(),
                                    feeRate?.toPlainString(),
                                    gasLimit = feeGasLimit?.toString(),
                                    gasPriceGwei = feeGasGwei?.toString()
                            )
                    )
            )
        }
    }

    /**
     * Parcelable snapshot of the view model's fields together with the view state, used by
     * saveState and restoreState.
     */
    private class SavedState(
            val balance: BigDecimal?,
            val exchangeRate: BigDecimal?,
            val feeBalance: BigDecimal?,
            val feeExchangeRate: BigDecimal?,
            val feeData: FeeData?,
            val feeValue: BigDecimal?,
            val feeRate: BigDecimal?,
            val feeGasAdvancedMode: Boolean,
            val feeGasForContract: Boolean,
            val feeGasLimit: BigInteger?,
            val feeGasGwei: BigInteger?,
            val optionalData: String,
            val amountMaxMode: Boolean,
            val currentSatoshiAmount: BigInteger?,
            val currentSatoshiPerByte: BigInteger?,
            val minSatoshiPerByte: BigInteger?,
            val maxSatoshiPerByte: BigInteger?,
            val predictedSatoshiPerByte: BigInteger?,
            val viewState: SendCurrencyViewState?
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Compares every field; hashCode combines the same fields, which keeps the two consistent.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as SavedState
            if (balance != other.balance) return false
            if (exchangeRate != other.exchangeRate) return false
            if (feeBalance != other.feeBalance) return false
            if (feeExchangeRate != other.feeExchangeRate) return false
            if (feeData != other.feeData) return false
            if (feeValue != other.feeValue) return false
            if (feeRate != other.feeRate) return false
            if (feeGasAdvancedMode != other.feeGasAdvancedMode) return false
            if (feeGasForContract != other.feeGasForContract) return false
            if (feeGasLimit != other.feeGasLimit) return false
            if (feeGasGwei != other.feeGasGwei) return false
            if (optionalData != other.optionalData) return false
            if (amountMaxMode != other.amountMaxMode) return false
            if (currentSatoshiAmount != other.currentSatoshiAmount) return false
            if (currentSatoshiPerByte != other.currentSatoshiPerByte) return false
            if (minSatoshiPerByte != other.minSatoshiPerByte) return false
            if (maxSatoshiPerByte != other.maxSatoshiPerByte) return false
            if (predictedSatoshiPerByte != other.predictedSatoshiPerByte) return false
            if (viewState != other.viewState) return false
            return true
        }

        override fun hashCode(): Int {
            var result = balance?.hashCode() ?: 0
            result = 31 * result + (exchangeRate?.hashCode() ?: 0)
            result = 31 * result + (feeBalance?.hashCode() ?: 0)
            result = 31 * result + (feeExchangeRate?.hashCode() ?: 0)
            result = 31 * result + (feeData?.hashCode() ?: 0)
            result = 31 * result + (feeValue?.hashCode() ?: 0)
            result = 31 * result + (feeRate?.hashCode() ?: 0)
            result = 31 * result + (if (feeGasAdvancedMode) 1 else 0)
            result = 31 * result + (if (feeGasForContract) 1 else 0)
            result = 31 * result + (feeGasLimit?.hashCode() ?: 0)
            result = 31 * result + (feeGasGwei?.hashCode() ?: 0)
            result = 31 * result + optionalData.hashCode()
            result = 31 * result + (if (amountMaxMode) 1 else 0)
            result = 31 * result + (currentSatoshiAmount?.hashCode() ?: 0)
            result = 31 * result + (currentSatoshiPerByte?.hashCode() ?: 0)
            result = 31 * result + (minSatoshiPerByte?.hashCode() ?: 0)
            result = 31 * result + (maxSatoshiPerByte?.hashCode() ?: 0)
            result = 31 * result + (predictedSatoshiPerByte?.hashCode() ?: 0)
            result = 31 * result + (viewState?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "State(balance=$balance, exchangeRate=$exchangeRate, feeBalance=$feeBalance, " +
                    "feeExchangeRate=$feeExchangeRate, feeData=$feeData, feeValue=$feeValue, " +
                    "feeRate=$feeRate, feeGasIsAdvancedMode=$feeGasAdvancedMode, feeIsGasForContract=$feeGasForContract, " +
                    "feeGasLimit=$feeGasLimit, feeGasGwei=$feeGasGwei, optionalData=$optionalData, " +
                    "isAmountMaxMode=$amountMaxMode, currentSatoshiAmount=$currentSatoshiAmount, " +
                    "currentSatoshiPerByte=$currentSatoshiPerByte, minSatoshiPerByte=$minSatoshiPerByte, " +
                    "maxSatoshiPerByte=$maxSatoshiPerByte, predictedSatoshiPerByte=$predictedSatoshiPerByte, " +
                    "viewState=$viewState)"
        }

        /**
         * The write order must match the read order in createFromParcel exactly; booleans are
         * written as 1 or 0, and the view state follows a 1 or 0 presence flag.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeSerializable(balance)
            parcel.writeSerializable(exchangeRate)
            parcel.writeSerializable(feeBalance)
            parcel.writeSerializable(feeExchangeRate)
            parcel.writeParcelable(feeData, flags)
            parcel.writeSerializable(feeValue)
            parcel.writeSerializable(feeRate)
            parcel.writeInt(if (feeGasAdvancedMode) 1 else 0)
            parcel.writeInt(if (feeGasForContract) 1 else 0)
            parcel.writeSerializable(feeGasLimit)
            parcel.writeSerializable(feeGasGwei)
            parcel.writeString(optionalData)
            parcel.writeInt(if (amountMaxMode) 1 else 0)
            parcel.writeSerializable(currentSatoshiAmount)
            parcel.writeSerializable(currentSatoshiPerByte)
            parcel.writeSerializable(minSatoshiPerByte)
            parcel.writeSerializable(maxSatoshiPerByte)
            parcel.writeSerializable(predictedSatoshiPerByte)
            viewState?.apply {
                parcel.writeInt(1)
                // The view state writes its own parcel form inline, right after the flag.
                writeToParcel(parcel, 0)
            } ?: run {
                parcel.writeInt(0)
            }
        }

        companion object {
            @JvmField
            val CREATOR = SavedStateCreator()

            class SavedStateCreator : Parcelable.Creator<SavedState> {
                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }

                // Reads in the same order as writeToParcel. optionalData is always written as a
                // non-null string, so the !! holds for parcels that writeToParcel produced.
                override fun createFromParcel(parcel: Parcel): SavedState {
                    return SavedState(
                            parcel.readSerializable() as BigDecimal?,
                            parcel.readSerializable() as BigDecimal?,
                            parcel.readSerializable() as BigDecimal?,
                            parcel.readSerializable() as BigDecimal?,
                            parcel.readParcelable(SavedState::class.java.classLoader),
                            parcel.readSerializable() as BigDecimal?,
                            parcel.readSerializable() as BigDecimal?,
                            parcel.readInt() != 0,
                            parcel.readInt() != 0,
                            parcel.readSerializable() as BigInteger?,
                            parcel.readSerializable() as BigInteger?,
                            parcel.readString()!!,
                            parcel.readInt() != 0,
                            parcel.readSerializable() as BigInteger?,
                            parcel.readSerializable() as BigInteger?,
                            parcel.readSerializable() as BigInteger?,
                            parcel.readSerializable() as BigInteger?,
                            parcel.readSerializable() as BigInteger?,
                            parcel.readInt().takeIf { it != 0 }?.let {
                                // Present only when the flag read just before it is non-zero.
                                SendCurrencyViewState.CREATOR.createFromParcel(parcel)
                            }
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Label shown next to feeRate.
         */
        private const val FIAT_CURRENCY = "USD"
        /**
         * Tags the load-error page so that onDialogResult can recognise its result.
         */
        private const val LOAD_ERROR_REQUEST_ID = 120000

        /**
         * ERC20 asset with empty fields, used only as the observeLimits argument when an Ethereum
         * receiver is a contract.
         */
        private val FAKE_ERC20_ASSET: AssetType by lazy {
            AssetType.fromErc20Asset(
                    Erc20Asset(
                            String.emptyString(),
                            String.emptyString(),
                            String.emptyString(),
                            0,
                            TransactionType.DEFAULT,
                            false
                    )
            )
        }
    }
}
