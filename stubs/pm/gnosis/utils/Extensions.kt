// Stand-in for pm.gnosis.utils (Extensions.kt of gnosis svalinn-kotlin "utils", not served by a
// registry): hex and byte helpers, handing on to web3j's Numeric.
package pm.gnosis.utils

import okio.ByteString
import org.web3j.utils.Numeric
import java.math.BigInteger

private const val HEX_PREFIX = "0x"

/** Lowercase hex without a prefix. */
fun ByteArray.toHexString(): String = Numeric.toHexStringNoPrefix(this)

fun ByteString.bigInt(): BigInteger = BigInteger(1, toByteArray())

/** The number as exactly numBytes bytes, left-padded with zeros. */
fun BigInteger.toBytes(numBytes: Int): ByteArray = Numeric.toBytesPadded(this, numBytes)

/** Hex text, with or without "0x", to bytes; text that is not even-length hex is refused. */
fun String.hexStringToByteArray(): ByteArray {
    val hex = removeHexPrefix()
    require(hex.length % 2 == 0 && hex.all { Character.digit(it, 16) >= 0 }) { "Invalid hex string" }
    return Numeric.hexStringToByteArray(hex)
}

fun String.addHexPrefix(): String = if (startsWith(HEX_PREFIX)) this else HEX_PREFIX + this

fun String.removeHexPrefix(): String = removePrefix(HEX_PREFIX)
