// Stand-in for pm.gnosis.crypto.utils.CryptoExtensions (gnosis svalinn-kotlin "crypto", not served by a
// registry): HASH160 (RIPEMD-160 of SHA-256), computed by web3j.
package pm.gnosis.crypto.utils

import okio.ByteString
import okio.ByteString.Companion.toByteString
import org.web3j.crypto.Hash

fun ByteString.hash160(): ByteString = Hash.sha256hash160(toByteArray()).let { it.toByteString(0, it.size) }
