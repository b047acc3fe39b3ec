package com.garvetor.dmarketwallet.util

import java.math.BigDecimal
import java.math.BigInteger

/**
 * Every constant here is built lazily on first read and reused afterwards.
 */
val UNIT_BASE_MULTIPLIER_BIG_DECIMAL: BigDecimal by lazy {
    BigDecimal(10)
}

val USD_HALF_ROUNDING_LIMIT_BIG_DECIMAL: BigDecimal by lazy {
    BigDecimal(0.01)
}

val BTC_TO_SATOSHI_MULTIPLIER_BIG_DECIMAL: BigDecimal by lazy {
    // One BTC is 100,000,000 satoshi, so 0.5 BTC times this gives 50,000,000.
    BigDecimal.valueOf(100_000_000)
}

val BTC_EMPTY_TRANSACTION_BIG_INTEGER: BigInteger by lazy {
    BigInteger.valueOf(77)
}

val BTC_ADDITIONAL_INPUT_SIZE_BIG_INTEGER: BigInteger by lazy {
    BigInteger.valueOf(148)
}

val BTC_TRANSACTION_DUST_BIG_INTEGER: BigInteger by lazy {
    BigInteger.valueOf(500)
}

val ETH_GWEI_TO_WEI_MULTIPLIER_BIG_DECIMAL: BigDecimal by lazy {
    // Scale 18 is kept, and BigDecimal multiplication adds scales, so products carry at least
    // eighteen decimal places.
    BigDecimal(1_000_000_000).setScale(18)
}

val ETH_ETHER_TO_GWEI_MULTIPLIER_BIG_DECIMAL: BigDecimal by lazy {
    BigDecimal(1_000_000_000).setScale(9)
}
