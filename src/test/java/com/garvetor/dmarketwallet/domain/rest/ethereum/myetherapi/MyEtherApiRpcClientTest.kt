/*
 * Runs a gnosis RpcEthereumRepository over a MyEtherApiRpcClient built from ApiModule's real
 * OkHttp and Retrofit providers, pointed at a JDK HttpServer on the loopback address. The server
 * records each request's path and body and answers by method: a balance result for eth_getBalance,
 * and a JSON-RPC error for anything else. The test checks the exact request JSON, the parsed
 * balance, and that the error message arrives as a RequestFailedException.
 */
package com.garvetor.dmarketwallet.domain.rest.ethereum.myetherapi

import com.garvetor.dmarketwallet.di.ApiModule
import com.sun.net.httpserver.HttpServer
import java.math.BigInteger
import java.net.InetAddress
import java.net.InetSocketAddress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pm.gnosis.ethereum.RequestFailedException
import pm.gnosis.ethereum.rpc.RpcEthereumRepository
import pm.gnosis.model.Solidity
import pm.gnosis.models.Wei

/**
 * JSON-RPC over the Retrofit that ApiModule builds for MyEtherApi (plain Moshi): the request the
 * node receives, a result and an error read back.
 */
@RunWith(RobolectricTestRunner::class)
class MyEtherApiRpcClientTest {

    @Test
    fun balanceAndErrorRoundTrip() {
        // Filled on the server's thread. It is read only after blockingFirst has returned the
        // reply to that request.
        val requests = mutableListOf<String>()
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the default.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            requests += exchange.requestURI.path + " " + body
            // The reply depends only on whether the body names eth_getBalance, so the
            // raw-transaction call gets the error.
            val reply = if (body.contains("eth_getBalance")) {
                """{"jsonrpc":"2.0","id":0,"result":"0xde0b6b3a7640000"}"""
            } else {
                """{"jsonrpc":"2.0","id":0,"error":{"code":-32000,"message":"nonce too low"}}"""
            }.toByteArray()
            // The status is 200 even for the error, because JSON-RPC reports errors in the body.
            // The length is the reply's exact byte count.
            exchange.sendResponseHeaders(200, reply.size.toLong())
            exchange.responseBody.use { it.write(reply) }
        }
        server.start()
        try {
            val module = ApiModule()
            val builder = module.provideRetrofitBuilder(
                module.provideOkHttpClient(module.provideOkHttpClientBuilder()), module.provideCallAdapterFactory())
            // The base URL is built from the port actually bound, and the trailing slash is needed
            // for Retrofit's relative paths.
            val baseUrl = "http://${server.address.hostString}:${server.address.port}/"
            val client = MyEtherApiRpcClient(
                module.provideMyEtherApiRestApi(module.provideMyEtherApiRetrofit(baseUrl, builder)),
                module.provideMyEtherApiNetwork(RuntimeEnvironment.getApplication()))
            val repository = RpcEthereumRepository(client)

            val balance = repository.getBalance(Solidity.Address(BigInteger("9858effd232b4033e47d90003d41ec34ecaeda94", 16))).blockingFirst()
            // The stub's hex result must parse to exactly 10^18 wei.
            assertEquals(Wei(BigInteger.TEN.pow(18)), balance)
            // This pins the request path /eth, the pending block tag, the lowercase 0x address, id
            // 0 and the field order Moshi writes. Any change to the serialisation fails here.
            assertEquals("/eth {\"jsonrpc\":\"2.0\",\"method\":\"eth_getBalance\"," +
                "\"params\":[\"0x9858effd232b4033e47d90003d41ec34ecaeda94\",\"pending\"],\"id\":0}", requests[0])

            // runCatching keeps the thrown error, so its type and the message from the JSON error
            // object can be checked.
            val failure = runCatching { repository.sendRawTransaction("0xf86b").blockingFirst() }.exceptionOrNull()
            assertTrue(failure is RequestFailedException && failure.message == "nonce too low")
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0)
        }
    }
}
