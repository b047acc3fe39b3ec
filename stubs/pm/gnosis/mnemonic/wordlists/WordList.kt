// Stand-in for pm.gnosis.mnemonic.wordlists.WordList (gnosis svalinn-kotlin "mnemonic", not served by a
// registry): the 2048 words of one BIP39 language and the separator its phrases use.
package pm.gnosis.mnemonic.wordlists

class WordList(val separator: String, val words: List<String>)
