/*
 * ConfirmPhraseEvent subtype holding one word string as its only data.
 */
package com.garvetor.dmarketwallet.confirmphrase

class WordEvent(val word: String) : ConfirmPhraseEvent()
