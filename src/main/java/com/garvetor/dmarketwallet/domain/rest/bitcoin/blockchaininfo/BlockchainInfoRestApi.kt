package com.garvetor.dmarketwallet.domain.rest.bitcoin.blockchaininfo

import com.garvetor.dmarketwallet.domain.rest.bitcoin.blockchaininfo.model.BalanceBody
import f.b.Single
import i.ResponseBody
import m.z.Field
import m.z.FormUrlEncoded
import m.z.GET
import m.z.Headers
import m.z.POST
import m.z.Query

/**
 * Balance lookups and raw transaction broadcast against one host.
 */
interface BlockchainInfoRestApi {

    /**
     * The response maps each requested address to its balance.
     */
    @Headers("Accept: application/json")
    @GET("/balance")
    fun getAddressesBalance(
        @Query("active") composedAddresses: String
    ): Single<Map<String, BalanceBody>>

    /**
     * The raw transaction is sent as form field "tx".
     */
    @FormUrlEncoded
    @POST("/pushtx")
    fun pushTransaction(
        @Field("tx") rawTransaction: String
    ): Single<ResponseBody>

}
