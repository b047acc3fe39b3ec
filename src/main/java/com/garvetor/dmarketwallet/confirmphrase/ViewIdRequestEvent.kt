/*
 * Another ConfirmPhraseEvent subtype, holding only a view id string.
 */
package com.garvetor.dmarketwallet.confirmphrase

class ViewIdRequestEvent(val viewId: String) : ConfirmPhraseEvent()
