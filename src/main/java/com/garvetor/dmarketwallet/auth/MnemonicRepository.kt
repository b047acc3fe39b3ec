/*
 * Answers word-list questions and builds mnemonic values, each as an RxJava Single. The provider
 * from the SessionSource is cached, and a Mnemonic built on it is cached in turn, so later calls
 * reuse the lists loaded the first time. Every public method wraps its chain in Single.defer, and
 * every lookup uses the list at WordListFile.fromLocale().ordinal; when the provider has no list
 * there, the words count as empty.
 */
package com.garvetor.dmarketwallet.auth

import io.reactivex.Single
import io.reactivex.functions.Function
import pm.gnosis.mnemonic.Mnemonic
import pm.gnosis.mnemonic.wordlists.WordListProvider
import pm.gnosis.utils.toHexString

class MnemonicRepository(
    wordListProviderProducer: SessionSource
) : AuthApi {

    /**
     * cache() subscribes to the session stream once and replays its provider, or its error, to
     * every later subscriber.
     */
    private val wordListProviderSingle =
        wordListProviderProducer
            .getSessionStream()
            .cache()

    override fun verifyPin(word: String) =
        Single.defer {
            verifyMnemonicWord(word)
        }

    /**
     * Must stay below wordListProviderSingle, since property initializers run in order and that
     * field would still be null here otherwise.
     */
    private val mnemonicWordListsSingle =
        wordListProviderSingle
            .map(WordListMapper)
            .cache()

    override fun getSessionToken(): Single<String> =
        Single.defer {
            mnemonicWordListsSingle
                .map(MnemonicPassphraseMapper)
        }

    override fun getHints(prefix: String): Single<List<String>> =
        Single.defer {
            wordListProviderSingle
                .map { wordListProvider ->
                    if (prefix.isEmpty()) {
                        // An empty prefix returns no hints instead of the whole list.
                        emptyList()
                    } else {
                        // Matching ignores case, so the prefix "AB" matches a listed word "able".
                        wordListProvider
                            .get(WordListFile.fromLocale().ordinal)
                            ?.words
                            .orEmpty()
                            .filter { it.startsWith(prefix, true) }
                    }
                }
        }

    override fun getMnemonic(mnemonic: String): Single<String> =
        Single.defer {
            mnemonicWordListsSingle
                .map {
                    it.toSeed(mnemonic).toHexString()
                }
        }

    /**
     * True only for a non-empty list whose every word is in the word list; order and repeats are
     * not checked, so ["x", "x"] passes when "x" is listed.
     */
    override fun saveKeys(wordList: List<String>): Single<Boolean> =
        Single.defer {
            wordListProviderSingle
                .map { wordListProvider ->
                    wordList.isNotEmpty() &&
                        wordListProvider
                            .get(WordListFile.fromLocale().ordinal)
                            ?.words
                            .orEmpty()
                            .containsAll(wordList)
                }
        }

    object WordListMapper : Function<WordListProvider, Mnemonic> {
        override fun apply(it: WordListProvider) = Mnemonic(it)
    }

    object MnemonicPassphraseMapper : Function<Mnemonic, String> {
        override fun apply(it: Mnemonic) =
            it.generate(128, WordListFile.fromLocale().ordinal)
    }

    /**
     * Exact, case-sensitive match, unlike the hints search.
     */
    private fun verifyMnemonicWord(word: String): Single<Boolean> =
        wordListProviderSingle
            .map { wordListProvider ->
                wordListProvider
                    .get(WordListFile.fromLocale().ordinal)
                    ?.words
                    .orEmpty()
                    .contains(word)
            }
}
