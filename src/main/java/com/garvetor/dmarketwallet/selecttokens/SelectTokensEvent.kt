package com.garvetor.dmarketwallet.selecttokens

import com.garvetor.dmarketwallet.base.ViewEvent

/**
 * Abstract rather than sealed, because two of its events are Java classes.
 */
abstract class SelectTokensEvent : ViewEvent()
