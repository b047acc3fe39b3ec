// Stand-in for pm.gnosis.mnemonic.wordlists.WordListProvider (gnosis svalinn-kotlin "mnemonic", not
// served by a registry): word lists by language code.
package pm.gnosis.mnemonic.wordlists

interface WordListProvider {
    fun get(code: Int): WordList?
}
