// Stand-in for the native "tweetnacl" library (a JNI build of TweetNaCl that the app loaded with
// System.loadLibrary; no build of it is served). Ed25519 signing keys and detached signatures in
// TweetNaCl's layout, computed by net.i2p.crypto:eddsa.
package tweetnacl

import net.i2p.crypto.eddsa.EdDSAEngine
import net.i2p.crypto.eddsa.EdDSAPrivateKey
import net.i2p.crypto.eddsa.spec.EdDSANamedCurveTable
import net.i2p.crypto.eddsa.spec.EdDSAPrivateKeySpec
import java.security.MessageDigest

object TweetNaCl {
    private val ed25519 = EdDSANamedCurveTable.getByName(EdDSANamedCurveTable.ED_25519)

    /**
     * crypto_sign_seed_keypair: fills the 32-byte public key and the 64-byte secret key (seed
     * followed by the public key) from a 32-byte seed. Returns 0 on success, -1 on bad sizes.
     */
    fun cryptoSignSeedKeypair(seed: ByteArray, publicKey: ByteArray, secretKey: ByteArray): Int {
        if (seed.size != 32 || publicKey.size != 32 || secretKey.size != 64) return -1
        val a = EdDSAPrivateKeySpec(seed, ed25519).a.toByteArray()
        System.arraycopy(a, 0, publicKey, 0, 32)
        System.arraycopy(seed, 0, secretKey, 0, 32)
        System.arraycopy(a, 0, secretKey, 32, 32)
        return 0
    }

    /**
     * crypto_sign, detached: fills the 64-byte signature of the message made with the 64-byte
     * secret key. Returns 0 on success, -1 on bad sizes.
     */
    fun cryptoSignDetached(message: ByteArray, secretKey: ByteArray, signature: ByteArray): Int {
        if (secretKey.size != 64 || signature.size != 64) return -1
        val engine = EdDSAEngine(MessageDigest.getInstance(ed25519.hashAlgorithm))
        engine.initSign(EdDSAPrivateKey(EdDSAPrivateKeySpec(secretKey.copyOfRange(0, 32), ed25519)))
        engine.update(message)
        System.arraycopy(engine.sign(), 0, signature, 0, 64)
        return 0
    }
}
