package wallet.crypto

import java.security.NoSuchAlgorithmException

import okio.ByteString
import okio.ByteString.Companion.toByteString

import org.spongycastle.jcajce.provider.digest.RIPEMD160

// RIPEMD-160 of the SHA-256 digest of the receiver.
fun ByteString.ripemd160(): ByteString {
    return try {
        // Hashing SHA-256 output first makes this a 20-byte HASH160, not plain RIPEMD-160.
        val digest = RIPEMD160.Digest().digest(sha256().toByteArray())
        digest.toByteString(0, digest.size)
    } catch (e: NoSuchAlgorithmException) {
        // Won't happen
        throw AssertionError(e)
    }
}
