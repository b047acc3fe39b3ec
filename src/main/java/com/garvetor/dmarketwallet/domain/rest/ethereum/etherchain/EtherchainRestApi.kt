package com.garvetor.dmarketwallet.domain.rest.ethereum.etherchain

import com.garvetor.dmarketwallet.domain.rest.ethereum.etherchain.model.GasPriceOracleResponse

import f.b.s

import m.z.f_2

interface EtherchainRestApi {

    /**
     * Fixed path with no parameters; the response maps onto GasPriceOracleResponse.
     */
    @f_2("/api/gasPriceOracle")
    fun getGasPriceOracle(): s<GasPriceOracleResponse>
}
