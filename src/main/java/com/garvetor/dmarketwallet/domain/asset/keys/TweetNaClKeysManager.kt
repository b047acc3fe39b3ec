package com.garvetor.dmarketwallet.domain.asset.keys

import com.garvetor.dmarketwallet.asset.Derivation
import com.garvetor.dmarketwallet.asset.UnsignedData
import io.reactivex.Single
import org.spongycastle.util.encoders.Hex
import java.security.MessageDigest
import tweetnacl.TweetNaCl

/**
 * TweetNacl keys generator manager
 */
class TweetNaClKeysManager : BaseKeysManager() {

    /**
     * Generate keypair from 32-byte seed
     * @param seedBytes The 32-byte seed value from which to generate a key pair
     * @param publicKeyBytes Store location for the generated public key
     * @param secretKeyBytes Store location for generated secret key
     * @return 0 on success, non-zero on error
     */
    private fun nativeGenerateKeyPairFromSeed(seedBytes: ByteArray, publicKeyBytes: ByteArray, secretKeyBytes: ByteArray): Int =
        TweetNaCl.cryptoSignSeedKeypair(seedBytes, publicKeyBytes, secretKeyBytes)

    /**
     * Signs a message using the signer's secret key
     *
     * @param messageBytes   The message to sign
     * @param secretKeyBytes The sender's secret key
     * @param signatureBytes store location for signature
     * @return 0 on success, non-zero on error
     */
    private fun nativeSign(messageBytes: ByteArray, secretKeyBytes: ByteArray, signatureBytes: ByteArray): Int =
        TweetNaCl.cryptoSignDetached(messageBytes, secretKeyBytes, signatureBytes)

    /**
     * walletId and derivation are ignored: the same seed string always yields the same keypair.
     */
    override fun deriveAssetKeys(walletId:Int, seed: String, derivation: Derivation?): Single<AssetKeys> {
        return Single.fromCallable {
            val digestSHA256 = MessageDigest.getInstance("SHA-256")
            // Hashing gives exactly the 32 bytes the native call expects, whatever the seed
            // length; Kotlin's toByteArray encodes as UTF-8.
            val seedBytes = digestSHA256.digest(seed.toByteArray())

            // Output buffers filled in place by the native call: 32-byte public key, 64-byte
            // secret key.
            val publicKey = ByteArray(32) { 0 }
            val secretKey = ByteArray(64) { 0 }

            val generateKeyPairStatusCode = nativeGenerateKeyPairFromSeed(seedBytes, publicKey, secretKey)
            // A non-zero status means the buffers cannot be relied on, so the Single fails with
            // KeysException instead of emitting keys.
            if (generateKeyPairStatusCode != 0) {
                throw KeysException()
            }

            AssetKeys(
                PublicKeys(
                    Hex.toHexString(publicKey), null
                ),
                SecretKeys(Hex.toHexString(secretKey), null)
            )
        }
    }

    override fun signData(unsignedData: UnsignedData<*>, secretKey: String): Single<String> {
        return Single.fromCallable {
            // data must be a hex String; another type throws ClassCastException, which
            // fromCallable delivers as the Single's error.
            val messageBytes = Hex.decode(unsignedData.data as String)
            val secretKeyBytes = Hex.decode(secretKey)
            // Filled in place by nativeSign with a 64-byte signature.
            val signature = ByteArray(64) { 0 }
            val signStatusCode = nativeSign(messageBytes, secretKeyBytes, signature)
            if (signStatusCode != 0) {
                throw KeysException()
            }
            Hex.toHexString(signature)
        }
    }
}
