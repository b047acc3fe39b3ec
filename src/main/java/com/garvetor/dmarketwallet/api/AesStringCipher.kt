/*
 * Encrypts and decrypts strings with AES in CBC mode with block padding, using the SHA-256 digest
 * of a password as the key. fetchHistory encrypts and fetchRate decrypts; each wraps a Callable
 * task in a Single, so the work runs only when subscribed and any exception reaches the subscriber
 * as an error. Both tasks get their cipher from buildCipher and differ only in direction and IV.
 * Encryption appends a random 16-byte IV to the cipher text and hex-encodes the result, and
 * decryption splits that same layout back apart.
 */
package com.garvetor.dmarketwallet.api

import io.reactivex.Single
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.concurrent.Callable
import org.spongycastle.crypto.BufferedBlockCipher
import org.spongycastle.crypto.engines.AESEngine
import org.spongycastle.crypto.modes.CBCBlockCipher
import org.spongycastle.crypto.paddings.PaddedBufferedBlockCipher
import org.spongycastle.crypto.params.KeyParameter
import org.spongycastle.crypto.params.ParametersWithIV
import org.spongycastle.util.encoders.Hex

class AesStringCipher : ExchangeApi {

    override fun fetchHistory(decoded: String, password: String) =
            Single.fromCallable(EncryptTask(decoded, password))

    override fun fetchRate(encoded: String, password: String) =
            Single.fromCallable(DecryptTask(encoded, password))

    private class DecryptTask(
            private val encoded: String,
            private val password: String
    ) : Callable<String> {

        override fun call(): String {

            // The last 16 bytes of the payload carry the IV
            val encodedData = Hex.decode(encoded)
            // A payload shorter than 16 bytes gives copyOf a negative size, which throws before
            // any decryption.
            val cipherText = encodedData.copyOf(encodedData.size - 16)
            val iv = encodedData.copyOfRange(encodedData.size - 16, encodedData.size)

            val inCipher = buildCipher(
                    false,
                    password,
                    iv
            )

            // When decrypting, this is only an upper bound, because padding is removed in doFinal.
            // For example, 32 bytes of cipher text gets a 32-byte buffer, but the plaintext may be
            // 20 bytes.
            val outputLength = inCipher.getOutputSize(cipherText.size)
            var output = ByteArray(outputLength)

            val len1 = inCipher.processBytes(cipherText, 0, cipherText.size, output, 0)
            // doFinal strips the padding and throws if the padding is invalid, as a wrong password
            // or altered data usually makes it.
            val len2 = inCipher.doFinal(output, len1)

            val length = len1 + len2
            check(length >= 0) { "Output length is negative" }
            if (length < outputLength) {
                output = output.copyOf(length)
            }
            // Decodes with the platform default charset, matching the toByteArray call in
            // EncryptTask.
            return String(output)
        }
    }

    private class EncryptTask(
            private val encoded: String,
            private val password: String
    ) : Callable<String> {
        override fun call(): String {
            val decoded = encoded.toByteArray()
            // A fresh IV on each call makes repeated encryptions of the same text differ.
            val iv = ByteArray(16)
            SecureRandom().nextBytes(iv)

            val inCipher = buildCipher(
                    true,
                    password,
                    iv
            )

            // When encrypting, the size is exact and padding always adds bytes. For example, 5
            // bytes become 16 and 16 bytes become 32.
            val outLength = inCipher.getOutputSize(decoded.size)
            val cipherText = ByteArray(outLength)
            val len1 = inCipher.processBytes(
                    decoded, 0,
                    decoded.size, cipherText, 0
            )
            val len2 = inCipher.doFinal(cipherText, len1)

            val length = len1 + len2
            check(length == outLength) {
                "Output length does not match expected length"
            }

            // Cipher text followed by the IV, hex encoded
            val result = ByteArray(length + 16)
            // The cipher text comes first and the IV last, the order DecryptTask relies on when it
            // splits the payload.
            System.arraycopy(cipherText, 0, result, 0, length)
            System.arraycopy(iv, 0, result, length, iv.size)

            return Hex.toHexString(result)
        }
    }

    companion object {
        private fun buildCipher(
                encrypt: Boolean,
                password: String,
                iv: ByteArray
        ): BufferedBlockCipher {

            // AES key is the SHA-256 digest of the password
            val messageDigest = MessageDigest.getInstance("SHA-256").apply {
                update(password.toByteArray())
            }
            // digest writes all 32 bytes of the hash into this buffer, which gives a 256-bit AES
            // key.
            val key = ByteArray(32).also {
                messageDigest.digest(it, 0, 32)
            }

            val inCipher = PaddedBufferedBlockCipher(
                    CBCBlockCipher(AESEngine())
            ).also {
                it.init(encrypt, ParametersWithIV(KeyParameter(key), iv))
            }
            return inCipher
        }
    }
}
