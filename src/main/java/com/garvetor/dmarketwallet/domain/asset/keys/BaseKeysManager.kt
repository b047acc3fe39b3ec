/*
 * Subclasses must derive asset keys and sign data. The derivation methods return an error Single
 * unless a subclass overrides them.
 */
package com.garvetor.dmarketwallet.domain.asset.keys

import com.garvetor.dmarketwallet.asset.coin.SyncMode
import com.garvetor.dmarketwallet.asset.Derivation
import com.garvetor.dmarketwallet.asset.UnsignedData
import androidx.collection.LongSparseArray
import io.reactivex.Single

abstract class BaseKeysManager {

    /**
     * Defaults to true, which matches the receive-address default below that points callers to the
     * public key.
     */
    open val usesPublicKeyAsAddress = true
    open val derivationEnabled = false
    abstract fun deriveAssetKeys(id: Int, seed: String, derivations: Derivation?) : Single<AssetKeys>

    /**
     * Like the other open derivation methods, this reports lack of support through the returned
     * Single instead of throwing, so callers see the failure only on subscription.
     */
    open fun deriveMasterPublicKey(seedPublicKey: String, derivationPath: String?) : Single<String> {
        return Single.error(Exception("Derivation is not supported"))
    }

    open fun deriveAddresses(id: Int, addressType: SyncMode, publicKey: String, start: Long, endExclusive: Long): Single<List<String>> {
        return Single.error(Exception("Derivation is not supported"))
    }


    open fun getReceiveAddress(id: Int, addressType: SyncMode, publicKey: String): Single<String> {
        return Single.error(Exception("Use public key as receive address"))
    }

    open fun deriveIndexedKeys(walletId:Int, addressType: SyncMode, seed: String, indexes: Iterable<Long>, derivationPath: String?): Single<LongSparseArray<DerivedAssetKeys>> {
        return Single.error(Exception("Derivation is not supported"))
    }

    abstract fun signData(unsignedData: UnsignedData<*>, secretKey: String): Single<String>

}
