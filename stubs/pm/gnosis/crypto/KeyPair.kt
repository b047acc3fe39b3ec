// Stand-in for pm.gnosis.crypto.KeyPair (gnosis svalinn-kotlin "crypto", not served by a registry):
// a secp256k1 key whose point arithmetic is done by spongycastle and whose Ethereum address by web3j.
package pm.gnosis.crypto

import org.spongycastle.math.ec.ECPoint
import org.web3j.crypto.Keys
import pm.gnosis.crypto.utils.Curves
import pm.gnosis.utils.toBytes
import java.math.BigInteger

class KeyPair(private val priv: BigInteger?, private val pubKeyPoint: ECPoint) {

    /** Compressed SEC encoding of the public point (33 bytes). */
    val pubKey: ByteArray
        get() = pubKeyPoint.getEncoded(true)

    /** Ethereum address: the last 20 bytes of the Keccak-256 of the uncompressed point without its prefix. */
    val address: ByteArray
        get() = pubKeyPoint.getEncoded(false).let { Keys.getAddress(it.copyOfRange(1, it.size)) }

    val privKey: BigInteger
        get() = priv ?: throw IllegalStateException("Private key is not available")

    /** The private key as 32 bytes, or null for a public-only key. */
    val privKeyBytes: ByteArray?
        get() = priv?.toBytes(32)

    companion object {
        private fun compressPoint(point: ECPoint): ECPoint =
            Curves.SECP256K1.curve.decodePoint(point.getEncoded(true))

        fun fromPrivate(privKey: BigInteger): KeyPair =
            KeyPair(privKey, compressPoint(Curves.SECP256K1.g.multiply(privKey)))

        fun fromPrivate(privKeyBytes: ByteArray): KeyPair = fromPrivate(BigInteger(1, privKeyBytes))

        fun fromPublicOnly(pub: ECPoint): KeyPair = KeyPair(null, pub)
    }
}
