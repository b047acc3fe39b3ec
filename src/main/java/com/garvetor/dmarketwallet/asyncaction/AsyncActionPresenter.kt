/*
 * Runs one asynchronous action chosen by the confirmation type and turns its outcome into a
 * SuccessEvent or FailEvent sent through viewEvents. The fragment calls setType first. onViewReady
 * then picks the matching ActionSource call, subscribes it with the shared handlers and adds the
 * subscription to disposables.
 */
package com.garvetor.dmarketwallet.asyncaction

import com.garvetor.dmarketwallet.base.BaseViewModel
import com.garvetor.dmarketwallet.base.ViewState
import com.garvetor.dmarketwallet.wallet2.ActionSource

class AsyncActionPresenter(private val asyncActionInteractor: ActionSource) :
    BaseViewModel<ViewState, AsyncActionEvent>() {

    /**
     * Reading this before setType throws UninitializedPropertyAccessException, so onViewReady
     * depends on that order.
     */
    private lateinit var type: WalletConfirmationType

    /**
     * Each handler is a getter that builds a new lambda, and type is read when the lambda runs
     * rather than when it is built.
     */
    private val success: () -> Unit
        get() = {
            viewEvents.l(SuccessEvent(type))
        }

    private val successWithAssetHandler: (String) -> Unit
        get() = {
            viewEvents.l(SuccessEvent(type, it))
        }

    /**
     * The throwable is dropped, so the event carries only the type.
     */
    private val fail: (Throwable) -> Unit
        get() = {
            viewEvents.l(FailEvent(type))
        }


    /**
     * The when is an expression, so it must cover every type, and both pending transfer types
     * share one subscription.
     */
    override fun onViewReady() {
        disposables.add(when (type) {
            WalletConfirmationType.WALLET_CREATION -> subscribeWalletCreation()
            WalletConfirmationType.WALLET_INITIALIZATION -> subscribeWalletInitialization()
            WalletConfirmationType.ADDITIONAL_WALLET_CREATION -> subscribeAdditionalWalletCreation()
            WalletConfirmationType.PENDING_TRANSFER_CURRENCY,
            WalletConfirmationType.PENDING_TRANSFER_ITEMS -> subscribePendingTransfer()
            WalletConfirmationType.CHANGE_PASSWORD -> subscribeChangePassword()
            WalletConfirmationType.DELETE_CURRENT_WALLET -> subscribeDeleteWallet()
            WalletConfirmationType.RESET_APPLICATION -> subscribeResetApplication()
            WalletConfirmationType.AUTO_ADD_TOKENS -> subscribeAutoAddTokens()
        })
    }

    private fun subscribeWalletCreation() = asyncActionInteractor.onStop()
        .subscribe(
            success,
            fail
        )

    private fun subscribeWalletInitialization() = asyncActionInteractor.onClose()
        .subscribe(
            success,
            fail
        )

    private fun subscribeAdditionalWalletCreation() = asyncActionInteractor.onConfirm()
        .subscribe(
            success,
            fail
        )

    /**
     * This is the only subscription whose String success value becomes the event's asset name.
     */
    private fun subscribePendingTransfer() = asyncActionInteractor.observeStatus()
        .subscribe(
            successWithAssetHandler,
            fail
        )

    private fun subscribeChangePassword() = asyncActionInteractor.onReset()
        .subscribe(
            success,
            fail
        )

    private fun subscribeDeleteWallet() = asyncActionInteractor.onRetry()
        .subscribe(
            success,
            fail
        )

    private fun subscribeResetApplication() = asyncActionInteractor.onCancel()
        .subscribe(
            success,
            fail
        )

    private fun subscribeAutoAddTokens() = asyncActionInteractor.onStart()
        .subscribe(
            success,
            fail
        )

    fun setType(type: WalletConfirmationType) {
        this.type = type
    }
}
