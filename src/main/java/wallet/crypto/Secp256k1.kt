/*
 * Builds the secp256k1 domain parameters once, when the object is first used, and returns that
 * same instance to every caller.
 */
package wallet.crypto

import org.spongycastle.asn1.sec.SECNamedCurves
import org.spongycastle.crypto.params.ECDomainParameters

object Secp256k1 {
    private val domainParams: ECDomainParameters

    init {
        val params = SECNamedCurves.getByName("secp256k1")
        val curve = params.curve
        val G = params.g
        val N = params.n
        val H = params.h
        domainParams = ECDomainParameters(curve, G, N, H)
        params.n.shiftRight(1)
    }

    fun getDomainParams() = domainParams
}
