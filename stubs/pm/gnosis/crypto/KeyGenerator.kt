// Stand-in for pm.gnosis.crypto.KeyGenerator (gnosis svalinn-kotlin "crypto", not served by a registry):
// the BIP32 master node of a seed (HMAC-SHA512 keyed with "Bitcoin seed", done by okio).
package pm.gnosis.crypto

import okio.ByteString
import okio.ByteString.Companion.encodeUtf8

object KeyGenerator {

    fun masterNode(seed: ByteString): HDNode {
        val i = seed.hmacSha512("Bitcoin seed".encodeUtf8())
        return HDNode(KeyPair.fromPrivate(i.substring(0, 32).toByteArray()), i.substring(32), 0, 0, ByteString.of(0, 0, 0, 0))
    }
}
