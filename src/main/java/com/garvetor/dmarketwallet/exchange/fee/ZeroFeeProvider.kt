/*
 * Fee source with no network call, which emits SimpleFeeData holding zeroBigDecimal to every
 * subscriber.
 */
package com.garvetor.dmarketwallet.exchange.fee

import com.garvetor.dmarketwallet.util.zeroBigDecimal
import io.reactivex.Single

class ZeroFeeProvider : FeeDataProvider<SimpleFeeData>() {
    override fun fetchFee(): Single<SimpleFeeData> = Single.just(SimpleFeeData(zeroBigDecimal))
}
