// Stand-in for the Base58 helpers of the Bitcoin library the app was built with (not identified, so it
// has plain names here; the library's other stand-ins go under package bitcoinlib too). bitcoinj does
// the decoding.
package bitcoinlib.util

import org.bitcoinj.core.AddressFormatException

object Base58 {
    private const val ALPHABET = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz"

    /** True when the text is not empty and every character is in the Base58 alphabet. */
    fun isBase58(text: String): Boolean = text.isNotEmpty() && text.all { ALPHABET.indexOf(it) >= 0 }

    /**
     * The payload of Base58Check text (version byte included, checksum removed). Throws
     * IllegalArgumentException when the text is not Base58 or its checksum does not match.
     */
    fun decodeChecked(text: String): ByteArray =
        try {
            org.bitcoinj.core.Base58.decodeChecked(text)
        } catch (e: AddressFormatException) {
            throw IllegalArgumentException(e.message, e)
        }
}
