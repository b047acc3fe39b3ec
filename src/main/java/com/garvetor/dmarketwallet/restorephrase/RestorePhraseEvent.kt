package com.garvetor.dmarketwallet.restorephrase

import com.garvetor.dmarketwallet.base.ViewEvent

/**
 * Sealed, so a when over these events can cover every subtype without an else branch.
 */
sealed class RestorePhraseEvent : ViewEvent()
