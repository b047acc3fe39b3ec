/*
 * Computes a 256-bit Keccak digest of a byte array, creating a new digest on each call so that
 * calls share no state.
 */
package wallet.crypto

import org.spongycastle.crypto.digests.KeccakDigest

object Keccak256 {
    private val bitLength = 256

    private fun ByteArray.hashWith(digest: KeccakDigest): ByteArray {
        val result = ByteArray(digest.digestSize)
        // For an empty input, no update is made, and the result is the digest of the empty
        // message.
        if (this.isNotEmpty()) {
            digest.update(this, 0, this.size)
        }
        digest.doFinal(result, 0)
        return result
    }

    fun hash(message: ByteArray) = message.hashWith(KeccakDigest(bitLength))
}
