/*
 * Key manager for asset types with no key support. Its key derivation and signing both return a
 * failed Single instead of throwing.
 */
package com.garvetor.dmarketwallet.domain.asset.keys

import com.garvetor.dmarketwallet.asset.Derivation
import com.garvetor.dmarketwallet.asset.UnsignedData
import io.reactivex.Single

class UnsupportedAssetKeyGenerator : BaseKeysManager() {
    /**
     * The error reaches the caller only on subscription, not when this method is called.
     */
    override fun deriveAssetKeys(index: Int, seed: String, derivation: Derivation?): Single<AssetKeys> {
        return Single.error(IllegalStateException("Cannot generate key pair for unsupported asset type"))
    }

    /**
     * It fails whatever payload or key is passed in.
     */
    override fun signData(unsignedData: UnsignedData<*>, secretKey: String): Single<String> {
        return Single.error(IllegalStateException("Cannot sign message for unsupported asset type"))
    }
}
