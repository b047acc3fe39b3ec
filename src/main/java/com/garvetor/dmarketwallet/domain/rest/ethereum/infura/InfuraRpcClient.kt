package com.garvetor.dmarketwallet.domain.rest.ethereum.infura

import com.garvetor.dmarketwallet.core.remoteconfig.RemoteConfiguration

import f.b.m_2

import l.a.b.o.a_2

import pm.gnosis.ethereum.rpc.models.JsonRpcRequest
import pm.gnosis.ethereum.rpc.models.JsonRpcResult

class InfuraRpcClient(
    private val api: InfuraRestApi,
    private val remoteConfiguration: RemoteConfiguration
) : a_2 {

    /**
     * The key is fetched from remote configuration on every call, so a changed key applies to the
     * next request.
     */
    override fun a(
        jsonRpcRequest: JsonRpcRequest
    ): m_2<JsonRpcResult> = api.post(remoteConfiguration.getInfuraApiKey(), jsonRpcRequest)
}
