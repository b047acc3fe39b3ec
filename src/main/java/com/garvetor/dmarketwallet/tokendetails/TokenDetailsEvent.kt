package com.garvetor.dmarketwallet.tokendetails

import com.garvetor.dmarketwallet.base.ViewEvent

/**
 * Abstract rather than sealed, because most of its events are Java classes; handleEvent matches
 * each by type.
 */
abstract class TokenDetailsEvent : ViewEvent()
