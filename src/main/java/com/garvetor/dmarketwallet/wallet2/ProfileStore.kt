package com.garvetor.dmarketwallet.wallet2

import io.reactivex.Single

/**
 * Phrase confirmation source: which word to ask for next and the word hints for a prefix.
 */
interface ProfileStore {
    fun setStep(step: Int)
    fun fetchNames(prefix: String): Single<List<String>>
    fun getStatus(): Pair<Int, String>
}
