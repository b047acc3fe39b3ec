package com.garvetor.dmarketwallet.phrase

import com.garvetor.dmarketwallet.base.ViewEvent

/**
 * Sealed, so its subclasses must be declared in this package and module.
 * PhraseFragment.handleEvent branches on them.
 */
sealed class PhraseEvent : ViewEvent()
