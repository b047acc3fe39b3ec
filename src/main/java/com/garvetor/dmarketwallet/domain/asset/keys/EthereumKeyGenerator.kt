package com.garvetor.dmarketwallet.domain.asset.keys

import com.garvetor.dmarketwallet.asset.Derivation
import io.reactivex.Single

class EthereumKeyGenerator constructor(private val ethOriginPath: String) : DerivedKeyGenerator() {

    /**
     * Built once on first use; it replaces any derivation that lacks a legacy path.
     */
    private val defaultDerivation by lazy { Derivation(ethOriginPath, null) }

    override fun deriveMasterPublicKey(seed: String, path: String?): Single<String> {
        return Single.fromCallable {
            val masterKeys = l.a.a.b_2.a.a(j.h_2.e2.c(*l.a.g.a_2.e(seed)))
            // A null path falls back to ethOriginPath, the same default that deriveKeys uses.
            val usedPath = path ?: ethOriginPath
            val parentKeys = masterKeys.a(usedPath)
            val decodedXpub = l.a.g.a_2.i(parentKeys.b(0).h().b())
            l.a.g.a_2.b(decodedXpub)
        }
    }

    override fun deriveKeys(index: Int, hdNode: l.a.a.a_2, derivation: Derivation): Single<AssetKeys> {
        return Single.fromCallable {
            val path = derivation.legacyDerivationPath ?: ethOriginPath
            // Always the first child of the path; the index is not used.
            val appKeys = hdNode.a(path).b(0).h()
            with(appKeys) {
                // Compatibility keys are null, so getSecretKey(SyncMode.COMPATIBILITY) throws for
                // these keys.
                AssetKeys(
                    legacyPublicKeys = PublicKeys(l.a.g.a_2.b(l.a.g.a_2.i(b())), null),
                    legacySecretKeys = SecretKeys(l.a.g.c_2.f(c()), null)
                )
            }
        }
    }

    override fun resolveDerivation(derivation: Derivation?): Derivation {
        // The default replaces the whole derivation whenever the legacy path is null.
        return if (derivation?.legacyDerivationPath != null) derivation else defaultDerivation
    }
}
