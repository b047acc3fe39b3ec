// Stand-in for pm.gnosis.crypto.HDNode (gnosis svalinn-kotlin "crypto", not served by a registry):
// a BIP32 node; HMAC-SHA512 comes from okio, the curve arithmetic from spongycastle (through KeyPair).
package pm.gnosis.crypto

import okio.Buffer
import okio.ByteString
import okio.ByteString.Companion.toByteString
import pm.gnosis.crypto.utils.Curves
import pm.gnosis.crypto.utils.hash160
import pm.gnosis.utils.bigInt
import pm.gnosis.utils.toBytes

class HDNode(
    val keyPair: KeyPair,
    val chainCode: ByteString,
    val depth: Int,
    val index: Long,
    val parentFingerprint: ByteString
) {

    /** Derives a path such as "m/44'/60'/0'/0" from this node; "m" alone is this node. */
    fun derive(path: String): HDNode {
        if (path == "m" || path == "M" || path == "m'" || path == "M'") return this
        var node = this
        path.split("/").forEachIndexed { position, segment ->
            if (position == 0) {
                require(segment == "m") { "Invalid path" }
                return@forEachIndexed
            }
            val hardened = segment.length > 1 && segment.endsWith("'")
            var childIndex = segment.replace("'", "").toLong()
            require(childIndex < HARDENED_OFFSET) { "Invalid index" }
            if (hardened) childIndex += HARDENED_OFFSET
            node = node.deriveChild(childIndex)
        }
        return node
    }

    /** BIP32 child key derivation; an index whose key is unusable moves on to the next index. */
    fun deriveChild(index: Long): HDNode {
        val data = Buffer()
        if (index >= HARDENED_OFFSET) {
            data.writeByte(0).write(keyPair.privKeyBytes ?: throw IllegalStateException("Hardened derivation needs a private key"))
        } else {
            data.write(publicKey())
        }
        data.writeInt(index.toInt())
        val i = data.hmacSha512(chainCode)
        return try {
            val il = i.substring(0, 32).bigInt()
            val n = Curves.SECP256K1.n
            require(il.signum() > 0 && il < n) { "Derived key is out of range" }
            val childKey = il.add(keyPair.privKey).mod(n)
            require(childKey.signum() > 0) { "Derived key is zero" }
            HDNode(KeyPair.fromPrivate(childKey.toBytes(32)), i.substring(32), depth + 1, index, fingerprint())
        } catch (e: IllegalArgumentException) {
            deriveChild(index + 1)
        }
    }

    fun publicKey(): ByteString = keyPair.pubKey.let { it.toByteString(0, it.size) }

    fun identifier(): ByteString = publicKey().hash160()

    fun fingerprint(): ByteString = identifier().substring(0, 4)

    companion object {
        private const val HARDENED_OFFSET = 0x80000000L
    }
}
