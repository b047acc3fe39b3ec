// Stand-in for pm.gnosis.utils (NumberUtils.kt of gnosis svalinn-kotlin "utils", not served by a
// registry): number parsing and Ethereum address checks.
package pm.gnosis.utils

import pm.gnosis.model.Solidity
import java.math.BigInteger

private val MAX_ADDRESS: BigInteger = BigInteger.ONE.shiftLeft(160).subtract(BigInteger.ONE)

fun String.hexAsBigInteger(): BigInteger = BigInteger(removePrefix("0x"), 16)

/** "0x" followed by the lowercase hex digits of the number. */
fun BigInteger.toHexString(): String = toString(16).addHexPrefix()

fun BigInteger.isValidEthereumAddress(): Boolean = signum() >= 0 && this <= MAX_ADDRESS

fun String.asEthereumAddress(): Solidity.Address? =
    try {
        hexAsBigInteger().takeIf { it.isValidEthereumAddress() }?.let { Solidity.Address(it) }
    } catch (e: NumberFormatException) {
        null
    }

fun String.isValidEthereumAddress(): Boolean = asEthereumAddress() != null
