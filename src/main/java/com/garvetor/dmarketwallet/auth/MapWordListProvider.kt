package com.garvetor.dmarketwallet.auth

import pm.gnosis.mnemonic.wordlists.WordList
import pm.gnosis.mnemonic.wordlists.WordListProvider

/**
 * Simple class encapsulating several [WordList]s.
 */
class MapWordListProvider(private val wordListMap: Map<Int, WordList>) : WordListProvider {

    /**
     * Return instance of [WordList] which corresponds to provided `code`
     * or `null` if given `code` is invalid.
     *
     * @param code Unique language identifier, here the ordinal of a [WordListFile].
     */
    override fun get(code: Int): WordList? = wordListMap[code]
}
