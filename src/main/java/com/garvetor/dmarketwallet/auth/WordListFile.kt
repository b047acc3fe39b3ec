/*
 * Ties each supported language to a bundled word-list asset and loads it once, one word per line.
 * The result is kept in the enum constant so later calls skip the read. fromLocale always picks
 * ENGLISH.
 */
package com.garvetor.dmarketwallet.auth

import android.content.Context
import okio.buffer
import okio.source
import pm.gnosis.mnemonic.wordlists.WordList
import java.util.Locale

enum class WordListFile(private val wordListAssetFile: String) {
    ENGLISH("bip39/en.txt");

    /**
     * Stays null after a failed load, so the next call tries the asset again.
     */
    private var wordList: WordList? = null

    companion object {
        // Only the English word list is bundled, whatever the default locale's language is
        fun fromLocale(): WordListFile {
            Locale.getDefault().isO3Language
            return ENGLISH
        }
    }

    fun loadWordList(context: Context): WordList? {
        return if (wordList == null) {
            val words = ArrayList<String>()
            var finished = false
            try {
                val source = context.assets.open(wordListAssetFile).source().buffer()
                while (!finished) {
                    val nextWord = source.readUtf8Line()
                    // Reading stops at the first blank line or at end of file; words after a blank
                    // line are not read.
                    if (nextWord.isNullOrBlank()) {
                        finished = true
                    } else {
                        words.add(nextWord)
                    }
                }
                source.close()
                wordList = WordList(" ", words)
            } catch (e: Throwable) {
                // The word list stays unset when the asset can't be read
            }
            wordList
        } else {
            wordList
        }
    }
}
