/*
 * Drives an alert dialog that has an edit field. setArguments stores the request id, up to four
 * button ids, the empty-text rule and a data bundle, then resets the state to no error. Each click
 * either publishes a ShowDialogEvent carrying the request id, button id, typed text and bundle, or
 * shows the edit error instead. The error case applies only to the positive and action buttons,
 * when the rule is on and the text is null or empty. Typing clears the error again, and saveState
 * and restoreState round-trip the AlertViewState as a Parcelable.
 */
package com.garvetor.dmarketwallet.alert

import android.os.Bundle
import android.os.Parcelable
import com.garvetor.dmarketwallet.base.BaseViewModel

class EditAlertPresenter : BaseViewModel<AlertViewState, ShowDialogEvent>() {

    private var requestId: Int = 0
    private var positiveButtonId: Int? = null
    private var neutralButtonId: Int? = null
    private var negativeButtonId: Int? = null
    private var actionButtonId: Int? = null
    private var emptyEditErrorEnabled: Boolean = false
    private var data: Bundle? = null

    /**
     * Both states are built once and reused, so every switch assigns one of the same two objects.
     */
    private val noEditErrorState by lazy { AlertViewState(isEditErrorShown = false) }
    private val editErrorState by lazy { AlertViewState(isEditErrorShown = true) }

    override fun restoreState(savedState: Parcelable?) {
        // Any other Parcelable is ignored and the current state stays. A later setArguments call
        // replaces a restored error state with no error.
        if (savedState is AlertViewState) viewState.value = savedState
    }

    override fun saveState(): Parcelable? {
        return viewState.value
    }

    fun setArguments(
        requestId: Int,
        positiveButtonId: Int?,
        neutralButtonId: Int?,
        negativeButtonId: Int?,
        actionButtonId: Int?,
        emptyEditErrorEnabled: Boolean,
        data: Bundle?
    ) {
        this.requestId = requestId
        this.positiveButtonId = positiveButtonId
        this.neutralButtonId = neutralButtonId
        this.negativeButtonId = negativeButtonId
        this.actionButtonId = actionButtonId
        this.emptyEditErrorEnabled = emptyEditErrorEnabled
        this.data = data
        viewState.value = noEditErrorState
    }

    fun onEditValueChanged(editValue: String) {
        if (viewState.value?.isEditErrorShown == true) {
            viewState.value = noEditErrorState
        }
    }

    fun onPositiveButtonClick(editValue: String?) {
        if (emptyEditErrorEnabled && editValue.isNullOrEmpty()) {
            viewState.value = editErrorState
        } else positiveButtonId?.let { viewEvents.value = ShowDialogEvent(requestId, it, editValue, data) }
    }

    fun onNeutralButtonClick(editValue: String?) {
        // A null button id means the click publishes nothing. Unlike the positive and action
        // buttons, this one and the negative button skip the empty-text check.
        neutralButtonId?.let { viewEvents.value = ShowDialogEvent(requestId, it, editValue, data) }
    }

    fun onNegativeButtonClick(editValue: String?) {
        negativeButtonId?.let { viewEvents.value = ShowDialogEvent(requestId, it, editValue, data) }
    }

    fun onActionButtonClick(editValue: String?) {
        if (emptyEditErrorEnabled && editValue.isNullOrEmpty()) {
            viewState.value = editErrorState
        } else actionButtonId?.let { viewEvents.value = ShowDialogEvent(requestId, it, editValue, data) }
    }

}
