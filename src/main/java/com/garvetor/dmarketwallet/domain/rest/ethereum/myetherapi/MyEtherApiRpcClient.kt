/*
 * Adapts the Retrofit interface to the EthereumRpcConnector contract. The network segment is fixed
 * at construction.
 */
package com.garvetor.dmarketwallet.domain.rest.ethereum.myetherapi

import io.reactivex.Observable
import pm.gnosis.ethereum.rpc.EthereumRpcConnector
import pm.gnosis.ethereum.rpc.models.JsonRpcRequest
import pm.gnosis.ethereum.rpc.models.JsonRpcResult

class MyEtherApiRpcClient(
    private val myEtherApiRestApi: MyEtherApiRestApi,
    private val myEtherApiNetwork: String
) : EthereumRpcConnector {

    override fun post(jsonRpcRequest: JsonRpcRequest): Observable<JsonRpcResult> {
        // Every single request goes to the one network given in the constructor.
        return myEtherApiRestApi.post(myEtherApiNetwork, jsonRpcRequest)
    }
}
