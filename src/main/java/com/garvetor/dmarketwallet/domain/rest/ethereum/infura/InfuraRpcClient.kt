/*
 * Adapts InfuraRestApi to the EthereumRpcConnector interface by forwarding each single JSON-RPC
 * request to api.post with the Infura key taken from AccountInfo.
 */
package com.garvetor.dmarketwallet.domain.rest.ethereum.infura

import com.garvetor.dmarketwallet.remoteconfig.AccountInfo

import io.reactivex.Observable

import pm.gnosis.ethereum.rpc.EthereumRpcConnector

import pm.gnosis.ethereum.rpc.models.JsonRpcRequest
import pm.gnosis.ethereum.rpc.models.JsonRpcResult

class InfuraRpcClient(
    private val api: InfuraRestApi,
    private val remoteConfiguration: AccountInfo
) : EthereumRpcConnector {

    /**
     * The key is read from remoteConfiguration on every call rather than stored when the client is
     * built.
     */
    override fun post(
        jsonRpcRequest: JsonRpcRequest
    ): Observable<JsonRpcResult> = api.post(remoteConfiguration.infuraApiKey, jsonRpcRequest)
}
