package com.garvetor.dmarketwallet.domain.asset.keys

import com.garvetor.dmarketwallet.asset.Derivation
import com.garvetor.dmarketwallet.asset.UnsignedData
import io.reactivex.Single
import org.web3j.crypto.Credentials
import org.web3j.crypto.RawTransaction
import org.web3j.crypto.TransactionEncoder
import org.web3j.utils.Numeric

abstract class DerivedKeyGenerator : BaseKeysManager() {
    /**
     * Seed parsing runs inside the callable, so a malformed seed errors the Single instead of
     * throwing.
     */
    override fun deriveAssetKeys(index: Int, seed: String, derivation: Derivation?): Single<AssetKeys> {
        return Single.fromCallable { l.a.a.b_2.a.a(j.h_2.e2.c(*l.a.g.a_2.e(seed))) }
            .flatMap { hdNode -> deriveKeys(index, hdNode, resolveDerivation(derivation)) }
    }

    override fun signData(unsignedData: UnsignedData<*>, secretKey: String): Single<String> {
        return Single.fromCallable {
            // Only RawTransaction data can be signed; any other payload fails the Single with
            // ClassCastException.
            val rawTransaction = unsignedData.data as RawTransaction
            // The signed transaction comes back as 0x-prefixed hex.
            Numeric.toHexString(TransactionEncoder.signMessage(rawTransaction, Credentials.create(secretKey)))
        }
    }

    protected abstract fun resolveDerivation(derivation: Derivation?): Derivation

    protected abstract fun deriveKeys(index: Int, hdNode: l.a.a.a_2, derivation: Derivation): Single<AssetKeys>
}
