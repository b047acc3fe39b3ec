// Stand-in for pm.gnosis.ethereum.rpc.EthereumRpcConnector (gnosis svalinn-kotlin "ethereum", not
// served by a registry): posts one JSON-RPC request to an Ethereum node.
package pm.gnosis.ethereum.rpc

import io.reactivex.Observable
import pm.gnosis.ethereum.rpc.models.JsonRpcRequest
import pm.gnosis.ethereum.rpc.models.JsonRpcResult

interface EthereumRpcConnector {
    fun post(jsonRpcRequest: JsonRpcRequest): Observable<JsonRpcResult>
}
