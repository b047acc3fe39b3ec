package com.garvetor.dmarketwallet.domain.rest.ethereum.infura

import com.garvetor.dmarketwallet.remoteconfig.AccountInfo

import io.reactivex.Observable

import l.a.b.o.a_2

import pm.gnosis.ethereum.rpc.models.JsonRpcRequest
import pm.gnosis.ethereum.rpc.models.JsonRpcResult

class InfuraRpcClient(
    private val api: InfuraRestApi,
    private val remoteConfiguration: AccountInfo
) : a_2 {

    /**
     * The key is fetched from remote configuration on every call, so a changed key applies to the
     * next request.
     */
    override fun a(
        jsonRpcRequest: JsonRpcRequest
    ): Observable<JsonRpcResult> = api.post(remoteConfiguration.firstName, jsonRpcRequest)
}
