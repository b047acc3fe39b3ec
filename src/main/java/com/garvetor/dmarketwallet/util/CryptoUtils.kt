package com.garvetor.dmarketwallet.util

import com.google.firebase.auth.FirebaseAuth
import f.b.m_2
import j.e_2
import j.h_2
import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode
import kotlin.math.pow
import org.spongycastle.math.ec.FixedPointCombMultiplier

fun BigDecimal.btcToSatoshi(): BigInteger {
    return multiply(btcToSatoshiMultiplier).toBigInteger()
}

fun BigInteger.satoshiToBtc(): BigDecimal {
    // Dividing without a rounding mode throws ArithmeticException when the quotient has no exact
    // decimal form.
    return toBigDecimal().setScale(8).divide(btcToSatoshiMultiplier).removeTrailingZeros()
}

internal fun BigDecimal.removeTrailingZeros(): BigDecimal {
    // compareTo ignores scale, so 0, 0.0 and 0.00000000 all map to the same zeroAmount.
    return if (compareTo(zeroAmount) == 0) {
        zeroAmount
    } else {
        this.stripTrailingZeros()
    }
}

internal fun ByteArray.p2shAddressFromEcsdaPublicKey(version: Int): String =
    l.a.a.e.a_2
        .c(
            e_2()
                .g1(version)
                .d1(
                    l.a.a.e.b_2.a(
                        e_2()
                            .g1(0)
                            .g1(20)
                            .d1(l.a.a.e.b_2.a(h_2.d(this, 0, size)))
                            .R0()
                    )
                )
                .R0()
        )

internal fun ByteArray.addressFromEcsdaPublicKey(version: Int): String =
    l.a.a.e.a_2
        .c(
            e_2()
                .g1(version)
                .d1(l.a.a.e.b_2.a(h_2.d(this, 0, size)))
                .R0()
        )

internal fun ByteArray.ecdsaPrivateKeyToWif(version: Int): String =
    l.a.a.e.a_2.c(
        e_2().g1(version)
            .e1(this)
            .g1(1)
            .R0()
    )

internal fun l.a.a.a_2.toExtendedPublicKey(version: Int): String =
    l.a.a.e.a_2.c(
        e_2()
            .j1(version)
            .g1(f())
            .d1(i())
            .j1(g().toInt())
            .d1(e())
            .e1(h().e())
            .R0()
    )

internal fun l.a.a.a_2.derivePublicChild(index: Long): l.a.a.a_2 {
    val parentPublicKey = k()
    val i = e_2()
        .d1(parentPublicKey)
        .j1(index.toInt())
        .K0(e())
    try {
        val il = l.a.g.a_2.d(i.Y(0, 32))
        val secp256k1 = l.a.a.e.c_2
        val realIl = if (il.bitLength() > secp256k1.a().d().bitLength()) il.mod(secp256k1.a().d()) else il
        val pubPoint = FixedPointCombMultiplier()
            .multiply(secp256k1.a().b(), realIl)
            .a(secp256k1.a().a().j(parentPublicKey.f0()))
        val child = l.a.a.c_2.d(pubPoint)
        return l.a.a.a_2(
            child,
            i.Y(32),
            f() + 1,
            index,
            c().Y(0, 4)
        )
    } catch (e: Exception) {
        // The derived key was not usable, so the next index is tried
        return derivePublicChild(index + 1)
    }
}

internal fun String.isPublicKey(): Boolean {
    // Uppercase hex is rejected.
    return this.matches(Regex("^[a-f0-9]{64}$"))
}

internal fun String.toMnemonicWordList(): List<String> {
    // An empty string gives [""], and repeated spaces give empty entries.
    return this.split(" ")
}

internal fun String.Companion.fromMnemonicWordList(wordList: List<String>): String {
    // reduce throws NoSuchElementException on an empty list, unlike joinToString(" ").
    return wordList.reduce { acc, word -> "$acc $word" }
}

internal fun String.Companion.emptyInstance(): String {
    return ""
}

internal fun l.a.b.o.b_2.getGasPrice(): m_2<BigInteger> {
    return c(l.a.b.i_2())
        .J { l.a.b.k_2.b(it, null, 1, null) }
}

internal fun l.a.b.o.b_2.getTransactionCount(address: l.a.e.a_2): m_2<BigInteger> {
    return c(l.a.b.j_2(address))
        .J { l.a.b.k_2.b(it, null, 1, null) }
}

internal fun BigInteger.weiToGwei(): BigDecimal {
    return toBigDecimal().setScale(18).divide(ethGweiToWeiMultiplier).removeTrailingZeros()
}

internal fun BigDecimal.gweiToEther(): BigDecimal {
    // setScale(18) has no rounding mode, so it throws if the amount has more than 18 fractional
    // digits.
    return setScale(18).divide(ethEtherToGweiMultiplier, RoundingMode.HALF_EVEN).removeTrailingZeros()
}

internal fun BigDecimal.gweiToWei(): BigInteger {
    return multiply(ethGweiToWeiMultiplier).toBigInteger()
}

internal fun bytesToKib(bytes: Int): BigInteger {
    // The result is rounded up, so 1500 bytes gives 1.46484375, which becomes 2, and 0 bytes stays
    // 0.
    return (bytes.toDouble() / 1024.0)
        .toString()
        .toBigDecimal()
        .setScale(0, RoundingMode.UP)
        .toBigInteger()
}

internal fun secondsToMillis(seconds: Long): Long {
    return seconds * 1000L
}

internal fun String.isValidBitcoinAddress(): Boolean {
    if (isBlank() || length !in (26..35)) {
        return false
    }
    if (!n.a.a.e.f_2.a(this)) {
        return false
    }
    // Allowed first characters for key-hash and script-hash addresses
    val head = if (isTestnet) {
        listOf('m', 'n')
    } else {
        listOf('1')
    }
    val tail = if (isTestnet) {
        listOf('2')
    } else {
        listOf('3')
    }
    val firstChar = get(0)
    if (!head.contains(firstChar) && !tail.contains(firstChar)) {
        return false
    }
    // A decode that throws counts as an invalid address.
    return try {
        n.a.a.e.b_2.a(this).isNotEmpty()
    } catch (e: Exception) {
        false
    }
}


internal fun BigDecimal.usdRound(): BigDecimal {
    // Below the limit, amounts always round up, so 0.001 becomes 0.01 and a nonzero amount never
    // shows as 0.00.
    return if (this >= usdHalfRoundingLimit) {
        setScale(2, RoundingMode.HALF_UP)
    } else {
        setScale(2, RoundingMode.UP)
    }
}

internal fun String.toGarvetorBalance(): BigDecimal {
    // The string is a whole count with 8 implied decimals, so "150000000" gives 1.5. Non-integer
    // text throws NumberFormatException.
    return BigDecimal.valueOf(toLong(), 8).removeTrailingZeros()
}

internal fun BigDecimal.toAssetBalance(scale: Int): BigInteger {
    val factor = if (scale > 0) {
        unitBase.pow(scale)
    } else {
        BigDecimal.ONE
    }
    // toBigInteger drops any fraction left after scaling.
    return this.multiply(factor).toBigInteger()
}

internal fun BigDecimal.toExplorerRestApiAmount(): String {
    // For example, 0.5 gives "50000000". toPlainString avoids exponent output such as "5E+7".
    return multiply(BigDecimal.valueOf(100_000_000L)).removeTrailingZeros().toPlainString()
}

internal fun String.isValidDerivationPath(): Boolean {
    this.split("/").forEachIndexed { index, item ->
        if (index == 0) {
            if (item != "m") {
                return false
            }
        } else {
            // The hardened mark is removed before the range check. An empty or non-numeric
            // segment, as in "m/", throws instead of returning false.
            val segment = item.replace("'", "").toLong()
            // Each index must be below 2^31 = 2147483648.
            if (segment >= (1L shl 31)) {
                return false
            }
        }
    }
    return true
}

internal fun String.toScaledBigDecimal(scale: Int): BigDecimal =
    BigDecimal(this).divide(BigDecimal.valueOf(10.0.pow(scale.toDouble()))).setScale(scale)

internal fun String.toSolidityAddress(): l.a.e.a_2 = l.a.e.a_2(l.a.g.c_2.b(this))

internal fun booleanToInt(value: Boolean): Int = if (value) 1 else 0

internal fun intToBoolean(value: Int): Boolean = value != 0

internal fun CharSequence?.containsText(other: CharSequence, ignoreCase: Boolean = false): Boolean {
    return this?.contains(other = other, ignoreCase = ignoreCase) ?: false
}

internal fun f.b.y.b_2?.disposeQuietly() = this?.let { if (!it.f()) it.dispose() }

internal fun FirebaseAuth.signInAnonymouslyAsync(): f.b.b_2 =
    f.b.b_2.h { emitter ->
        d().b { task ->
            if (task.q()) {
                emitter.a()
            } else {
                emitter.b(Exception("Cannot login to Firebase"))
            }
        }
    }
