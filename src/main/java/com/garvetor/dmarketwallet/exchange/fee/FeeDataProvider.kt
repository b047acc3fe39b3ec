/*
 * Sealed base for fee sources, each emitting one FeeData subtype through a Single.
 */
package com.garvetor.dmarketwallet.exchange.fee

import io.reactivex.Single

sealed class FeeDataProvider<T : FeeData> {
    abstract fun fetchFee(): Single<T>
}
