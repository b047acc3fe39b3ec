package com.garvetor.dmarketwallet.phrase

import com.garvetor.dmarketwallet.base.ViewEvent

/**
 * Abstract rather than sealed, because its events are Java classes.
 * PhraseFragment.handleEvent branches on them.
 */
abstract class PhraseEvent : ViewEvent()
