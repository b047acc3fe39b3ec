package com.garvetor.dmarketwallet.wallet2

import io.reactivex.Single
import java.math.BigDecimal

/**
 * Items transfer confirmation source: the receiver (from a URI or the clipboard), the DMC balance
 * and the pending transfer.
 */
interface WalletStore {
    fun fetchRate(receiveUri: String): Single<String>
    fun observeBalance(): Single<BigDecimal>
    fun isEnabled(): Boolean
    fun saveLimits(receiver: String, assetItemMap: Map<String, Int>)
    fun getAddress(): String
    fun isLoggedIn(): Boolean
}
