/*
 * Holds a secp256k1 public point and, optionally, its private scalar. Keys made from a private key
 * derive the point by multiplying the generator. Keys made from public data hold no private key,
 * and getPrivateKey throws for them. The address is the last 20 bytes of the Keccak-256 hash of
 * the uncompressed point, computed lazily.
 */
package wallet.key

import java.io.Serializable
import java.math.BigInteger
import java.util.Arrays

import wallet.crypto.EthAddress
import wallet.crypto.Secp256k1
import wallet.core.key.error.MissingPrivateKeyException
import wallet.core.util.BigIntegerUtils

import org.spongycastle.math.ec.ECPoint
import org.spongycastle.util.encoders.Hex

class ECKey(privKey: BigInteger?, pub: ECPoint) : Serializable {
    private val privateKey: BigInteger? = privKey
    private val pubKeyPoint: ECPoint = pub
    /**
     * Drops the leading format byte of the 65-byte uncompressed encoding, so only the 64 bytes of
     * X and Y are hashed.
     */
    private val pubKeyHash: ByteArray by lazy {
        val bytes = pubKeyPoint.getEncoded(false)
        EthAddress.toAddress(Arrays.copyOfRange(bytes, 1, bytes.size))
    }

    // Address derived from the uncompressed public key without its prefix byte.
    fun getAddress(): ByteArray {
        return pubKeyHash
    }

    fun getPrivateKey(): BigInteger {
        return privateKey ?: throw MissingPrivateKeyException()
    }

    fun getPrivateKeyBytes(): ByteArray? {
        // Left-pads the scalar to 32 bytes, and returns null when there is no private key.
        return privateKey?.let { BigIntegerUtils.toBytesPadded(it, 32) }
    }

    fun getPubKey(): ByteArray {
        return pubKeyPoint.getEncoded(true)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ECKey) return false

        // When this key has no private key, only the points are compared. A public-only key
        // therefore equals a full key with the same point.
        if (privateKey != null && privateKey != other.privateKey) return false

        return pubKeyPoint.equals(other.pubKeyPoint)
    }

    private fun Byte.unsignedShl(i: Int) = (toInt() and 0xFF) shl i
    override fun hashCode(): Int {
        // Builds the hash from the first four bytes of the 33-byte compressed key, with the first
        // byte as the least significant.
        val bytes = getPubKey()
        return (bytes[0].unsignedShl(0) or bytes[1].unsignedShl(8) or bytes[2].unsignedShl(16) or bytes[3].unsignedShl(24))
    }

    override fun toString(): String {
        val output = StringBuilder("pub:")

        output.append(Hex.toHexString(pubKeyPoint.getEncoded(true)))
        return output.toString()
    }

    companion object {
        /**
         * Round-trips the point through its compressed encoding, so the stored point comes from
         * decodePoint, as it does for keys made by fromPublicKey.
         */
        private fun normalizePoint(point: ECPoint): ECPoint = Secp256k1.getDomainParams().curve.decodePoint(point.getEncoded(true))
        fun fromPrivateKey(privKey: BigInteger): ECKey {
            val point = Secp256k1.getDomainParams().g.multiply(privKey)
            return ECKey(privKey, normalizePoint(point))
        }

        /**
         * Reads the bytes as an unsigned big-endian integer, so a leading 0x80 byte never makes
         * the key negative.
         */
        fun fromPrivateKeyBytes(privKeyBytes: ByteArray): ECKey = fromPrivateKey(BigInteger(1, privKeyBytes))
        fun fromPublicPoint(pub: ECPoint): ECKey = ECKey(null, pub)
        fun fromPublicKey(pub: ByteArray): ECKey = ECKey(null, Secp256k1.getDomainParams().curve.decodePoint(pub))
    }
}
