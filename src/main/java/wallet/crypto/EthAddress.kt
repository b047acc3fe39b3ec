/*
 * Derives a 20-byte address from the last 20 bytes of the input's Keccak-256 hash.
 */
package wallet.crypto

import java.util.Arrays

object EthAddress {
    fun toAddress(input: ByteArray): ByteArray {
        val hash = Keccak256.hash(input)
        return Arrays.copyOfRange(hash, 12, hash.size)        // Last 20 bytes.
    }
}
