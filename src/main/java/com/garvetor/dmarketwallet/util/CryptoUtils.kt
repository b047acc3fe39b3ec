/*
 * Helpers for a wallet: key and address encoding, BIP32 public derivation, amount unit
 * conversions, input validators and Rx wrappers around Ethereum RPC and Firebase sign-in. Each
 * encoder builds a byte payload in an okio Buffer and passes it to Base58Utils.encodeChecked. Most
 * decimal conversions scale by a shared multiplier and then normalize through removeTrailingZeros.
 * The validators return false on bad input rather than throwing.
 */
package com.garvetor.dmarketwallet.util

import bitcoinlib.util.Base58
import com.google.firebase.auth.FirebaseAuth
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import okio.Buffer
import okio.ByteString.Companion.toByteString
import pm.gnosis.crypto.HDNode
import pm.gnosis.crypto.KeyPair
import pm.gnosis.crypto.utils.Base58Utils
import pm.gnosis.crypto.utils.Curves
import pm.gnosis.crypto.utils.hash160
import pm.gnosis.ethereum.EthGasPrice
import pm.gnosis.ethereum.EthGetTransactionCount
import pm.gnosis.ethereum.rpc.RpcEthereumRepository
import pm.gnosis.model.Solidity
import pm.gnosis.utils.bigInt
import pm.gnosis.utils.hexAsBigInteger
import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode
import kotlin.math.pow
import org.spongycastle.math.ec.FixedPointCombMultiplier

/**
 * toBigInteger truncates, so digits finer than one satoshi are dropped, not rounded.
 */
fun BigDecimal.btcToSatoshi(): BigInteger {
    return multiply(btcToSatoshiMultiplier).toBigInteger()
}

fun BigInteger.satoshiToBtc(): BigDecimal {
    // divide without a rounding mode throws ArithmeticException if the exact quotient has no
    // terminating decimal expansion.
    return toBigDecimal().setScale(8).divide(btcToSatoshiMultiplier).removeTrailingZeros()
}

internal fun BigDecimal.removeTrailingZeros(): BigDecimal {
    // compareTo ignores scale, so 0.000 also maps to zeroAmount; otherwise 1.500 becomes 1.5 and
    // 100 becomes 1E+2.
    return if (compareTo(zeroAmount) == 0) {
        zeroAmount
    } else {
        this.stripTrailingZeros()
    }
}

/**
 * The inner payload is 0x00, 0x14 and the key's hash160, the witness v0 key-hash script; its own
 * hash160 follows the version byte, giving a P2SH-wrapped P2WPKH address.
 */
internal fun ByteArray.p2shAddressFromEcsdaPublicKey(version: Int): String =
    Base58Utils
        .encodeChecked(
            Buffer()
                .writeByte(version)
                .write(
                    Buffer()
                        .writeByte(0)
                        .writeByte(20)
                        .write(toByteString(0, size).hash160())
                        .readByteString()
                        .hash160()
                )
                .readByteString()
        )

/**
 * The payload is one version byte followed by the 20-byte hash160 of the whole key.
 */
internal fun ByteArray.addressFromEcsdaPublicKey(version: Int): String =
    Base58Utils
        .encodeChecked(
            Buffer()
                .writeByte(version)
                .write(toByteString(0, size).hash160())
                .readByteString()
        )

/**
 * The trailing 0x01 is the WIF flag for a compressed public key.
 */
internal fun ByteArray.ecdsaPrivateKeyToWif(version: Int): String =
    Base58Utils.encodeChecked(
        Buffer().writeByte(version)
            .write(this)
            .writeByte(1)
            .readByteString()
    )

/**
 * BIP32 serialization: a 4-byte version, a depth byte, the parent fingerprint, a 4-byte index, the
 * chain code and the public key; writeByte keeps only depth's low 8 bits.
 */
internal fun HDNode.toExtendedPublicKey(version: Int): String =
    Base58Utils.encodeChecked(
        Buffer()
            .writeInt(version)
            .writeByte(depth)
            .write(parentFingerprint)
            .writeInt(index.toInt())
            .write(chainCode)
            .write(keyPair.pubKey)
            .readByteString()
    )

/**
 * Non-hardened BIP32 derivation: HMAC-SHA512 of the parent public key and the 4-byte index, keyed
 * with the chain code. The left 32 bytes times G, added to the parent point, give the child key,
 * and the right 32 bytes become its chain code.
 */
internal fun HDNode.derivePublicChild(index: Long): HDNode {
    val parentPublicKey = publicKey()
    val i = Buffer()
        .write(parentPublicKey)
        .writeInt(index.toInt())
        .hmacSha512(chainCode)
    try {
        val il = i.substring(0, 32).bigInt()
        val secp256k1 = Curves
        val realIl = if (il.bitLength() > secp256k1.SECP256K1.n.bitLength()) il.mod(secp256k1.SECP256K1.n) else il
        val pubPoint = FixedPointCombMultiplier()
            .multiply(secp256k1.SECP256K1.g, realIl)
            .add(secp256k1.SECP256K1.curve.decodePoint(parentPublicKey.toByteArray()))
        // The child holds only a public key, so further derivation from it must go through this
        // function too.
        val child = KeyPair.fromPublicOnly(pubPoint)
        return HDNode(
            child,
            i.substring(32),
            depth + 1,
            index,
            fingerprint().substring(0, 4)
        )
    } catch (e: Exception) {
        // The derived key was not usable, so the next index is tried
        return derivePublicChild(index + 1)
    }
}

/**
 * Accepts exactly 64 lowercase hex characters; uppercase or a 0x prefix fails.
 */
internal fun String.isPublicKey(): Boolean {
    return this.matches(Regex("^[a-f0-9]{64}$"))
}

internal fun String.toMnemonicWordList(): List<String> {
    // A double space yields an empty word in the list.
    return this.split(" ")
}

internal fun String.Companion.fromMnemonicWordList(wordList: List<String>): String {
    // reduce throws UnsupportedOperationException on an empty list.
    return wordList.reduce { acc, word -> "$acc $word" }
}

internal fun String.Companion.emptyInstance(): String {
    return ""
}

internal fun RpcEthereumRepository.getGasPrice(): Observable<BigInteger> {
    return request(EthGasPrice())
        .map { it.checkedResult() }
}

internal fun RpcEthereumRepository.getTransactionCount(address: Solidity.Address): Observable<BigInteger> {
    return request(EthGetTransactionCount(address))
        .map { it.checkedResult() }
}

internal fun BigInteger.weiToGwei(): BigDecimal {
    return toBigDecimal().setScale(18).divide(ethGweiToWeiMultiplier).removeTrailingZeros()
}

internal fun BigDecimal.gweiToEther(): BigDecimal {
    // divide keeps the receiver's scale of 18, so the result is rounded to 18 decimal places;
    // setScale(18) throws if the input has more fractional digits.
    return setScale(18).divide(ethEtherToGweiMultiplier, RoundingMode.HALF_EVEN).removeTrailingZeros()
}

internal fun BigDecimal.gweiToWei(): BigInteger {
    // Fractional wei are truncated.
    return multiply(ethGweiToWeiMultiplier).toBigInteger()
}

/**
 * Rounds up to whole KiB: 1500 bytes gives 1.46484375, so 2; 2048 gives 2; 0 gives 0.
 */
internal fun bytesToKib(bytes: Int): BigInteger {
    return (bytes.toDouble() / 1024.0)
        .toString()
        .toBigDecimal()
        .setScale(0, RoundingMode.UP)
        .toBigInteger()
}

internal fun secondsToMillis(seconds: Long): Long {
    return seconds * 1000L
}

/**
 * Cheap checks run first: length, Base58 alphabet and first character. The checksum decode runs
 * last.
 */
internal fun String.isValidBitcoinAddress(): Boolean {
    if (isBlank() || length !in (26..35)) {
        return false
    }
    if (!Base58.isBase58(this)) {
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
    // A bad checksum or decode failure yields false, not an exception.
    return try {
        Base58.decodeChecked(this).isNotEmpty()
    } catch (e: Exception) {
        false
    }
}


internal fun BigDecimal.usdRound(): BigDecimal {
    // Below the limit, rounding is always up, so 0.001 becomes 0.01 and a nonzero amount never
    // shows as 0.00.
    return if (this >= usdHalfRoundingLimit) {
        setScale(2, RoundingMode.HALF_UP)
    } else {
        setScale(2, RoundingMode.UP)
    }
}

internal fun String.toGarvetorBalance(): BigDecimal {
    // The text is a whole count of 1e-8 units: "150000000" gives 1.5. Non-integer text throws
    // NumberFormatException.
    return BigDecimal.valueOf(toLong(), 8).removeTrailingZeros()
}

internal fun BigDecimal.toAssetBalance(scale: Int): BigInteger {
    // A non-positive scale leaves the amount unscaled, and toBigInteger truncates any fraction.
    val factor = if (scale > 0) {
        unitBase.pow(scale)
    } else {
        BigDecimal.ONE
    }
    return this.multiply(factor).toBigInteger()
}

internal fun BigDecimal.toExplorerRestApiAmount(): String {
    // toPlainString avoids exponent form: 0.5 becomes 5E+7 after stripping, printed as "50000000".
    return multiply(BigDecimal.valueOf(100_000_000L)).removeTrailingZeros().toPlainString()
}

/**
 * "m/44'/0'/0'" and a lone "m" pass. An empty string fails because its only segment is not "m".
 */
internal fun String.isValidDerivationPath(): Boolean {
    this.split("/").forEachIndexed { index, item ->
        if (index == 0) {
            if (item != "m") {
                return false
            }
        } else {
            // The hardened mark is removed before the range check. An empty or non-numeric
            // segment, as in "m/", returns false.
            val segment = item.replace("'", "").toLongOrNull() ?: return false
            // Each index must fit below 2^31 once the hardened mark is removed.
            if (segment >= (1L shl 31)) {
                return false
            }
        }
    }
    return true
}

/**
 * "12345" with scale 2 gives 123.45. setScale throws ArithmeticException if the quotient needs
 * more digits than scale, as with "1.5" and scale 0.
 */
internal fun String.toScaledBigDecimal(scale: Int): BigDecimal =
    BigDecimal(this).divide(BigDecimal.valueOf(10.0.pow(scale.toDouble()))).setScale(scale)

internal fun String.toSolidityAddress(): Solidity.Address = Solidity.Address(this.hexAsBigInteger())

internal fun booleanToInt(value: Boolean): Int = if (value) 1 else 0

/**
 * Any nonzero value counts as true.
 */
internal fun intToBoolean(value: Int): Boolean = value != 0

internal fun CharSequence?.containsText(other: CharSequence, ignoreCase: Boolean = false): Boolean {
    // A null receiver yields false.
    return this?.contains(other = other, ignoreCase = ignoreCase) ?: false
}

/**
 * Does nothing for null or already disposed instances.
 */
internal fun Disposable?.disposeQuietly() = this?.let { if (!it.isDisposed) it.dispose() }

/**
 * The task's own failure cause is replaced by a generic exception. No cancellable is set on the
 * emitter, so disposing does not remove the listener.
 */
internal fun FirebaseAuth.signInAnonymouslyAsync(): Completable =
    Completable.create { emitter ->
        signInAnonymously().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                emitter.onComplete()
            } else {
                emitter.onError(Exception("Cannot login to Firebase"))
            }
        }
    }
