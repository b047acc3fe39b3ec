// Stand-in for pm.gnosis.crypto.utils.Curves (gnosis svalinn-kotlin "crypto", not served by a registry):
// the secp256k1 domain parameters, taken from spongycastle.
package pm.gnosis.crypto.utils

import org.spongycastle.asn1.sec.SECNamedCurves
import org.spongycastle.crypto.params.ECDomainParameters

object Curves {
    val SECP256K1: ECDomainParameters = SECNamedCurves.getByName("secp256k1").let {
        ECDomainParameters(it.curve, it.g, it.n, it.h)
    }
}
