package wallet.core.util

import java.math.BigInteger

object BigIntegerUtils {

    /**
     * The magnitude of a non-negative number as exactly [length] bytes, left-padded with zeros.
     * The sign byte that BigInteger.toByteArray may add is dropped; a number that needs more than
     * [length] bytes is refused.
     */
    fun toBytesPadded(value: BigInteger, length: Int): ByteArray {
        require(value.signum() >= 0) { "Negative numbers have no unsigned encoding" }
        val bytes = value.toByteArray()
        val start = if (bytes.size > 1 && bytes[0].toInt() == 0) 1 else 0
        val size = bytes.size - start
        require(size <= length) { "Number does not fit into $length bytes" }
        return ByteArray(length).also { System.arraycopy(bytes, start, it, length - size, size) }
    }
}
