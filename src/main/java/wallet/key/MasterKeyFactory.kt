/*
 * Derives a master key from a seed using HMAC-SHA512, with the seed as the message and "Bitcoin
 * seed" as the key. The first 32 output bytes become the private key and the remaining 32 the
 * second argument. Two zeros and four zero bytes follow.
 */
package wallet.key

import java.io.UnsupportedEncodingException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException

import okio.ByteString
import okio.ByteString.Companion.encodeUtf8

object MasterKeyFactory {
    @Throws(UnsupportedEncodingException::class, NoSuchAlgorithmException::class, InvalidKeyException::class)
    fun fromSeed(seed: ByteString): ExtendedKey {
        val i = seed.hmacSha512("Bitcoin seed".encodeUtf8())
        return ExtendedKey(
            ECKey.fromPrivateKeyBytes(i.substring(0, 32).toByteArray()),
            i.substring(32),
            0,
            0,
            ByteString.of(0, 0, 0, 0)
        )
    }
}
