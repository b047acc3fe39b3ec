/*
 * Base type for the one-off events the confirm-word view model sends to its fragment.
 */
package com.garvetor.dmarketwallet.confirmphrase

import com.garvetor.dmarketwallet.base.ViewEvent

sealed class ConfirmPhraseEvent : ViewEvent()
