/*
 * Event giving the view every word and the field to focus, for refilling its fields.
 */
package com.garvetor.dmarketwallet.restorephrase

class WordsLoaded constructor(val words: Array<String>, val focusedIndex: Int) : RestorePhraseEvent()
