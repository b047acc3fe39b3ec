/*
 * Event telling the view to show new text in the field at index.
 */
package com.garvetor.dmarketwallet.restorephrase

class WordChanged constructor(val index: Int, val word: String) : RestorePhraseEvent()
