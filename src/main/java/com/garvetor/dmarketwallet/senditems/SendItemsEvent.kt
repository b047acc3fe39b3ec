package com.garvetor.dmarketwallet.senditems

import com.garvetor.dmarketwallet.base.ViewEvent

/**
 * Abstract rather than sealed, because one of its events is a Java class.
 */
abstract class SendItemsEvent : ViewEvent()
