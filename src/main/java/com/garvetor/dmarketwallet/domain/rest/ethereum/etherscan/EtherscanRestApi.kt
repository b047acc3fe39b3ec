package com.garvetor.dmarketwallet.domain.rest.ethereum.etherscan

import com.garvetor.dmarketwallet.domain.rest.ethereum.etherscan.model.EtherscanResponse
import com.garvetor.dmarketwallet.domain.rest.ethereum.etherscan.model.EtherscanTokenTransaction
import com.garvetor.dmarketwallet.domain.rest.ethereum.etherscan.model.EtherscanTransaction
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Etherscan's account and contract modules. Every call goes to the one "api" path; module and action
 * pick the query, and apikey carries the key. The path has no leading slash, so it stays under the
 * base URL's path.
 */
interface EtherscanRestApi {

    /**
     * Ether balance of the address in wei, as a decimal string.
     */
    @GET("api?module=account&action=balance&tag=latest")
    fun getBalance(
        @Query("apikey") apiKey: String,
        @Query("address") address: String
    ): Single<EtherscanResponse<String>>

    /**
     * Token balance of the address for one ERC-20 contract, in the token's smallest unit.
     */
    @GET("api?module=account&action=tokenbalance&tag=latest")
    fun getTokenBalance(
        @Query("apikey") apiKey: String,
        @Query("contractaddress") contractAddress: String,
        @Query("address") address: String
    ): Single<EtherscanResponse<Any>>

    /**
     * Normal transactions of the address; page and offset (page size) select the slice.
     */
    @GET("api?module=account&action=txlist")
    fun getTransactionList(
        @Query("apikey") apiKey: String,
        @Query("address") address: String,
        @Query("page") page: Int,
        @Query("offset") offset: Int
    ): Single<EtherscanResponse<List<EtherscanTransaction>>>

    /**
     * ERC-20 transfer events of the address for one contract.
     */
    @GET("api?module=account&action=tokentx")
    fun getTokenTransactionList(
        @Query("apikey") apiKey: String,
        @Query("contractaddress") contractAddress: String,
        @Query("address") address: String,
        @Query("page") page: Int,
        @Query("offset") offset: Int
    ): Single<EtherscanResponse<List<EtherscanTokenTransaction>>>

    /**
     * ABI of a verified contract, as JSON text; status "1" only when the address is such a contract.
     */
    @GET("api?module=contract&action=getabi")
    fun getContractAbi(
        @Query("apikey") apiKey: String,
        @Query("address") address: String
    ): Single<EtherscanResponse<String>>
}
