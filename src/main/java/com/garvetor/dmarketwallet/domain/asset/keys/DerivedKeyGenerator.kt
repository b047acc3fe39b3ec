/*
 * Base for key managers whose keys come from an HD tree built from a hex seed. deriveAssetKeys
 * builds the master node, asks the subclass to pick a derivation, then has the subclass derive the
 * keys from that node. Signing treats the unsigned payload as a web3j raw transaction.
 */
package com.garvetor.dmarketwallet.domain.asset.keys

import com.garvetor.dmarketwallet.asset.Derivation
import com.garvetor.dmarketwallet.asset.UnsignedData
import io.reactivex.Single
import okio.ByteString
import pm.gnosis.crypto.HDNode
import pm.gnosis.crypto.KeyGenerator
import pm.gnosis.utils.hexStringToByteArray
import org.web3j.crypto.Credentials
import org.web3j.crypto.RawTransaction
import org.web3j.crypto.TransactionEncoder
import org.web3j.utils.Numeric

abstract class DerivedKeyGenerator : BaseKeysManager() {
    override fun deriveAssetKeys(id: Int, seed: String, derivations: Derivation?): Single<AssetKeys> {
        // The hex seed is decoded to bytes for the master node, and decoding errors surface as the
        // Single's error. resolveDerivation runs only after the node exists, inside flatMap.
        return Single.fromCallable { KeyGenerator.masterNode(ByteString.of(*seed.hexStringToByteArray())) }
            .flatMap { hdNode -> deriveKeys(id, hdNode, resolveDerivation(derivations)) }
    }

    override fun signData(unsignedData: UnsignedData<*>, secretKey: String): Single<String> {
        return Single.fromCallable {
            // A payload that is not a RawTransaction throws ClassCastException, which fromCallable
            // emits as an error.
            val rawTransaction = unsignedData.data as RawTransaction
            Numeric.toHexString(TransactionEncoder.signMessage(rawTransaction, Credentials.create(secretKey)))
        }
    }

    /**
     * Must return a non-null derivation even when the caller passes none.
     */
    protected abstract fun resolveDerivation(derivation: Derivation?): Derivation

    /**
     * Receives the derivation already passed through resolveDerivation.
     */
    protected abstract fun deriveKeys(index: Int, hdNode: HDNode, derivation: Derivation): Single<AssetKeys>
}
