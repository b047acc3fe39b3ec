/*
 * Holds the receive screen's state and turns user actions into calls on ExchangeService, state
 * copies and one-off events. init must run before restoreState, because restoreState reads the
 * lateinit assetName and the flags that init sets. restoreState uses the saved state or builds a
 * default one, and fetches the address when the state has none. Each async result is written back
 * through copy on the current value. Only the QR-code request is kept in a replaceable
 * subscription, while the others are tied to onCleared.
 */
package com.garvetor.dmarketwallet.receive2

import android.os.Bundle
import android.os.Parcelable
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.asset.coin.AssetType
import com.garvetor.dmarketwallet.asset.coin.SyncMode
import com.garvetor.dmarketwallet.base.BaseViewModel
import com.garvetor.dmarketwallet.util.disposeQuietly
import com.garvetor.dmarketwallet.util.runOrDefault
import com.garvetor.dmarketwallet.wallet2.ExchangeService
import io.reactivex.disposables.Disposable

class ReceivePresenter(
    private val receiveInteractor: ExchangeService
) : BaseViewModel<ReceiveViewState, ReceiveEvent>() {

        /**
         * Set only by init; a null asset name there selects all-assets mode.
         */
        private lateinit var assetName: String
        /**
         * Written only by refreshAddress and read by onResult, separately from the address held in
         * the view state.
         */
        private var address: String? = null
        private var isAllAssets = false
        private var isStandalone = false
        private var addressType = SyncMode.LEGACY
        /**
         * Holds only the in-flight QR-code request, disposed on replacement and in onCleared.
         */
        private var addressSubscription: Disposable? = null


    fun init(assetName: String?, isStandalone: Boolean, addressType: String?) {
        this.assetName = assetName ?: AssetType.DmcAssetType.name
        this.isAllAssets = assetName == null
        this.isStandalone = isStandalone
        // An unknown name such as "abc" makes valueOf throw, and runOrDefault is given LEGACY as
        // the default.
        this.addressType = runOrDefault(SyncMode.LEGACY) {
            SyncMode.valueOf(addressType ?: SyncMode.LEGACY.name)
        }
    }

    override fun restoreState(savedState: Parcelable?) {
        // In all-assets mode the label is the items variant with no format parameter, and the
        // amount flag is false. The last argument is true only for the Bitcoin asset name.
        val state = savedState ?: ReceiveViewState(
            if (isAllAssets) {
                R.string.receive_address_label_items
            } else {
                R.string.receive_address_label
            },
            if (isAllAssets) {
                null
            } else {
                receiveInteractor.formatAmount(assetName)
            },
            null,
            null,
                isStandalone,
                !isAllAssets,
                false,
                false,
                assetName == AssetType.BitcoinAssetType.name
        )
        // A restored state that already has an address skips the network call, while a freshly
        // built state always fetches one.
        if ((state as ReceiveViewState).address == null) {
            fetchAddress().disposeOnCleared()
        }
        viewState.l(state)
    }

    override fun saveState(): Parcelable? {
        // The saved copy always has isCopiedState cleared.
        return viewState.value?.copy(isCopiedState = false)
    }

    override fun onCleared() {
        super.onCleared()
        addressSubscription.disposeQuietly()
    }

    /**
     * The result becomes the state address and enables the buttons. Errors are ignored, and a
     * result that arrives while the state is null is dropped.
     */
    private fun fetchAddress(): Disposable {
       return receiveInteractor.cancelOrder(addressType, assetName)
               .subscribe({
                   viewState.value?.run {
                       viewState.l(copy(address = it, isButtonsEnabled = true))
                   }
               }, {})
    }

    /**
     * The emitted value becomes qrCodeKey, which the fragment compares with its image tag.
     */
    private fun fetchAmountAddress(viewSize: Int, amount: String?): Disposable {
        return receiveInteractor.placeOrder(addressType, assetName, isAllAssets, viewSize, amount)
                .subscribe({
                    viewState.value?.run {
                        viewState.l(copy(qrCodeKey = it))
                    }
                }, {})
    }

    private fun regenerateQrCode(viewSize: Int, amount: String?) {
        // Disposing first keeps a slower, older request from overwriting the QR code for a newer
        // amount.
        addressSubscription.disposeQuietly()
        addressSubscription = fetchAmountAddress(viewSize, amount)
    }

    fun onResult(requestId: Int, buttonId: Int, editValue: String?, data: Bundle?) {
        // Request 1000 is the public identifier dialog opened from refreshAddress()
        when (requestId) {
            1000 -> {
                when (buttonId) {
                    // Acts only after refreshAddress has stored an address. Button 300 calls open
                    // and then sends VerificationThirdState, which the fragment shows as a copied
                    // toast.
                    300 -> address?.let {
                        receiveInteractor.open(it)
                        viewEvents.l(VerificationThirdState.INSTANCE)
                    }
                }
            }
            else -> Unit
        }
    }

    fun onAmountChanged(amount: String, qrViewSize: Int) {
        regenerateQrCode(qrViewSize, amount)
    }

    fun onAddressTypeClicked() {
        viewEvents.l(VerificationFirstState.INSTANCE)
    }

    fun onCopyAddress() {
        // Uses the address in the view state, not the field set by refreshAddress.
        viewState.value?.address?.let { receiveInteractor.remove(it) }
    }

    fun refreshAddress() {
        // Stores the result and emits it with request id 1000, the id that onResult matches.
        // Errors are ignored.
        receiveInteractor.quote(addressType, assetName)
                        .subscribe({
                            address = it
                            viewEvents.l(PublicIdentifierEvent(1000, it))
                        }, {})
                        .disposeOnCleared()
    }

    fun updateQrCode(size: Int, str: String?) {
        regenerateQrCode(size, str)
    }

    fun onShareAddress() {
        viewState.value?.address?.let { viewEvents.l(ShareTextEvent(it)) }
    }

    fun onAuthRequested() {
        viewEvents.l(VerificationSecondState.INSTANCE)
    }
}
