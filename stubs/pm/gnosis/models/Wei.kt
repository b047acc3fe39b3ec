// Stand-in for pm.gnosis.models.Wei (gnosis svalinn-kotlin "models", not served by a registry):
// an amount of wei with conversions to and from ether.
package pm.gnosis.models

import java.math.BigDecimal
import java.math.BigInteger

data class Wei(val value: BigInteger) {

    fun toEther(scale: Int = 18): BigDecimal = BigDecimal(value).setScale(scale).divide(WEI_PER_ETHER)

    companion object {
        private val WEI_PER_ETHER: BigDecimal = BigDecimal.TEN.pow(18)

        /** Ether given as decimal text; any fraction below one wei is dropped. */
        fun ether(value: String): Wei = Wei(BigDecimal(value).multiply(WEI_PER_ETHER).toBigInteger())
    }
}
