/*
 * Requests a fee estimate from BitGo and maps it to SatoshiFeeData. Each value goes through
 * bytesToKib: the default comes from feePerKb, and the bounds come from the smallest and largest
 * feeByBlockTarget values.
 */
package com.garvetor.dmarketwallet.exchange.fee

import com.garvetor.dmarketwallet.domain.rest.bitcoin.bitgo.BitGoRestApi
import com.garvetor.dmarketwallet.domain.rest.bitcoin.bitgo.model.FeeEstimationResponse
import com.garvetor.dmarketwallet.util.bytesToKib
import io.reactivex.Single

class BitGoFeeProvider(private val bitGoRestApi: BitGoRestApi) : FeeDataProvider<SatoshiFeeData>() {

	/**
	 * An empty feeByBlockTarget map gives 0 for both bounds.
	 */
	private fun convertToSatoshiFee(response: FeeEstimationResponse) = SatoshiFeeData(
		bytesToKib(response.feePerKb),
		bytesToKib(response.feeByBlockTarget.values.minOrNull() ?: 0),
		bytesToKib(response.feeByBlockTarget.values.maxOrNull() ?: 0)
	)

	override fun fetchFee(): Single<SatoshiFeeData> = bitGoRestApi.getFeeEstimation().map(::convertToSatoshiFee)
}
