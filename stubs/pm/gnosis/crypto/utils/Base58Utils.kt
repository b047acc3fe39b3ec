// Stand-in for pm.gnosis.crypto.utils.Base58Utils (gnosis svalinn-kotlin "crypto", not served by a
// registry): Base58Check encoding, done by bitcoinj.
package pm.gnosis.crypto.utils

import okio.ByteString
import org.bitcoinj.core.Base58
import org.bitcoinj.core.Sha256Hash

object Base58Utils {

    fun encode(source: ByteString): String = Base58.encode(source.toByteArray())

    /** Appends the first 4 bytes of the double SHA-256 of the data, then encodes. */
    fun encodeChecked(data: ByteString): String {
        val bytes = data.toByteArray()
        return Base58.encode(bytes + Sha256Hash.hashTwice(bytes).copyOfRange(0, 4))
    }
}
