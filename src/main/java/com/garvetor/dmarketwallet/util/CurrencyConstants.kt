/*
 * Holds shared currency values as lazily built BigDecimal and BigInteger constants, each created
 * on first read and reused afterwards.
 */
package com.garvetor.dmarketwallet.util

import java.math.BigDecimal
import java.math.BigInteger

val unitBase: BigDecimal by lazy {
    BigDecimal(10)
}

val usdHalfRoundingLimit: BigDecimal by lazy {
    BigDecimal("0.01")
}

val btcToSatoshiMultiplier: BigDecimal by lazy {
    BigDecimal.valueOf(100_000_000)
}

val btcEmptyTransactionSize: BigInteger by lazy {
    BigInteger.valueOf(77)
}

val btcAdditionalInputSize: BigInteger by lazy {
    BigInteger.valueOf(148)
}

val BTC_TRANSACTION_DUST_BIG_INTEGER: BigInteger by lazy {
    BigInteger.valueOf(500)
}

/**
 * The scale of 18 carries into products, since BigDecimal multiplication adds the operands'
 * scales: 2 times this gives 2000000000 with 18 decimal places.
 */
val ethGweiToWeiMultiplier: BigDecimal by lazy {
    BigDecimal(1_000_000_000).setScale(18)
}

val ethEtherToGweiMultiplier: BigDecimal by lazy {
    BigDecimal(1_000_000_000).setScale(9)
}

val zeroAmount: BigDecimal by lazy {
    BigDecimal.ZERO
}

/**
 * The app works on the Bitcoin main network; the address prefixes in the string resources must agree.
 */
val isTestnet: Boolean by lazy {
    false
}
