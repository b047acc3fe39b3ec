// Stand-in for pm.gnosis.ethereum.rpc.RpcEthereumRepository (gnosis svalinn-kotlin "ethereum", not
// served by a registry): turns the EthRequest classes into JSON-RPC calls over one connector and reads
// their results.
package pm.gnosis.ethereum.rpc

import io.reactivex.Observable
import pm.gnosis.ethereum.EthBalance
import pm.gnosis.ethereum.EthGasPrice
import pm.gnosis.ethereum.EthGetTransactionCount
import pm.gnosis.ethereum.EthRequest
import pm.gnosis.ethereum.EthSendRawTransaction
import pm.gnosis.ethereum.rpc.models.JsonRpcRequest
import pm.gnosis.ethereum.rpc.models.JsonRpcResult
import pm.gnosis.model.Solidity
import pm.gnosis.models.Wei
import pm.gnosis.utils.hexAsBigInteger

class RpcEthereumRepository(private val ethereumRpcApi: EthereumRpcConnector) {

    fun <R : EthRequest<*>> request(request: R): Observable<R> =
        Observable.fromCallable { request.toRpcRequest() }
            .flatMap { rpcRequest ->
                ethereumRpcApi.post(rpcRequest.request)
                    .map { rpcRequest.parse(it) }
                    .map { request }
            }

    fun getBalance(address: Solidity.Address): Observable<Wei> =
        request(EthBalance(address)).map { it.checkedResult() }

    /** Returns the transaction hash the node reports. */
    fun sendRawTransaction(signedTransactionData: String): Observable<String> =
        request(EthSendRawTransaction(signedTransactionData)).map { it.checkedResult() }

    private class RpcRequest<T>(
        private val raw: EthRequest<T>,
        val request: JsonRpcRequest,
        private val read: (String) -> T
    ) {
        fun parse(result: JsonRpcResult) {
            val error = result.error
            val value = result.result
            raw.response = when {
                error != null -> EthRequest.Response.Failure(error.message)
                value == null -> EthRequest.Response.Failure("Empty result")
                else -> EthRequest.Response.Success(read(value))
            }
        }
    }

    /** An address as the node expects it: "0x" and 40 hex digits. */
    private fun Solidity.Address.asParameter(): String = "0x" + value.toString(16).padStart(40, '0')

    private fun EthRequest<*>.toRpcRequest(): RpcRequest<*> =
        when (this) {
            is EthBalance -> RpcRequest(
                this,
                JsonRpcRequest(method = "eth_getBalance", params = listOf(address.asParameter(), block.parameter), id = id)
            ) { Wei(it.hexAsBigInteger()) }
            is EthGasPrice -> RpcRequest(this, JsonRpcRequest(method = "eth_gasPrice", id = id)) { it.hexAsBigInteger() }
            is EthGetTransactionCount -> RpcRequest(
                this,
                JsonRpcRequest(method = "eth_getTransactionCount", params = listOf(from.asParameter(), block.parameter), id = id)
            ) { it.hexAsBigInteger() }
            is EthSendRawTransaction -> RpcRequest(
                this,
                JsonRpcRequest(method = "eth_sendRawTransaction", params = listOf(signedData), id = id)
            ) { it }
        }
}
