/*
 * Runs the confirmation screen for sending one or more asset items. setItems must run first: it
 * stores the items and builds the initial view state, and later updates copy that state only when
 * it exists. onViewReady checks the store's isEnabled and then subscribes to the balance; each
 * balance updates the state and turns sending on. User actions post one-off events to viewEvents.
 * submit checks the receiver, saves limits with a quantity of 1 per item and posts a
 * TransactionDetailsEvent.
 */
package com.garvetor.dmarketwallet.send.items.view

import android.os.Bundle
import android.os.Parcelable
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.asset.AssetItem
import com.garvetor.dmarketwallet.asset.TransactionDetails
import com.garvetor.dmarketwallet.asset.coin.AssetType
import com.garvetor.dmarketwallet.base.BaseViewModel
import com.garvetor.dmarketwallet.util.AppInfo
import com.garvetor.dmarketwallet.util.emptyString
import com.garvetor.dmarketwallet.util.isPublicKey
import com.garvetor.dmarketwallet.wallet2.WalletStore
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.math.BigDecimal

class SendItemsConfirmationViewModel(
    private val sendItemsConfirmationInteractor: WalletStore
) : BaseViewModel<SendItemsConfirmationViewState, SendItemsEvent>() {

    /**
     * Set only by setItems. If submit runs before setItems, reading this lateinit property throws.
     */
    private lateinit var items: Array<AssetItem>

    init {
        AppInfo.zeroAmount
    }

    private fun isPasteAvailable() = sendItemsConfirmationInteractor.isEnabled()

    /**
     * Each balance it emits goes to showBalance, and an error goes to showError. onViewReady adds
     * the returned Disposable to disposables.
     */
    private fun subscribeToBalance(): Disposable {
        return sendItemsConfirmationInteractor
            .observeBalance()
            .subscribe(
                { balance -> showBalance(balance) },
                { throwable -> showError(throwable) }
            )
    }

    private fun showError(throwable: Throwable) {
        viewEvents.value = NotificationsClosedState.INSTANCE
    }

    /**
     * The event is posted every time, but the state changes only when one exists. A balance that
     * arrives before setItems leaves the state unset.
     */
    private fun showBalance(balance: BigDecimal) {
        viewEvents.value = NotificationsReadyState.INSTANCE
        viewState.value?.let {
            viewState.value = it.copy(balance = balance.toPlainString(), isSendEnabled = true)
        }
    }

    /**
     * When isEnabled returns false, this posts NotificationsOpenState and returns early. It then
     * neither subscribes to the balance nor syncs isPasteEnabled.
     */
    override fun onViewReady() {
        if (!isPasteAvailable()) {
            viewEvents.value = NotificationsOpenState.INSTANCE
            return
        }
        disposables.add(subscribeToBalance())

        // Brings isPasteEnabled in line with a fresh isLoggedIn result and writes a new state only
        // when the value differs.
        viewState.value?.let { currentState ->
            if (currentState.isPasteEnabled != sendItemsConfirmationInteractor.isLoggedIn()) {
                viewState.value = currentState.copy(isPasteEnabled = sendItemsConfirmationInteractor.isLoggedIn())
            }
        }
    }

    /**
     * Every element is cast to AssetItem, so a null or non-AssetItem element makes the cast throw.
     */
    fun setItems(items: Array<out Parcelable?>) {
        this.items = items.map { it as AssetItem }.toTypedArray()
        // Exactly one item gives a Single header built from its image and titles. Any other count
        // gives Multiple with that count as text, e.g. 3 items gives "3" and an empty array gives
        // "0".
        val sendItemsHeader = if (this.items.size == 1) {
            val item = this.items[0]
            SendItemsConfirmationViewState.SendItemsHeader.Single(
                item.imageUrl,
                item.gameTitle,
                item.title
            )
        } else {
            SendItemsConfirmationViewState.SendItemsHeader.Multiple(this.items.size.toString())
        }

        // The initial state has no receiver error (0), an empty balance and a fee of "0". Sending
        // stays off until the first balance arrives.
        viewState.value =
            SendItemsConfirmationViewState(
                sendItemsHeader,
                0,
                String.emptyString(),
                isPasteEnabled = sendItemsConfirmationInteractor.isLoggedIn(),
                "0",
                isSendEnabled = false
            )
    }

    fun onDialogResult(requestId: Int, buttonId: Int, editValue: String?, data: Bundle?) {
        viewEvents.value = NotificationsLoadingState.INSTANCE
    }

    fun onCancel() {
        viewEvents.value = NotificationsLoadingState.INSTANCE
    }

    /**
     * The address is posted only when getAddress returns non-null; otherwise nothing happens.
     */
    fun onPaste() {
        sendItemsConfirmationInteractor.getAddress()?.run {
            viewEvents.value = ReceiverAddressEffect(this)
        }
    }

    /**
     * Null content is ignored. Otherwise the string that fetchRate emits is posted as a
     * ReceiverAddressEffect, and failures go to SendItemsErrorIgnorer, so nothing is posted.
     */
    fun validateAddress(content: String?) {
        if (content != null) {
            val disposable = sendItemsConfirmationInteractor.fetchRate(content)
                .subscribe(
                    { address ->
                        viewEvents.value = ReceiverAddressEffect(address)
                    },
                    SendItemsErrorIgnorer
                )
            // Registered through disposeOnCleared, unlike the balance subscription, which is added
            // to disposables.
            disposable.disposeOnCleared()
        }
    }

    fun onScanClick() {
        viewEvents.value = NotificationsEmptyState.INSTANCE
    }

    /**
     * Resets receiverErrorResourceId to 0 only when an error is set, which avoids a needless state
     * emission.
     */
    fun clearReceiverError(receiver: String) {
        viewState.value?.let { currentState ->
            if (currentState.receiverErrorResourceId != 0) {
                viewState.value = currentState.copy(receiverErrorResourceId = 0)
            }
        }
    }

    fun onAddressBookClick() {
        viewEvents.value = NotificationsErrorState.INSTANCE
    }

    /**
     * Blank input such as "  " gets the mandatory error. Non-blank input that fails isPublicKey
     * gets the address error, and 0 means the receiver is valid.
     */
    fun submit(receiver: String) {
        val error: Int = when {
            receiver.isBlank() -> R.string.send_currency_error_mandatory
            !receiver.isPublicKey() -> R.string.send_currency_error_address
            else -> 0
        }
        // On error only the state's error id changes; nothing is saved and no event is posted.
        if (error != 0) {
            viewState.value?.let {
                viewState.value = it.copy(receiverErrorResourceId = error)
            }
        } else {
            // Each item id maps to quantity 1, and items that share an id collapse into one entry.
            val itemQuantities = items.associateBy(
                { it.id },
                { 1 } // one of each item
            )
            sendItemsConfirmationInteractor.saveLimits(receiver, itemQuantities)
            // The details use DmcAssetType's name and the full item list, so any duplicates
            // dropped from the quantity map still appear here.
            viewEvents.value = TransactionDetailsEvent(
                TransactionDetails(
                    AssetType.DmcAssetType.name,
                    receiver,
                    itemsList = items.toList()
                )
            )
        }
    }

    /**
     * Passing an explicit error consumer stops RxJava from reporting fetchRate failures as
     * OnErrorNotImplementedException.
     */
    private object SendItemsErrorIgnorer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            // errors are ignored
        }
    }
}
