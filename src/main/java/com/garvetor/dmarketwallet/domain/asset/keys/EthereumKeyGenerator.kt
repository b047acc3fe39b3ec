/*
 * Derives Ethereum keys from an HD node using the given derivation path or, if none is set,
 * ethOriginPath. It also turns a hex seed into a 0x-prefixed address at the first child of a path.
 * Only the legacy key fields are filled; the compatibility fields are left null.
 */
package com.garvetor.dmarketwallet.domain.asset.keys

import com.garvetor.dmarketwallet.asset.Derivation
import io.reactivex.Single
import okio.ByteString
import pm.gnosis.crypto.HDNode
import pm.gnosis.crypto.KeyGenerator
import pm.gnosis.utils.addHexPrefix
import pm.gnosis.utils.hexStringToByteArray
import pm.gnosis.utils.toHexString

class EthereumKeyGenerator constructor(private val ethOriginPath: String) : DerivedKeyGenerator() {

    /**
     * Built once per instance on first use, when no usable derivation is supplied.
     */
    private val defaultDerivation by lazy { Derivation(ethOriginPath, null) }

    /**
     * Runs the same master-node, path and child-0 steps as deriveKeys, but returns only the
     * address, never the private key.
     */
    override fun deriveMasterPublicKey(seedPublicKey: String, derivationPath: String?): Single<String> {
        return Single.fromCallable {
            val masterKeys = KeyGenerator.masterNode(ByteString.of(*seedPublicKey.hexStringToByteArray()))
            val usedPath = derivationPath ?: ethOriginPath
            val parentKeys = masterKeys.derive(usedPath)
            // The child's address bytes as hex, without a prefix yet.
            val decodedXpub = parentKeys.deriveChild(0).keyPair.address.toHexString()
            decodedXpub.addHexPrefix()
        }
    }

    override fun deriveKeys(index: Int, hdNode: HDNode, derivation: Derivation): Single<AssetKeys> {
        return Single.fromCallable {
            // Falls back to ethOriginPath when the derivation has no legacy path.
            val path = derivation.legacyDerivationPath ?: ethOriginPath
            // Always the first child of the path; the index is not used.
            val appKeys = hdNode.derive(path).deriveChild(0).keyPair
            with(appKeys) {
                AssetKeys(
                    publicKey = PublicKeys(address.toHexString().addHexPrefix(), null),
                    secretKey = SecretKeys(privKey.toHexString(), null)
                )
            }
        }
    }

    override fun resolveDerivation(derivation: Derivation?): Derivation {
        // A non-null legacy path implies a non-null derivation, so the smart cast holds; otherwise
        // the lazy default is used.
        return if (derivation?.legacyDerivationPath != null) derivation else defaultDerivation
    }
}
