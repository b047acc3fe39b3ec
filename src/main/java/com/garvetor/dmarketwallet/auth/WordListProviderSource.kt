/*
 * Builds the session's word list provider by loading every WordListFile on the io scheduler, each
 * in its own Single. The Singles are zipped, so the provider is made only once all loads finish.
 * ProviderCombiner keys each loaded list by its enum ordinal.
 */
package com.garvetor.dmarketwallet.auth

import android.content.Context
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import pm.gnosis.mnemonic.wordlists.WordList
import pm.gnosis.mnemonic.wordlists.WordListProvider

class WordListProviderSource(
    private val context: Context
) : SessionSource {

    override fun getSessionStream(): Single<WordListProvider> =
        Single.zip(
            WordListFile.values().map { wordListFile ->
                wordListFile.loadWordListSingle()
            },
            ProviderCombiner
        ).subscribeOn(Schedulers.io())

    private fun WordListFile.loadWordListSingle(): Single<Pair<Int, WordList>?> {
        return Single.fromCallable {
            loadWordList(context)
                ?.let { wordList ->
                    Pair(ordinal, wordList)
                }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Null entries are dropped before the map is built; with only ENGLISH loaded, the map is {0 to
     * its list}.
     */
    object ProviderCombiner : Function<Array<Any?>, WordListProvider> {
        override fun apply(wordListPair: Array<Any?>) =
            MapWordListProvider(
                wordListPair.filterNotNull().map { it as Pair<Int, WordList> }.toMap()
            )
    }
}
