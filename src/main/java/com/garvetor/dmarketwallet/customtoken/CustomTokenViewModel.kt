/*
 * Drives a form for adding, editing or removing a custom token. The view pushes raw field text
 * through the setters. Focus changes and Save run per-field validators that return string resource
 * ids or null. Results go back as copies of viewState plus one-off viewEvents. selectedToken must
 * be set before restoreState and switches the screen between add mode (null) and edit mode. On
 * Save, local validation runs first, then an Rx chain checks address and symbol with the service,
 * merges both answers and picks an add, update or reassign call. Save and Delete stay disabled
 * while a request runs.
 */
package com.garvetor.dmarketwallet.customtoken

import android.os.Parcelable
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.asset.Erc20
import com.garvetor.dmarketwallet.asset.coin.AssetType
import com.garvetor.dmarketwallet.base.BaseViewModel
import com.garvetor.dmarketwallet.wallet2.TransferService
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import pm.gnosis.utils.isValidEthereumAddress

class CustomTokenViewModel(private val customTokenInteractor : TransferService) : BaseViewModel<CustomTokenViewState, CustomTokenEvent>() {
    /**
     * Thrown from InputErrorCombiner so the zipped check fails; the flags tell addToken which
     * fields get the already-added error.
     */
    private class ValidationException(val isContractError: Boolean, val isSymbolError: Boolean) : Exception()

    /**
     * Latest raw input from the view; each stays null until its setter is first called, which the
     * validators report as mandatory.
     */
    private var contractAddress: String? = null
    private var tokenName: String? = null
    private var symbol: String? = null
    private var decimals: Int? = null

    /**
     * Null means add mode; an Erc20 means edit mode. It is not part of the saved state, so it must
     * be set again before restoreState.
     */
    private var selectedToken: Erc20? = null
    /**
     * Refreshes isPasteEnabled from isConnected on every resume; does nothing if restoreState has
     * not yet produced a state.
     */
    override fun onViewResumed() {
        viewState.value?.let {
            viewState.value = it.copy(isPasteEnabled = customTokenInteractor.isConnected)
        }
    }

    /**
     * A saved state is reused as is and no TokenDetailsEvent is sent again. Otherwise a fresh
     * state is built from selectedToken.
     */
    override fun restoreState(savedState: Parcelable?) {
        if (savedState != null && savedState is CustomTokenViewState) {
            viewState.value = savedState
        } else {
            val title = selectedToken?.let { "${it.displayName} (${it.ticker})" }
            val isAdd = selectedToken == null
            val isConnected = customTokenInteractor.isConnected
            // Positional arguments: the second fills isDescriptionVisible (shown only when
            // adding), Save starts enabled, and Delete is visible and enabled only when editing.
            viewState.value = CustomTokenViewState(title, isAdd, null, null, null, null, isConnected, selectedToken == null, true, selectedToken != null, selectedToken != null)
            // Prefills the form in edit mode; scale is sent as text to match the decimals field.
            selectedToken?.let {
                viewEvents.value = TokenDetailsEvent(it.contractAddress, it.displayName, it.ticker, it.scale.toString())
            }
        }
    }


    /**
     * Only the view state survives; selectedToken and the typed values do not.
     */
    override fun saveState(): Parcelable? = viewState.value

    fun setSelectedToken(token: Erc20?) {
        selectedToken = token
    }

    fun openTokenList() {
        viewEvents.value = BackPressEvent
    }

    //Contract address
    fun setContractAddress(contractAddress: String) {
        // Lowercased once here, so validation and the address comparisons in
        // checkContractAvailability and TokenAddFlow all see the lowercased form.
        this.contractAddress = contractAddress.toLowerCase()
    }

    /**
     * The error is cleared while the field is focused and recomputed when it loses focus; the
     * other three focus handlers work the same way.
     */
    fun onContractFocusChanged(hasFocus: Boolean) {
        viewState.value?.let {
            viewState.value = it.copy(contractError = if (hasFocus) null else validateContractAddress())
        }
    }

    //Token name
    fun setName(name : String) {
        this.tokenName = name
    }

    fun onNameFocusChanged(hasFocus: Boolean) {
        viewState.value?.let {
            viewState.value = it.copy(nameError = if (hasFocus) null else validateName())
        }
    }

    //Token symbol
    fun setSymbol(symbol : String) {
        this.symbol = symbol
    }

    fun onSymbolFocusChanged(hasFocus: Boolean) {
        viewState.value?.let {
            viewState.value = it.copy(symbolError = if (hasFocus) null else validateSymbol())
        }
    }

    //Decimals
    fun setDecimals(decimals : String) {
        // Non-numeric or out-of-range text becomes null, and that later shows as mandatory. For
        // example, "abc" or "99999999999" gives null.
        this.decimals = decimals.toIntOrNull()
    }

    fun onDecimalsFocusChanged(hasFocus: Boolean) {
        viewState.value?.let {
            viewState.value = it.copy(decimalsError = if (hasFocus) null else validateDecimals())
        }
    }

    /**
     * Emits the address for the view but does not store it; contractAddress changes only through
     * setContractAddress. A stale contract error is cleared only when the content is not blank.
     */
    private fun applyContractAddress(content: String) {
        viewEvents.value = ContractAddressEvent(content)
        if (content.isNotBlank()) {
            viewState.value?.let {
                if (it.contractError != null) viewState.value = it.copy(contractError = null)
            }
        }
    }

    /**
     * Acts only in edit mode: it disables both buttons and removes the selected token by its
     * stored contract address.
     */
    fun onAddClicked() {
        selectedToken?.let {
            viewState.value?.let { state ->
                viewState.value = state.copy(isSaveEnabled = false, isDeleteEnabled = false)
            }
            removeToken(it.contractAddress).disposeOnCleared()
        }
    }

    private fun removeToken(contractAddress: String): Disposable {
        // Re-enables the buttons before subscribe emits ResetEvent on success; the error branch
        // re-enables them itself and shows the dialog.
        return customTokenInteractor.cancelTransfer(contractAddress).doOnComplete {
            viewState.value?.let {
                viewState.value = it.copy(isSaveEnabled = true, isDeleteEnabled = true)
            }
        }
            .subscribe({
                viewEvents.value = ResetEvent
            }, {
                viewState.value?.let {
                    viewState.value = it.copy(isSaveEnabled = true, isDeleteEnabled = true)
                }
                viewEvents.value = ShowErrorDialogEvent
            })
    }

    /**
     * All four validators run before checking any result, so every invalid field shows its error
     * in one pass.
     */
    fun onSaveClicked() {
        val contractError = validateContractAddress()
        val nameError =validateName()
        val symbolError = validateSymbol()
        val decimalsError = validateDecimals()
        if (contractError == null && nameError == null && symbolError == null && decimalsError == null) {
            // Local copies of the mutable properties let the null checks below smart-cast. After
            // validation passes, every value is non-null.
            val contractAddress = contractAddress
            val tokenName = tokenName
            val symbol = symbol
            val decimals = decimals
            if (contractAddress != null && tokenName != null && symbol != null && decimals != null) {
                viewState.value?.let {
                    viewState.value = it.copy(isSaveEnabled = false, isDeleteEnabled = false)
                }
                addToken(contractAddress, tokenName, symbol, decimals).disposeOnCleared()
            }
        } else {
            // Writes all four results, so fields that are now valid get their old error cleared to
            // null.
            viewState.value?.let {
                viewState.value = it.copy(
                    contractError = contractError,
                    nameError = nameError,
                    symbolError = symbolError,
                    decimalsError = decimalsError)
            }
        }
    }

    /**
     * Local validation has passed by this point. Service-side conflicts come back as
     * ValidationException; any other failure shows the generic error dialog.
     */
    private fun addToken(contractAddress: String, tokenName: String, symbol: String, decimals: Int): Disposable {
        return checkInputData(contractAddress, symbol)
            .flatMapCompletable(TokenAddFlow(contractAddress, tokenName, symbol, decimals))
            .subscribe({
                // selectedToken is read when the flow completes: an added token closes the screen,
                // an updated one goes back to the token list.
                viewEvents.value = if (selectedToken == null) CloseEvent else ResetEvent
            }, { error ->
                when (error) {
                    is ValidationException -> {
                        // Only flagged fields get the already-added error; the others keep their
                        // current error.
                        viewState.value?.let {
                            viewState.value = it.copy(
                                contractError = if (error.isContractError) R.string.custom_token_error_token_added else it.contractError,
                                symbolError = if (error.isSymbolError) R.string.custom_token_error_token_added else it.symbolError,
                                isSaveEnabled = true,
                                isDeleteEnabled = true)
                        }
                    }
                    else -> {
                        viewState.value?.let {
                            viewState.value = it.copy(isSaveEnabled = true, isDeleteEnabled = true)
                        }
                        viewEvents.value = ShowErrorDialogEvent
                    }
                }
            })
    }

    fun onScanClicked() {
        viewEvents.value = RequestScanEvent
    }

    /**
     * Runs both service checks and passes the two answers to InputErrorCombiner. The Single
     * succeeds only when both answers are false.
     */
    private fun checkInputData(contractAddress: String, symbol: String)
        = Single.zip(
        checkContractAvailability(contractAddress),
        checkSymbolAvailability(symbol),
        InputErrorCombiner)

    private fun checkContractAvailability(contractAddress: String): Single<Boolean> {
       // Deferred so selectedToken is read at subscription time, not when the Single is built.
       return Single.defer {
           selectedToken?.let {
               // In edit mode the address is checked only if it changed; an unchanged address
               // counts as no conflict.
               if (it.contractAddress != contractAddress)  {
                   customTokenInteractor.isVerified(contractAddress)
               } else {
                   Single.just(false)
               }
           } ?: run {
               customTokenInteractor.isVerified(contractAddress)
           }
       }
    }

    /**
     * In edit mode the symbol is never checked. In add mode a true answer from isAllowed is
     * treated as a conflict.
     */
    private fun checkSymbolAvailability(symbol: String): Single<Boolean> {
        return Single.defer {
            selectedToken?.let {
                    Single.just(false)
            } ?: run {
                customTokenInteractor.isAllowed(symbol)
            }
        }

    }



    /**
     * Example: (true, false) throws ValidationException(true, false), so only contractError is
     * set. (false, false) returns true and the chain goes on to TokenAddFlow.
     */
    private object InputErrorCombiner : BiFunction<Boolean, Boolean, Boolean> {
        override fun apply(isContractError: Boolean, isSymbolError: Boolean): Boolean  {
            if (isContractError || isSymbolError) {
                throw ValidationException(isContractError, isSymbolError)
            }
            return true
        }
    }

    private fun validateContractAddress() : Int? {
        val contractAddress = contractAddress ?: return R.string.custom_token_error_mandatory
        return if (contractAddress.isBlank()) R.string.custom_token_error_mandatory
        else if (contractAddress.isValidEthereumAddress()) null
        else R.string.custom_token_error_invalid_address
    }

    private fun validateName() : Int? {
        val tokenName = tokenName ?: return R.string.custom_token_error_mandatory
        return if(tokenName.isBlank()) {
            R.string.custom_token_error_mandatory
        }
        else null
    }


    private fun validateSymbol() : Int? {
        val symbol = symbol ?: return R.string.custom_token_error_mandatory
        return if(symbol.isBlank()) {
            R.string.custom_token_error_mandatory
        }
        else null
    }

    /**
     * Only the upper bound is checked: null is mandatory, and anything above
     * EthereumAssetType.scale is invalid.
     */
    private fun validateDecimals() : Int? {
        val decimals = decimals ?: return R.string.custom_token_error_mandatory
        return if(decimals > AssetType.EthereumAssetType.scale) {
            R.string.custom_token_error_invalid_decimals
        }
        else null
    }

    /**
     * Ignores its Boolean input, which is always true here. Being inner, it reads selectedToken
     * when the check succeeds.
     */
    private inner class TokenAddFlow(val contractAddress: String, val name : String, val symbol: String, val decimals: Int) : Function<Boolean, CompletableSource> {
        override fun apply(it: Boolean): CompletableSource {
            val token = selectedToken
            if (token != null) {
                // A changed address or scale in edit mode goes through the reassign path. When
                // only name or symbol changed, sendTransfer updates the token in place.
                if (token.contractAddress != contractAddress || token.scale != decimals) {
                    return customTokenInteractor.getAllowedAmounts(token.contractAddress).flatMapCompletable(WalletAssignMapper(token))
                } else {
                    return customTokenInteractor.sendTransfer(contractAddress, name, symbol, decimals)
                }
            } else {
                // In add mode, a one-element list holding retryCount fills the list argument that
                // walletIdList fills in the reassign path.
                return customTokenInteractor.submitTransfer(contractAddress, name, symbol, decimals, listOf(customTokenInteractor.retryCount))
            }
        }

        private inner class WalletAssignMapper(val erc20: Erc20) : Function<List<Int>, Completable> {
            override fun apply(walletIdList: List<Int>): Completable {
                // andThen runs submitTransfer only after cancelTransfer completes, so a failed
                // removal never submits the new data. The submit uses the new field values with
                // the list fetched from the old address.
                return customTokenInteractor.cancelTransfer(erc20.contractAddress).andThen(customTokenInteractor.submitTransfer(contractAddress, name, symbol, decimals, walletIdList))
            }
        }
    }

    /**
     * Uses the service's sessionToken as the pasted content; null does nothing.
     */
    fun pasteContractAddress() {
        val content = customTokenInteractor.sessionToken
        content?.let { applyContractAddress(it) }
    }
    /**
     * Null content from the view is ignored.
     */
    fun onContractAddressPasted(content: String?) {
        content?.let { applyContractAddress(it) }
    }

}
