// Stand-in for pm.gnosis.mnemonic.Mnemonic (gnosis svalinn-kotlin "mnemonic", not served by a
// registry): BIP39 phrases from random entropy, and seeds from phrases, done by bitcoinj's MnemonicCode.
package pm.gnosis.mnemonic

import org.bitcoinj.crypto.MnemonicCode
import pm.gnosis.mnemonic.wordlists.WordList
import pm.gnosis.mnemonic.wordlists.WordListProvider
import java.security.SecureRandom

class Mnemonic(private val wordListProvider: WordListProvider) {

    private fun wordList(languageId: Int): WordList =
        wordListProvider.get(languageId) ?: throw IllegalArgumentException("No word list for language $languageId")

    /** A new phrase from strength bits of random entropy (128 bits give 12 words). */
    fun generate(strength: Int, languageId: Int): String {
        require(strength % 32 == 0 && strength in 128..256) { "Strength must be 128 to 256 bits, a multiple of 32" }
        val wordList = wordList(languageId)
        val entropy = ByteArray(strength / 8).also { SecureRandom().nextBytes(it) }
        val code = MnemonicCode(wordList.words.joinToString("\n").byteInputStream(), null)
        return code.toMnemonic(entropy).joinToString(wordList.separator)
    }

    /** The 64-byte BIP39 seed (PBKDF2-HMAC-SHA512, 2048 rounds) of a phrase and an optional password. */
    fun toSeed(phrase: String, password: String = ""): ByteArray =
        MnemonicCode.toSeed(phrase.trim().split(Regex("\\s+")), password)
}
