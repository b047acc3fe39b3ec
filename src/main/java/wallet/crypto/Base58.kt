/*
 * Encodes bytes as Base58 text, optionally with a four-byte checksum appended first. encode reads
 * the bytes as one unsigned big-endian number and emits base-58 digits. It then adds one '1' for
 * each leading zero byte, because those bytes do not change the number's value. encodeWithChecksum
 * passes its input through appendChecksum before encoding.
 */
package wallet.crypto

import java.math.BigInteger

import okio.ByteString
import okio.ByteString.Companion.toByteString

object Base58 {
    private val ALPHABET = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz".toCharArray()
    private val BIG_58 = BigInteger.valueOf(58)

    /**
     * The checksum is the first 4 bytes of SHA-256 applied twice, placed after the data.
     */
    private fun appendChecksum(data: ByteString): ByteString = data.sha256().sha256().let { checksum ->
        ByteArray(data.size + 4).also {
            System.arraycopy(data.toByteArray(), 0, it, 0, data.size)
            System.arraycopy(checksum.toByteArray(), 0, it, data.size, 4)
        }.toByteString(0, data.size + 4)
    }

    fun encode(source: ByteString): String {
        val length = source.size
        if (length == 0) return ""
        var num: BigInteger
        try {
            num = BigInteger(1, source.toByteArray())
        } catch (e: NumberFormatException) {
            return ""
        }

        val resultSB = StringBuilder()
        // Digits come out least significant first, so the builder is reversed at the end. For
        // [0x00, 0x3A], 58 gives '1' then '2', the leading zero adds '1', and the result is "121".
        while (num > BigInteger.ZERO) {
            val both = num.divideAndRemainder(BIG_58)
            num = both[0]
            val remainder = both[1]
            resultSB.append(ALPHABET[remainder.toInt()])
        }

        for (i in 0 until length) {
            if (source[i].toInt() != 0) break
            resultSB.append('1')
        }

        return resultSB.reverse().toString()
    }

    fun encodeWithChecksum(data: ByteString): String {
        return encode(appendChecksum(data))
    }
}
