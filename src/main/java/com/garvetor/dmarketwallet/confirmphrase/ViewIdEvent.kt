/*
 * ConfirmPhraseEvent subtype that carries a single view id string.
 */
package com.garvetor.dmarketwallet.confirmphrase

class ViewIdEvent(val viewId: String) : ConfirmPhraseEvent()
